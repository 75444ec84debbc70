// Replacement for the maker's xxlib class ApkUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/** Facts about APK files. */
public class ApkUtils {
    public static String getInstalledApkMd5(Context context, String packageName) {
        return InstalledPackageUtils.getInstalledMd5(context, packageName);
    }

    /** Package name declared by the APK file at the path; null when it can't be parsed. */
    public static String getPackageName(String apkPath) {
        PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
