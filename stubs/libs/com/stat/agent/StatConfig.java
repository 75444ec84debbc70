// Stand-in for the maker's statistics agent configuration (a statistics service): keeps the settings in memory.
package com.stat.agent;

public class StatConfig {
    static volatile boolean logEnabled;
    static volatile String channel = "";

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setChannel(String value) {
        channel = value;
    }
}
