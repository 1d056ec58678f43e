/* Stand-in for the device's nabi service SDK, which is not to be had here: connects to the device's service. */
package com.landarix.nabi.service;

import android.content.Context;

public class ServiceManagerFactory {

    public static ServiceManager getServiceManager(Context context) {
        return new ServiceManager();
    }
}
