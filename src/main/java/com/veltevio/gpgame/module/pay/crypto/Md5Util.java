/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or null if the
 * MD5 algorithm is unavailable.
 */
package com.veltevio.gpgame.module.pay.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class Md5Util {
    /***
     * md5加密
     */
    public static String md5(String data) {
        String hs = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            String dataStr = data;
            // getBytes() uses the platform default charset, so non-ASCII text can hash differently
            // under another default. A null data throws NullPointerException.
            md5.update(dataStr.getBytes());
            byte[] m = md5.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < m.length; i++) {
                // The & 0xFF maps a signed byte to 0..255. Values below 0x10 get a leading zero,
                // so 0x0a gives "0a" and each byte adds two characters.
                if ((m[i] & 0xFF) < 0x10) {
                    sb.append("0").append(Integer.toHexString(0xFF & m[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & m[i]));
                }
            }
            hs = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hs;
    }
}
