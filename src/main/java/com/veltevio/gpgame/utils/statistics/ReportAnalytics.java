/*
 * Static wrapper that passes an event name, with or without a string map, straight to StatAgent.
 */
package com.veltevio.gpgame.utils.statistics;

import android.content.Context;

import com.stat.agent.StatAgent;

import java.util.Map;

public class ReportAnalytics {
    
    public static void onEvent(Context context, String event) {
        StatAgent.onEvent(context, event);
    }
    
    public static void onEventWithMap(Context context, String event, Map<String, String> map) {
        StatAgent.onEvent(context, event, map);
    }
}
