// Replacement for the maker's xxlib class TimeSpanUtils, written from its callers.
package com.xxlib.utils;

/** Parts of the span from one time to a later one (days, then the remaining hours, minutes, seconds). */
public class TimeSpanUtils {
    private static long spanSeconds(long from, long to) {
        return Math.max(0, (TimeUtils.toMillis(to) - TimeUtils.toMillis(from)) / 1000L);
    }

    public static int getDays(long from, long to) {
        return (int) (spanSeconds(from, to) / 86400);
    }

    public static int getHours(long from, long to) {
        return (int) (spanSeconds(from, to) % 86400 / 3600);
    }

    public static int getMinutes(long from, long to) {
        return (int) (spanSeconds(from, to) % 3600 / 60);
    }

    public static int getSeconds(long from, long to) {
        return (int) (spanSeconds(from, to) % 60);
    }
}
