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
}
