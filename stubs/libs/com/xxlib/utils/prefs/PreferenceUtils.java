// Stand-in for the maker's xxlib PreferenceUtils (prefs package): the shared store of PrefsUtils.
package com.xxlib.utils.prefs;

public class PreferenceUtils extends PrefsUtils {
}
