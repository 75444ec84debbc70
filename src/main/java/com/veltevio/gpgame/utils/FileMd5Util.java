/*
 * Computes an MD5 hex string over at most the first num bytes of a file. It returns null when the
 * file is missing or when reading or hashing throws.
 */
package com.veltevio.gpgame.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileMd5Util {
    public static String computePartialMd5(String filePath, int num) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        byte[] buf = new byte[1024];
        String ret = null;
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            int sum = 0;
            int len;
            while ((len = in.read(buf, 0, 1024)) != -1) {
                sum += len;
                // Once the running total reaches num, only the part of this chunk up to num is
                // hashed, and then two zero bytes are added. For example, with num=1500, after a
                // first 1024-byte read the second chunk contributes 476 bytes. A file shorter than
                // num gets no zero bytes.
                if (sum < num) {
                    digest.update(buf, 0, len);
                } else {
                    digest.update(buf, 0, len - (sum - num));
                    digest.update(new byte[]{0x00, 0x00});
                    break;
                }
            }
            in.close();
            // BigInteger drops leading zeros, so the hex string can be shorter than 32 characters.
            ret = new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return ret;
    }
}
