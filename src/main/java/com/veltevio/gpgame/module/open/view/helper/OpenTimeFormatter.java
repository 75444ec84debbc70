package com.veltevio.gpgame.module.open.view.helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Written for the open-server rows of the game tab (the tree has no such class): shows a server's
 * open time (seconds) as 今天/明天/昨天 or month-day, with the clock time when withTime is set.
 */
public class OpenTimeFormatter {

    public static String format(long timeSeconds, boolean withTime) {
        Date date = new Date(timeSeconds * 1000L);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        int days = (int) ((startOfDay(day) - startOfDay(today)) / (24L * 60 * 60 * 1000));
        String prefix;
        if (days == 0) {
            prefix = "今天";
        } else if (days == 1) {
            prefix = "明天";
        } else if (days == -1) {
            prefix = "昨天";
        } else {
            prefix = new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return withTime ? prefix + " " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date) : prefix;
    }

    private static long startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
