package com.veltevio.gpgame.net.core;

import com.veltevio.gpgame.request2.DeviceInfo;

/**
 * Gives the identity of this client (the device id from DeviceInfo) for reports.
 */
public class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    public ClientInfo getClientInfo() {
        return new ClientInfo(DeviceInfo.imei);
    }

    public static class ClientInfo {
        private final String id;

        public ClientInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
