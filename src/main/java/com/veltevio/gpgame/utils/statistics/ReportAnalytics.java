package com.veltevio.gpgame.utils.statistics;

import android.content.Context;

import com.j.a.b_2;

import java.util.Map;

public class ReportAnalytics {
    
    /**
     * The event id arrives as a decimal string built by the caller.
     */
    public static void onEvent(Context context, String event) {
        b_2.a(context, event);
    }
    
    public static void onEventWithMap(Context context, String event, Map<String, String> map) {
        b_2.a(context, event, map);
    }
}
