// Replacement for the maker's xxlib class ClientUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.os.Build;

/** Describes the client that sends a request. */
public class ClientUtils {
    /** "Android <release>;<model>;<app version name>". */
    public static String getClientInfo() {
        Context context = AppContext.getContext();
        return "Android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ";"
                + (context == null ? "" : AppContext.getVersionName(context));
    }
}
