/* Stand-in for the device's nabi service SDK, which is not to be had here: a failed service call. */
package com.landarix.nabi;

public class NabiException extends Exception {

    public NabiException(String message) {
        super(message);
    }
}
