/*
 * Schedules and cancels broadcast alarms that deliver an Intent with a given action to a
 * BroadcastReceiver class, either once or repeating every day. All three methods build the same
 * PendingIntent from receiver and action, so cancelAlarm stops an alarm only when given the same
 * pair that was used to set it.
 */
package com.veltevio.gpgame.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * 闹钟中转类
 */
public class AlarmHelper {

    /**
     * 设置每天的定时闹钟
     */
    public static void setDailyAlarm(Context context, Class<? extends BroadcastReceiver> receiver, Calendar time, String action) {
        Intent intent = new Intent(context, receiver);
        intent.setAction(action);
        // Request code 0 and an Intent identified by component and action mean one pending alarm
        // per receiver/action pair; setting it again replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
    }

    /**
     * 取消闹钟
     */
    public static void cancelAlarm(Context context, Class<? extends BroadcastReceiver> receiver, String action) {
        Intent intent = new Intent(context, receiver);
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * 设置只触发一次的闹钟
     */
    public static void setAlarm(Context context, Class<? extends BroadcastReceiver> receiver, Calendar time, String action) {
        Intent intent = new Intent(context, receiver);
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot RTC_WAKEUP alarm at the Calendar's wall-clock time, which wakes the device if
        // it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), sender);
    }


}
