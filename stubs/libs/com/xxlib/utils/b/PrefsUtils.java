// Stand-in for the maker's xxlib PrefsUtils (package b): the shared store of com.xxlib.utils.prefs.PrefsUtils.
package com.xxlib.utils.b;

public class PrefsUtils extends com.xxlib.utils.prefs.PrefsUtils {
}
