// Stand-in for the maker's statistics agent (a statistics service): sends nothing; only notes its
// start in the log when logging or debug mode is on.
package com.stat.agent;

import android.content.Context;
import android.util.Log;

public class StatAgent {
    static volatile boolean debugMode;

    public static void init(Context context) {
        if (StatConfig.logEnabled || debugMode) {
            Log.d("StatAgent", "init " + context.getPackageName() + ", channel " + StatConfig.channel);
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, String event) {
        onEvent(context, event, null);
    }

    public static void onEvent(Context context, String event, java.util.Map<String, String> values) {
        if (StatConfig.logEnabled || debugMode) {
            Log.d("StatAgent", "event " + event + (values == null ? "" : " " + values));
        }
    }
}
