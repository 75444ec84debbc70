// Replacement for the maker's xxlib class ApkInstaller, written from its callers.
package com.xxlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Installs APK files, through the system installer or silently with root. */
public class ApkInstaller {
    /** Opens the system installer for the APK. */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** With silent set, a root install is tried first; the system installer is used otherwise. */
    public static void install(Context context, File apk, boolean silent) {
        if (silent && installSilently(context, apk.getPath()) == 1) {
            return;
        }
        install(context, apk);
    }

    /** Runs "pm install -r" as root; 1 when the package manager reports success, else 0. */
    public static int installSilently(Context context, String apkPath) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            OutputStream in = process.getOutputStream();
            in.write(("pm install -r '" + apkPath.replace("'", "'\\''") + "'\nexit\n").getBytes(StandardCharsets.UTF_8));
            in.flush();
            in.close();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            boolean success = false;
            for (String line; (line = out.readLine()) != null; ) {
                success |= line.contains("Success");
            }
            return process.waitFor() == 0 && success ? 1 : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
