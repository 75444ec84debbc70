// Replacement for the maker's xxlib class AppUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Older name of {@link PackageUtils#isInstalled}. */
public class AppUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }
}
