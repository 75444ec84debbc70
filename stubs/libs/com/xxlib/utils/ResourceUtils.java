// Replacement for the maker's xxlib class ResourceUtils, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

/** Resource helpers. */
public class ResourceUtils {
    /** The image resource decoded into a BitmapDrawable. */
    public static BitmapDrawable getDrawable(Context context, int resId) {
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
