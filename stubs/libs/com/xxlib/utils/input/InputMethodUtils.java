// Stand-in for the maker's xxlib InputMethodUtils: the keyboard helper of InputMethodUtil.
package com.xxlib.utils.input;

public class InputMethodUtils extends InputMethodUtil {
}
