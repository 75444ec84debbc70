/*
 * Queues a runnable on the main looper, so it runs later even when called from the main thread.
 */
package com.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHelper {
    public static void runOnMainThread(Runnable runnable) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
