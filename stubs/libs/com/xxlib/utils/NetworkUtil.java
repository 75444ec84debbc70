// Replacement for the maker's xxlib class NetworkUtil, written from its callers.
package com.xxlib.utils;

/** Older name of {@link NetworkUtils}, for the application context. */
public class NetworkUtil {
    public static boolean isConnected() {
        return NetworkUtils.isNetworkAvailable();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable();
    }
}
