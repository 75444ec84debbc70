package com.veltevio.gpgame.module.pay.settings;

/** What the host app passed to GPApiFactory.initSdk. */
public class AppCredentials {
    public static String appId = "";
    public static String appKey = "";
    public static int productId;
    public static boolean isUrlTest;
    private static int channelId = 0;

    /** The SDK's own channel id; DeviceInfo replaces it with the host's channel when it has one. */
    public static int getChannelId() {
        return channelId;
    }
}
