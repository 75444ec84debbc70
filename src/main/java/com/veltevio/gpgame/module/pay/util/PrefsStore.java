/*
 * Reads and writes strings in the SharedPreferences file named by prefsName, opening it with
 * MODE_MULTI_PROCESS on every call through AppContext's context.
 */
package com.veltevio.gpgame.module.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xxlib.utils.AppContext;

public class PrefsStore {
    private static SharedPreferences cachedPrefs = null;
    /**
     * Public and mutable; changing it points all later saveString and getString calls at another
     * preferences file.
     */
    public static String prefsName = "GPSDKLite";

    private static SharedPreferences getDefaultPrefs() {
        return openPrefs(prefsName);
    }

    public static SharedPreferences openPrefs(String prefName) {
        synchronized (PrefsStore.class) {
            // The lookup happens inside a lock on PrefsStore.class, and cachedPrefs is overwritten
            // each time.
            SharedPreferences localSharedPreferences = AppContext.getContext().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
            cachedPrefs = localSharedPreferences;
            return localSharedPreferences;
        }
    }

    public static boolean saveString(String key, String value) {
        SharedPreferences localSharedPreferences = getDefaultPrefs();
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString(key, value);
        // commit writes synchronously and returns whether the write reached storage.
        return localEditor.commit();
    }

    public static String getString(String key, String defaultVal) {
        return getDefaultPrefs().getString(key, defaultVal);
    }
}
