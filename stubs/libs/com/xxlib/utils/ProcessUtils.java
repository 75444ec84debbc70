// Replacement for the maker's xxlib class ProcessUtils, written from its callers.
package com.xxlib.utils;

import android.app.ActivityManager;
import android.content.Context;

/** Ends an app's processes. */
public class ProcessUtils {
    /** Kills the package's background processes; for the calling app's own package, its own process too. */
    public static void killApp(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            if (am != null) {
                am.killBackgroundProcesses(packageName);
            }
        } catch (SecurityException e) {
            // KILL_BACKGROUND_PROCESSES not granted
        }
        if (packageName != null && packageName.equals(context.getPackageName())) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
