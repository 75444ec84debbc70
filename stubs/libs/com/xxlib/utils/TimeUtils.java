// Replacement for the maker's xxlib class TimeUtils, written from its callers.
package com.xxlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Timestamps may be given in seconds or in milliseconds: values below
 * 10^11 (before 1973 in milliseconds) are taken as seconds.
 */
public class TimeUtils {
    public static final String PATTERN_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat(PATTERN_DEFAULT, Locale.CHINA);
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    public static String format(long time, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(new Date(toMillis(time)));
        }
    }

    public static String format(SimpleDateFormat format, long time) {
        return format(time, format);
    }

    public static String format(long time, String pattern) {
        return format(time, new SimpleDateFormat(pattern, Locale.CHINA));
    }

    public static String formatTime(long time, SimpleDateFormat format) {
        return format(time, format);
    }

    public static String formatDate(long time) {
        return format(time, DATE_FORMAT);
    }

    /** Relative time: 刚刚, N分钟前, N小时前, N天前 (under 30 days), then the date; a future time as the date. */
    public static String formatTime(long time) {
        long millis = toMillis(time);
        long diff = System.currentTimeMillis() - millis;
        if (diff < 0) {
            return format(millis, DATE_FORMAT);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return format(millis, DATE_FORMAT);
    }

    /** A count of seconds as HH:mm:ss. */
    public static String formatDuration(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Number of calendar days from the first time to the second (local time zone). */
    public static int getDayDiff(long from, long to) {
        return (int) Math.round((startOfDay(toMillis(to)) - startOfDay(toMillis(from))) / (double) DAY);
    }

    public static int daysBetween(long from, long to) {
        return getDayDiff(from, to);
    }

    public static int getDaysBetween(long from, long to) {
        return getDayDiff(from, to);
    }
}
