package com.veltevio.gpgame.module.pay.settings;

import android.app.Activity;

/**
 * Process-wide state of the pay screens: hostActivity is the open pay activity (GPMainActivity),
 * and payDebug is true while it is open, so a new view is shown in it instead of starting another.
 */
public class PayState {
    public static boolean payDebug = false;
    public static Activity hostActivity;
    public static boolean logOpen = false;
}
