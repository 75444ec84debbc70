// Replacement for the maker's xxlib class ContextUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Gives the Application context held by {@link AppContext}. */
public class ContextUtils {
    public static Context getContext() {
        return AppContext.getContext();
    }
}
