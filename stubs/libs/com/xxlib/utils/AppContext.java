// Replacement for the maker's xxlib class AppContext, written from its callers.
package com.xxlib.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/** Holds the Application context; set once by {@link #init} when the app starts. */
public class AppContext {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application get() {
        return sApplication;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getContext() {
        return sApplication;
    }

    public static Application getInstance() {
        return sApplication;
    }

    /** The versionName of the given context's own package, "" when it can't be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
