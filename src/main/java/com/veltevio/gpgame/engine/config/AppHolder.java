/*
 * Keeps one process-wide Application reference in a static field; getApplication returns null
 * until setApplication is called, and each call replaces the previous value.
 */
package com.veltevio.gpgame.engine.config;

import android.app.Application;

/**
 * 应用实体
 */
public class AppHolder {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        AppHolder.application = application;
    }
}
