// Replacement for the maker's xxlib class PackageUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether a package is installed. */
public class PackageUtils {
    public static boolean isInstalled(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
