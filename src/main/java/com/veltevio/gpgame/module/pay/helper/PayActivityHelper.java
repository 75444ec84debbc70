package com.veltevio.gpgame.module.pay.helper;

import android.app.Activity;

import com.veltevio.gpgame.module.pay.settings.PayState;

/**
 * Keeps the pay SDK's host activity (PayState) in step with the app's screens: a screen that
 * finishes while it is the host stops being one, so the next pay view starts its own pay screen.
 */
public class PayActivityHelper {

    public static void onActivityFinish(Activity activity) {
        if (activity != null && PayState.hostActivity == activity) {
            PayState.hostActivity = null;
            PayState.payDebug = false;
        }
    }
}
