/* Stand-in for the device's nabi service SDK, which is not to be had here: the environment service, bound to its listener. */
package com.landarix.nabi.service.environment;

public class EnvironmentManager {
    private final EnvironmentManagerListener listener;

    public EnvironmentManager(EnvironmentManagerListener listener) {
        this.listener = listener;
    }
}
