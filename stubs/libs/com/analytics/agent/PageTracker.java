// Stand-in for the maker's page tracker (a statistics service): records which page is in front, in memory only.
package com.analytics.agent;

import android.app.Activity;

public class PageTracker {
    private static String currentPage;

    public static synchronized void onPageResume(Activity activity) {
        currentPage = activity.getClass().getName();
    }

    public static synchronized void onPagePause(Activity activity) {
        if (activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
