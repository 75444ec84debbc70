package com.veltevio.gpgame.net.base;

import com.veltevio.gpgame.request2.DeviceInfo;

/**
 * This device's ids as web pages get them with the login parameters; both are the device id of
 * DeviceInfo, read when this class is first used (after DeviceInfo.initDeviceInfo).
 */
public class NetConfig {

    public static String deviceId = DeviceInfo.imei;

    public static String clientId = DeviceInfo.imei;
}
