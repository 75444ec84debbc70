// Replacement for the maker's xxlib class DeviceUtils, written from its callers.
package com.xxlib.utils;

import android.os.Build;

/** Describes the device. */
public class DeviceUtils {
    /** "<manufacturer>|<brand>|<model>|<Android release>|<SDK level>". */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }
}
