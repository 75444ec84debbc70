// Stand-in for the maker's xxlib root helper: asks "su" for root and reports whether it was granted.
package com.xxlib.utils.sys;

import java.io.OutputStream;

public class RootUtils {
    public static boolean requestRoot() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            OutputStream out = process.getOutputStream();
            out.write("id\nexit\n".getBytes());
            out.flush();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
