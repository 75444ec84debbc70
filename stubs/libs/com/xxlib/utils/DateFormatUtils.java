// Replacement for the maker's xxlib class DateFormatUtils, written from its callers.
package com.xxlib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shared date formats; DETAIL_FORMAT sorts as text in time order. Times as in {@link TimeUtils}. */
public class DateFormatUtils {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DETAIL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

    public static String format(long time, SimpleDateFormat format) {
        return TimeUtils.format(time, format);
    }

    public static String format(SimpleDateFormat format, long time) {
        return TimeUtils.format(time, format);
    }
}
