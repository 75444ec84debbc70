// Stand-in for the maker's xxlib LogUtils: the same output as Logger.
package com.xxlib.utils.log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
