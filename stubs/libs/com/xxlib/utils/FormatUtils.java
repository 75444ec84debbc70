// Replacement for the maker's xxlib class FormatUtils, written from its callers.
package com.xxlib.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Formats numbers, counts, sizes and times for display. */
public class FormatUtils {
    private static final long KB = 1024, MB = KB * 1024, GB = MB * 1024;

    /** The number with at most two decimals and no trailing zeros, e.g. 42.0 -> "42", 9.90 -> "9.9". */
    public static String format(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    private static String oneDecimal(double value) {
        return new DecimalFormat("0.#").format(value);
    }

    /** Counts from 10 000 in 万 and from 100 000 000 in 亿, with one decimal. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return oneDecimal(count / 10000d) + "万";
        }
        return oneDecimal(count / 100000000d) + "亿";
    }

    /** Byte size in B, KB, MB or GB with up to two decimals. */
    public static String formatSize(long bytes) {
        if (bytes < KB) {
            return bytes + "B";
        }
        if (bytes < MB) {
            return format((double) bytes / KB) + "KB";
        }
        if (bytes < GB) {
            return format((double) bytes / MB) + "MB";
        }
        return format((double) bytes / GB) + "GB";
    }

    public static String formatFileSizeDefault(long bytes) {
        return formatSize(bytes);
    }

    /** Whole KB below one MB, else MB with one decimal. */
    public static String formatSizeKbOrMb(long bytes) {
        return bytes < MB ? (bytes / KB) + "KB" : oneDecimal((double) bytes / MB) + "MB";
    }

    public static String formatYearMonthDay(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timeMillis));
    }

    public static String formatRelativeTimeSeconds(long seconds) {
        return TimeUtils.formatTime(seconds * 1000L);
    }

    /** "MM-dd" within the current year, else "yyyy-MM-dd". */
    public static String formatShortDateSeconds(long seconds) {
        Date date = new Date(seconds * 1000L);
        return new SimpleDateFormat(isThisYear(date) ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** "HH:mm" today, "MM-dd HH:mm" within the year, else "yyyy-MM-dd HH:mm". */
    public static String formatTimestampSeconds(long seconds) {
        Date date = new Date(seconds * 1000L);
        String pattern = TimeUtils.getDayDiff(date.getTime(), System.currentTimeMillis()) == 0 ? "HH:mm"
                : isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean isThisYear(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }
}
