// Replacement for the maker's xxlib class DeviceConfigFile, written from its callers.
package com.xxlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The device's identity kept in a properties file (keys imei, deviceToken, channelId), so that it
 * survives reinstalls when the file is on shared storage. A missing device id is generated once and
 * a missing channel takes the given default; the file is written back when anything was added.
 */
public class DeviceConfigFile {
    public String imei;
    public String deviceToken;
    public String channelId;

    public DeviceConfigFile(String path, String defaultChannelId) {
        Properties properties = new Properties();
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                // unreadable: start afresh
            }
        }
        int known = properties.size();
        imei = value(properties, "imei", UUID.randomUUID().toString().replace("-", ""));
        deviceToken = value(properties, "deviceToken", "");
        channelId = value(properties, "channelId", defaultChannelId == null ? "" : defaultChannelId);
        if (file != null && properties.size() != known) {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, null);
            } catch (IOException e) {
                // not writable: values still hold for this run
            }
        }
    }

    private static String value(Properties properties, String key, String fallback) {
        String value = properties.getProperty(key);
        if (value == null || value.isEmpty()) {
            value = fallback;
            properties.setProperty(key, value);
        }
        return value;
    }
}
