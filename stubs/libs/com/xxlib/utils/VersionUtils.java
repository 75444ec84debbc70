// Replacement for the maker's xxlib class VersionUtils, written from its callers.
package com.xxlib.utils;

/** Compares dotted version names ("1.10.2" > "1.9"). */
public class VersionUtils {
    /** Negative, zero or positive as the first version is lower than, equal to or higher than the second. */
    public static int compare(String first, String second) {
        String[] a = first == null ? new String[0] : first.trim().split("[.\\-_ ]");
        String[] b = second == null ? new String[0] : second.trim().split("[.\\-_ ]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(x.isEmpty() ? "0" : x), Long.parseLong(y.isEmpty() ? "0" : y));
            } catch (NumberFormatException e) {
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    public static int compareVersions(String first, String second) {
        return compare(first, second);
    }
}
