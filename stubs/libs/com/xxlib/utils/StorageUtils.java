// Replacement for the maker's xxlib class StorageUtils, written from its callers.
package com.xxlib.utils;

import android.os.Environment;
import android.os.StatFs;

/** Free space on the external storage, in bytes. */
public class StorageUtils {
    public static long getAvailableSpace() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getAvailableSize() {
        return getAvailableSpace();
    }
}
