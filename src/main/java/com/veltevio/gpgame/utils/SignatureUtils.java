/*
 * Reads signing certificates either from an APK file through JarFile or from an installed package
 * through PackageManager. For a file, it reads every non-directory entry outside META-INF,
 * requires all of them to carry the same certificate set, and returns the first certificate's
 * encoded bytes as lowercase hex. For an installed package, it returns the first signature's char
 * string. Both methods return null when a signature cannot be obtained.
 */
package com.veltevio.gpgame.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.xxlib.utils.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureUtils {

    private static final Object lock = new Object();

    /**
     * Returns null when either argument is null or reading fails; a read failure is only printed.
     */
    private static Certificate[] readCertificates(JarFile jarFile, JarEntry je,
                                                  byte[] readBuffert) {
        InputStream is = null;
        Certificate[] result = null;
        try {

            if (jarFile != null && je != null) {
                is = jarFile.getInputStream(je);
                while (is.read(readBuffert, 0, readBuffert.length) != -1) {
                    // the whole entry has to be read before its certificates are available
                }
            }

            if (je != null)
                result = je.getCertificates();

        } catch (IOException e) {
            System.err.println("Exception reading " + je.getName() + " in "
                            + jarFile.getName() + ": " + e
            );

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private static char[] toHex(byte[] buffer) {
        int len = buffer.length;
        char[] out = new char[len * 2];
        for (int i = 0; i < len; i++) {
            // Bytes are signed, so 0xAB becomes -85; masking each shifted half with 0x0f still
            // gives 10 and 11, producing "ab".
            int x = (int) buffer[i];
            int part = (x >> 4) & 0x0f;
            // 48 is '0' and 97 is 'a' in ASCII, so digits 0 to 9 map to '0'..'9' and 10 to 15 map
            // to 'a'..'f'.
            out[i * 2] = (char) (part <= 9 ? 48 + part : 97 + part - 10);
            part = x & 0x0f;
            out[i * 2 + 1] = (char) (part <= 9 ? 48 + part : 97 + part - 10);
        }
        return out;
    }

    /**
     * Returns null when the file cannot be opened, has no qualifying entries, or has an entry
     * whose certificates are missing or differ.
     */
    public static String getApkSignature(String apkFileName) {
        byte[] readBuffert = new byte[8192];
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkFileName);
            Enumeration<?> i = jarFile.entries();
            Certificate[] certs = null;
            while (i.hasMoreElements()) {
                JarEntry je = (JarEntry) i.nextElement();
                if (je.isDirectory())
                    continue;
                // META-INF entries hold the signature files themselves and are not signed content,
                // so they are skipped.
                if (je.getName().startsWith("META-INF/"))
                    continue;
                Certificate[] localCerts = readCertificates(jarFile, je, readBuffert);
                // The first file entry's certificates become the reference. Every entry must have
                // certificates, and every later entry must have the same count and contain each
                // reference certificate, or null is returned.
                if (localCerts == null) {
                    jarFile.close();
                    return null;
                } else if (certs == null) {
                    certs = localCerts;
                } else {
                    for (int x = 0; x < certs.length; x++) {
                        boolean found = false;
                        for (int y = 0; y < localCerts.length; y++) {
                            if (certs[x] != null && certs[x].equals(localCerts[y])) {
                                found = true;
                                break;
                            }
                        }
                        if (!found || certs.length != localCerts.length) {
                            jarFile.close();
                            return null;
                        }
                    }
                }
            }
            jarFile.close();
            // Only the first reference certificate is encoded, so a multi-signer APK is identified
            // by its first certificate alone.
            if (certs != null && certs[0] != null)
                return new String(toHex(certs[0].getEncoded()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the package is not installed; other failures are not caught here.
     */
    public static String getInstalledSignature(final String pkg) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        String sig = null;
        try {
            PackageInfo pi = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            Signature[] sigs = pi.signatures;
            sig = sigs[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sig;
    }

}
