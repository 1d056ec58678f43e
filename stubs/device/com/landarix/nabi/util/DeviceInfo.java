/* Stand-in for the device's nabi SDK DeviceInfo, which is not to be had here: the device's own values through android.os.Build. */
package com.landarix.nabi.util;

import android.os.Build;

public class DeviceInfo {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialId() {
        return Build.SERIAL;
    }
}
