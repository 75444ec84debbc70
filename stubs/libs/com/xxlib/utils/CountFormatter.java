// Replacement for the maker's xxlib class CountFormatter, written from its callers.
package com.xxlib.utils;

/** Counts for display, see {@link FormatUtils#formatCount}. */
public class CountFormatter {
    public static String formatCount(long count) {
        return FormatUtils.formatCount(count);
    }
}
