// Replacement for the maker's xxlib class DisplayUtil, written from its callers.
package com.xxlib.utils;

/** Older name of {@link ScreenUtils}. */
public class DisplayUtil {
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }
}
