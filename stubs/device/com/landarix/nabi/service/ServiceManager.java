/* Stand-in for the device's nabi service SDK, which is not to be had here: the device's service connection, which hands out
 * the managers. A manager needs a listener to deliver its callbacks to. */
package com.landarix.nabi.service;

import android.os.Handler;

import com.landarix.nabi.NabiException;
import com.landarix.nabi.service.account.AccountManager;
import com.landarix.nabi.service.account.AccountManagerListener;
import com.landarix.nabi.service.environment.EnvironmentManager;
import com.landarix.nabi.service.environment.EnvironmentManagerListener;

public class ServiceManager {

    public AccountManager getAccountManager(Handler handler, AccountManagerListener listener) throws NabiException {
        if (listener == null) {
            throw new NabiException("no account listener");
        }
        return new AccountManager(listener);
    }

    public EnvironmentManager getEnvironmentManager(Handler handler, EnvironmentManagerListener listener)
            throws NabiException {
        if (listener == null) {
            throw new NabiException("no environment listener");
        }
        return new EnvironmentManager(listener);
    }
}
