// Stand-in for the maker's xxlib PreferenceUtils (preference package): the shared store of PrefsUtils.
package com.xxlib.utils.preference;

public class PreferenceUtils extends com.xxlib.utils.prefs.PrefsUtils {
}
