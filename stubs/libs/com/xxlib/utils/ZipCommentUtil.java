// Replacement for the maker's xxlib class ZipCommentUtil, written from its callers.
package com.xxlib.utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/** Reads and writes the archive comment of a zip/APK file (where the channel is stamped). */
public class ZipCommentUtil {
    private static final int EOCD_SIZE = 22;

    /** Offset of the end-of-central-directory record, or -1 when the file is not a zip. */
    static long findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        int tailSize = (int) Math.min(length, EOCD_SIZE + 0xFFFF);
        if (tailSize < EOCD_SIZE) {
            return -1;
        }
        byte[] tail = new byte[tailSize];
        file.seek(length - tailSize);
        file.readFully(tail);
        for (int i = tailSize - EOCD_SIZE; i >= 0; i--) {
            if (tail[i] == 0x50 && tail[i + 1] == 0x4b && tail[i + 2] == 5 && tail[i + 3] == 6) {
                int commentLength = (tail[i + 20] & 0xff) | (tail[i + 21] & 0xff) << 8;
                if (i + EOCD_SIZE + commentLength == tailSize) {
                    return length - tailSize + i;
                }
            }
        }
        return -1;
    }

    /** Replaces the archive comment with the text; false when the file is not a zip or can't be written. */
    public static boolean addComment(String zipPath, String comment) {
        byte[] data = (comment == null ? "" : comment).getBytes(StandardCharsets.UTF_8);
        if (data.length > 0xFFFF) {
            return false;
        }
        try (RandomAccessFile file = new RandomAccessFile(zipPath, "rw")) {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return false;
            }
            file.seek(eocd + 20);
            file.write(data.length & 0xff);
            file.write((data.length >> 8) & 0xff);
            file.write(data);
            file.setLength(eocd + EOCD_SIZE + data.length);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The archive comment, or null when the file is not a zip or can't be read. */
    static String readComment(String zipPath) {
        try (RandomAccessFile file = new RandomAccessFile(zipPath, "r")) {
            long eocd = findEndOfCentralDirectory(file);
            if (eocd < 0) {
                return null;
            }
            byte[] data = new byte[(int) (file.length() - eocd - EOCD_SIZE)];
            file.seek(eocd + EOCD_SIZE);
            file.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
