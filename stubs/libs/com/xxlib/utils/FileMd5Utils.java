// Replacement for the maker's xxlib class FileMd5Utils, written from its callers.
package com.xxlib.utils;

import java.io.File;

/** File MD5, see {@link Md5Utils#getFileMd5}. */
public class FileMd5Utils {
    public static String getMd5(File file) {
        return Md5Utils.getFileMd5(file);
    }
}
