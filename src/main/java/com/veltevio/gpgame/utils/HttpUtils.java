/*
 * Sends form posts and forgets them: post queues a task on the shared TaskExecutor, so the
 * caller's thread never waits on the network. The task writes the body, reads the whole reply
 * without keeping it and disconnects. No result reaches the caller, and any failure ends only as a
 * log line.
 */
package com.veltevio.gpgame.utils;

import com.veltevio.gpgame.engine.TaskExecutor;
import com.xxlib.utils.log.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP posts for reports outside the protobuf API.
 */
public class HttpUtils {

    /**
     * Posts a form-encoded body on the shared executor; the reply is read and dropped.
     */
    public static void post(final String url, final String formBody) {
        // The request runs on an executor thread, so post returns before any bytes are sent.
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Both the connect and the read wait are capped at 30 seconds, so a stalled
                    // server ends in the catch below rather than holding an executor thread
                    // indefinitely.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(formBody.getBytes("UTF-8"));
                    out.close();
                    // getInputStream completes the exchange, and for a 4xx or 5xx status it
                    // throws, so such replies are logged as failures too.
                    InputStream in = conn.getInputStream();
                    while (in.read() != -1) {
                    }
                    in.close();
                } catch (Exception e) {
                    Logger.log("HttpUtils", "post failed: " + e);
                } finally {
                    // conn is still null only when the URL could not be opened at all, for example
                    // from a malformed url string.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
