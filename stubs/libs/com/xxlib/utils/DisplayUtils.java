// Replacement for the maker's xxlib class DisplayUtils, written from its callers.
package com.xxlib.utils;

/** Older name of {@link ScreenUtils}. */
public class DisplayUtils {
    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static float getDensity() {
        return ScreenUtils.getDensity();
    }
}
