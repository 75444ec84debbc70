// Replacement for the maker's xxlib class StartupInit, written from its callers.
package com.xxlib.utils;

/** Start-up step of the library: notes when the app process started its library set-up. */
public class StartupInit {
    private static long sStartTime;

    public static void init() {
        if (sStartTime == 0) {
            sStartTime = System.currentTimeMillis();
        }
    }
}
