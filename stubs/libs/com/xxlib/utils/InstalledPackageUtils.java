// Replacement for the maker's xxlib class InstalledPackageUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/** Facts about installed packages. */
public class InstalledPackageUtils {
    /** MD5 of the installed package's APK file; "" when it is not installed. */
    public static String getInstalledMd5(Context context, String packageName) {
        try {
            String apk = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            return apk == null ? "" : Md5Utils.getFileMd5(new File(apk));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
