// Stand-in for the maker's xxlib LogUtil: the same output as Logger.
package com.xxlib.utils.log;

public class LogUtil {
    public static void debug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
