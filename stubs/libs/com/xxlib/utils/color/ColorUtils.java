// Stand-in for the maker's xxlib ColorUtils: colours sent by the server, with a fallback.
package com.xxlib.utils.color;

import android.graphics.Color;

public class ColorUtils {
    /** A colour text such as "#ff0000" or "ff0000"; the default when empty or not a colour. */
    public static int parseColor(String color, int def) {
        if (color == null || color.trim().isEmpty()) {
            return def;
        }
        String c = color.trim();
        try {
            return Color.parseColor(c.startsWith("#") ? c : "#" + c);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** An RGB value; 0 (not set) gives the default, a value without alpha is made opaque. */
    public static int parseColor(int color, int def) {
        if (color == 0) {
            return def;
        }
        return (color & 0xff000000) == 0 ? color | 0xff000000 : color;
    }

    public static int getColorOrDefault(int color, int def) {
        return color == 0 ? def : color;
    }
}
