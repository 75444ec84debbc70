/*
 * XXTEA block encryption with a 16-byte key over little-endian 32-bit words. encrypt pads the
 * input with zeros to a word boundary and adds one more word holding the real length, then returns
 * the whole enciphered block. decrypt runs the rounds backwards and uses that last word to size
 * its output, so it expects input made by encrypt with the same key. Both return null when their
 * argument checks fail.
 */
package com.veltevio.gpgame.module.pay.crypto;

public class XxteaCipher {

    public static byte[] decryptBytes(byte[] content, int payloadLen, byte[] key) {
        return decrypt(content, payloadLen, key);
    }

    public static byte[] decrypt(byte[] content, int payloadLen, byte[] key) {
        byte[] result = null;
        // Needs a 16-byte key and a positive payload length that is a multiple of four; anything
        // else gives null.
        if (content != null && content.length > 0 && payloadLen > 0 &&
                key != null && key.length == 16 &&
                (payloadLen & 0x03) == 0) {
            int[] v = toIntArray(content, 0, payloadLen);
            int[] k = toIntArray(key, 0, key.length);
            int DELTA = 0x9e3779b9;
            int b, y, z, sum, e, p, n;
            n = payloadLen >>> 2;
            y = v[0];
            // n is the word count and the round count is 6 + 52 / n. For 12 bytes, n = 3 and there
            // are 23 rounds, so sum starts at 23 * DELTA. DELTA is odd, so sum reaches zero only
            // after the last round.
            sum = (6 + 52 / n) * DELTA;
            if (n > 1) {
                while (true) {
                    if (sum == 0) break;
                    e = sum >>> 2 & 3;
                    for (p = n - 1; p > 0; p--) {
                        z = v[p - 1];
                        // Java binds + tighter than ^, so this groups as (A + B) ^ (C + D), the
                        // same mix that encrypt writes with explicit brackets.
                        y = v[p] -= (
                                (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)
                                        ^
                                        (sum ^ y) + (k[p & 3 ^ e] ^ z)
                        );
                    }
                    // After the inner loop p is 0, so the wrap-around step for word 0 uses key
                    // index 0 ^ e.
                    z = v[n - 1];
                    y = v[0] -= (
                            (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)
                                    ^
                                    (sum ^ y) + (k[p & 3 ^ e] ^ z)
                    );
                    sum -= DELTA;
                }
            } else {
                // single word: undo the half-swap and key mixing
                for (p = 3; p >= 0; p--) {
                    // Walks the keys in reverse order to invert the four steps that encrypt
                    // applies in forward order.
                    b = y - (k[p] ^ DELTA);
                    y = (b & 0xffff0000) >>> 16 | (b & 0x0000ffff) << 16;
                    y = y ^ 0x79b99e37;
                }
                v[0] = y;
            }
            // The last decrypted word is the length encrypt stored, so it cuts off the padding.
            // For example, 12 decrypted bytes whose last word is 5 give a 5-byte result.
            result = toByteArray(v, v[n - 1]);
        }
        return result;
    }

    private static int[] toIntArray(byte[] data, int offset, int len) {
        int[] result = null;
        if (data != null && offset >= 0 && len > 0 && offset + len <= data.length) {
            // Rounds up to whole words and packs the bytes little-endian: bytes 01 02 03 04 05
            // become 0x04030201 and 0x00000005. An out-of-range slice returns null.
            result = new int[((len + 3) & 0xFFFFFFFC) >>> 2];
            for (int i = 0; i < len; i++) {
                result[i >>> 2] |= (data[i + offset] & 0xff) << ((i & 3) << 3);
            }
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, int len) {
        int rawLen = data.length << 2;
        byte[] result = new byte[len];
        // Copies at most the bytes the words hold; any extra requested length is left as zero.
        if (rawLen > len) {
            rawLen = len;
        }
        for (int i = 0; i < rawLen; i++) {
            // The cast binds before + 256, and Java uses only the low five bits of an int shift
            // count. The shift therefore stays 0, 8, 16 or 24, and the byte cast keeps the low
            // eight bits.
            result[i] = (byte) (data[i >>> 2] >>> (byte) ((i & 3) << 3) + 256);
        }
        for (int i = rawLen; i < len; i++) {
            result[i] = 0;
        }
        return result;
    }

    public static byte[] encrypt(byte[] plaintext, int actualLen, byte[] key) {
        byte[] result = null;
        if (plaintext != null && plaintext.length > 0 && actualLen > 0 &&
                key != null && key.length == 16) {
            // Pads to a word boundary and adds one word for the length: actualLen 5 gives 8 + 4 =
            // 12 bytes, so n = 3.
            int targetLen = (actualLen + 3 & 0xFFFFFFFC) + 4;

            int i, e, p, n;
            int y, z, sum;
            byte[] content = new byte[targetLen];
            int DELTA = 0x9e3779b9;
            System.arraycopy(plaintext, 0, content, 0, actualLen);
            for (i = actualLen; i < targetLen; i++) {
                content[i] = 0;
            }
            int[] v = toIntArray(content, 0, targetLen);
            int[] k = toIntArray(key, 0, key.length);
            n = targetLen >>> 2;
            // Overwrites the extra word with the real length, which decrypt reads back.
            v[n - 1] = actualLen;
            z = v[n - 1];
            y = v[0];

            sum = 0;
            if (n - 1 > 0) {
                // Each round adds DELTA to sum, and bits 2 and 3 of sum pick the key order for
                // that round.
                for (p = (6 + 52 / n); p > 0; p--) {
                    sum += DELTA;
                    e = sum >>> 2 & 3;
                    for (i = 0; i < n - 1; i++) {
                        y = v[i + 1];
                        z = v[i] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^
                                ((sum ^ y) + (k[i & 3 ^ e] ^ z));
                    }
                    y = v[0];
                    z = v[n - 1] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^
                            (sum ^ y) + (k[i & 3 ^ e] ^ z);
                    z = z & 0xFFFFFFFF;
                }
            } else {
                // single word: swap halves and mix with the key
                for (p = 0; p < 4; p++) {
                    y = (((y & 0xffff0000) >>> 16 | (y & 0x0000ffff) << 16) ^ DELTA) + (k[p] ^ DELTA);
                }
                v[0] = y;
            }
            // Returns every word, the length word included, so the output always has targetLen
            // bytes.
            result = toByteArray(v, v.length << 2);
        }
        return result;
    }
}
