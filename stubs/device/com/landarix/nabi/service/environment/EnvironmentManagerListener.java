/* Stand-in for the device's nabi service SDK, which is not to be had here: the environment service's callbacks. */
package com.landarix.nabi.service.environment;

import com.landarix.nabi.model.Child;
import com.landarix.nabi.service.environment.response.SwitchChildResponse;

public interface EnvironmentManagerListener {

    void onInternalError(Throwable error);

    void onSwitchChildResponse(SwitchChildResponse r);

    void onChildSwitched(Child switchedChild);
}
