// Stand-in for the maker's xxlib RequestSender: posts the builder's fields form-encoded with
// HttpURLConnection to the report server set by setServerUrl (a setting; nothing is sent while it
// is unset), off the main thread, and hands the answer to the callback on the main thread.
package com.xxlib.net.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestSender {
    private static volatile String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void send(final RequestBuilder builder, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Response response = post(serverUrl, builder);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(response);
                        }
                    });
                }
            }
        }, "RequestSender").start();
    }

    static Response post(String url, RequestBuilder builder) {
        if (url == null || url.isEmpty()) {
            return new Response(Response.CODE_ERROR, "no server url set");
        }
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : builder.params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = stream.read(buf)) != -1) {
                        body.write(buf, 0, n);
                    }
                }
            }
            return new Response(code >= 200 && code < 300 ? code : Response.CODE_ERROR, body.toString("UTF-8"));
        } catch (Exception e) {
            return new Response(Response.CODE_ERROR, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
