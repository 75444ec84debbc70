// Stand-in for the maker's xxlib cloud switches: fetches a key/value config (a JSON object) from the
// URL it is given and caches it, so that getInt() also answers from the last fetch after a restart.
// request() works on the calling thread.
package com.xxlib.utils.cloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.xxlib.utils.AppContext;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class CloudSwitch {
    public interface Callback {
        void onRequestSuccess();

        void onRequestFail();
    }

    private static SharedPreferences cache() {
        return AppContext.getContext().getSharedPreferences("xxlib_cloud_switch", Context.MODE_PRIVATE);
    }

    public static void request(String url, Callback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject config = new JSONObject(body.toString("UTF-8"));
            SharedPreferences.Editor editor = cache().edit().clear();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                editor.putString(key, config.get(key).toString());
            }
            editor.apply();
        } catch (Exception e) {
            if (callback != null) {
                callback.onRequestFail();
            }
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (callback != null) {
            callback.onRequestSuccess();
        }
    }

    public static int getInt(String key, int def) {
        try {
            String value = cache().getString(key, null);
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
