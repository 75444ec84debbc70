package com.veltevio.gpgame.config;

/**
 * Channel name written into the app's own update APK and sent to the pay SDK.
 */
public class ChannelConfig {

    public static String CHANNEL = String.valueOf(GlobalConfig.channel);

    public static String channelKey = CHANNEL;
}
