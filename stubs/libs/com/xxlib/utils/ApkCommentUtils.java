// Replacement for the maker's xxlib class ApkCommentUtils, written from its callers.
package com.xxlib.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Where an APK's archive comment (the stamped channel) begins. */
public class ApkCommentUtils {
    /**
     * Offset of the comment-length field of the end-of-central-directory record: the bytes before it
     * are the same whatever channel comment is stamped. -1 when the file is not a zip.
     */
    public static int getCommentPos(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = ZipCommentUtil.findEndOfCentralDirectory(file);
            return eocd < 0 ? -1 : (int) (eocd + 20);
        } catch (IOException e) {
            return -1;
        }
    }
}
