/*
 * Joins string arrays with a separator or as comma-separated quoted items, and converts strings to
 * UTF-8 bytes.
 */
package com.sdk.common.utils;

import java.io.UnsupportedEncodingException;

public final class StringUtil {
    public static String join(String[] pieces, String separator) {
        if (pieces == null) {
            // Only a null array gives null; null elements become empty slots, so {"a", null, "b"}
            // with "," gives "a,,b".
            return null;
        }
        int length = pieces.length;
        int separatorLength = separator == null || separator.equals("") ? 0 : separator.length();
        // Capacity estimate from the first piece; 16 when it is null
        int capacity = length == 0 ? 0 : (separatorLength + (pieces[0] == null ? 16 : pieces[0].length())) * length;
        // The capacity is only a starting size. For {"ab", "cde"} with ";" it is (1 + 2) * 2 = 6,
        // and the builder grows past it as needed.
        StringBuilder sb = new StringBuilder(capacity);
        int i = 0;
        while (i < length) {
            if (i > 0) {
                sb.append(separator);
            }
            if (pieces[i] != null) {
                sb.append(pieces[i]);
            }
            i++;
        }
        return sb.toString();
    }

    public static String toQuotedList(String[] addrs) {
        int length = addrs.length;
        // For {"a", "b"} the result is "a","b" with each item in double quotes, and an empty array
        // gives an empty string.
        StringBuilder builder = new StringBuilder(length == 0 ? 0 : (addrs[0].length() + 3) * length);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('\"');
            builder.append(addrs[i]);
            builder.append('\"');
        }
        return builder.toString();
    }

    public static byte[] toUtf8Bytes(String input) {
        try {
            return input.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so the checked exception is turned into an
            // unchecked error instead of being declared.
            throw new AssertionError(e);
        }
    }
}
