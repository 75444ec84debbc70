// Stand-in for the maker's xxlib logger (not served by any registry): logs through android.util.Log.
package com.xxlib.utils.log;

import android.util.Log;

public class Logger {
    /** Debug output is written only while this is on; warnings and errors always are. */
    public static boolean logOpen = true;

    public static void setLogOpen(boolean open) {
        logOpen = open;
    }

    static String text(Object msg) {
        return msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
    }

    public static void d(String tag, Object msg) {
        if (logOpen) Log.d(tag, text(msg));
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void i(String tag, Object msg) {
        if (logOpen) Log.i(tag, text(msg));
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void error(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void logError(String tag, Object msg) {
        error(tag, msg);
    }

    public static void exception(String tag, Throwable e) {
        error(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void printException(String tag, Throwable e) {
        error(tag, e);
    }
}
