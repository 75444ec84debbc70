// Stand-in for the maker's xxlib PreferenceUtils (pref package): the shared store of
// com.xxlib.utils.prefs.PrefsUtils, plus typed get(..) and look-ups in other preference files.
package com.xxlib.utils.pref;

public class PreferenceUtils extends com.xxlib.utils.prefs.PrefsUtils {
    /** Preference file that lists the apps found preinstalled (one key per package name). */
    public static final String PREINSTALLED_APPS = "preinstalled_apps";

    public static boolean contains(String key, String prefsName) {
        return prefs(prefsName).contains(key);
    }

    public static int get(String key, int def) {
        return getInt(key, def);
    }

    public static long get(String key, long def) {
        return getLong(key, def);
    }

    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }
}
