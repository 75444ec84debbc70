// Replacement for the maker's xxlib class FormatUtil, written from its callers.
package com.xxlib.utils;

/** Older name of {@link FormatUtils}; formatTime is the relative time of {@link TimeUtils#formatTime(long)}. */
public class FormatUtil {
    public static String format(double value) {
        return FormatUtils.format(value);
    }

    public static String formatCount(long count) {
        return FormatUtils.formatCount(count);
    }

    public static String formatSize(long bytes) {
        return FormatUtils.formatSize(bytes);
    }

    public static String formatTime(long time) {
        return TimeUtils.formatTime(time);
    }
}
