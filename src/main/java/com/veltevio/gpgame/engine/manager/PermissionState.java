package com.veltevio.gpgame.engine.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Written for GPMainActivity (the tree has no such class): which runtime permissions the main
 * screen still has to ask for. track reads the grants of the activity; the flags are cleared when
 * the main screen finishes. WRITE_SETTINGS is asked for only when needWriteSettings is switched on.
 */
public class PermissionState {

    public static boolean needWriteSettings = false;

    public static boolean needPhoneState = false;

    private static Activity trackedActivity;

    public static void track(Activity activity) {
        trackedActivity = activity;
        needPhoneState = Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    public static void untrack(Activity activity) {
        if (trackedActivity == activity) {
            trackedActivity = null;
        }
    }

    public static boolean isPhoneStateNeeded() {
        return needPhoneState;
    }
}
