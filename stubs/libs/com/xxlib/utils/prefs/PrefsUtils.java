// Stand-in for the maker's xxlib preferences helper: one SharedPreferences file shared by all of
// the library's preference classes (PrefsUtils, PreferenceUtils in prefs/pref/preference, b.PrefsUtils),
// so a value written under one of these names is read under the others.
package com.xxlib.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.xxlib.utils.AppContext;

public class PrefsUtils {
    public static final String PREFS_NAME = "xxlib_prefs";

    protected static SharedPreferences prefs(String name) {
        return AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences prefs() {
        return prefs(PREFS_NAME);
    }

    /** Numbers are read whatever width they were stored with. */
    protected static Object raw(String key) {
        return prefs().getAll().get(key);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        Object v = raw(key);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        Object v = raw(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    public static int getValue(String key) {
        return getInt(key, 0);
    }

    public static int readInt(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long def) {
        Object v = raw(key);
        return v instanceof Number ? ((Number) v).longValue() : def;
    }

    public static float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public static float getFloat(String key, float def) {
        Object v = raw(key);
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    /** "" when the key is absent (callers parse the value straight away). */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        Object v = raw(key);
        return v == null ? def : v.toString();
    }

    public static String readString(String key) {
        return getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, float value) {
        putFloat(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
