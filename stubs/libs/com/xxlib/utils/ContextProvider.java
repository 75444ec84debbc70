// Replacement for the maker's xxlib class ContextProvider, written from its callers.
package com.xxlib.utils;

import android.content.Context;

/** Gives the Application context held by {@link AppContext}. */
public class ContextProvider {
    public static Context getContext() {
        return AppContext.getContext();
    }
}
