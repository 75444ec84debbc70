// Replacement for the maker's xxlib class AppContext2, written from its callers.
package com.xxlib.utils;

import android.app.Application;

/** Second entry point to the same Application context as {@link AppContext}. */
public class AppContext2 {
    public static void init(Application application) {
        AppContext.init(application);
    }

    public static Application get() {
        return AppContext.get();
    }

    public static Application getContext() {
        return AppContext.get();
    }

    public static Application getInstance() {
        return AppContext.get();
    }
}
