// Replacement for the maker's xxlib class SizeUtils, written from its callers.
package com.xxlib.utils;

/** Byte sizes for display, see {@link FormatUtils#formatSize}. */
public class SizeUtils {
    public static String formatSize(long bytes) {
        return FormatUtils.formatSize(bytes);
    }
}
