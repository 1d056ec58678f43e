/* Stand-in for the device's nabi service SDK, which is not to be had here: the account service.
 * It holds no keys or avatars of its own: the signed-in account is read from the framework
 * content provider. */
package com.landarix.nabi.service.account;

import com.landarix.nabi.model.Keys;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    private final AccountManagerListener listener;

    public AccountManager(AccountManagerListener listener) {
        this.listener = listener;
    }

    public Keys getKeys() {
        return new Keys();
    }

    public List<String> getAvatarPictures() {
        return new ArrayList<String>();
    }

    /** The stand-in holds no connection, so there is nothing to free. */
    public void release() {
    }
}
