// Stand-in for the maker's xxlib ui.InputMethodUtils: the keyboard helper of input.InputMethodUtil.
package com.xxlib.utils.ui;

public class InputMethodUtils extends com.xxlib.utils.input.InputMethodUtil {
}
