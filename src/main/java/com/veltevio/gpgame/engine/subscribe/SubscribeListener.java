package com.veltevio.gpgame.engine.subscribe;

/**
 * Called on the main thread. status is a bit field; bit 1 means subscribed.
 */
public interface SubscribeListener {
    /**
     * 状态改变回调
     * @param key 订阅项的key
     * @param status 订阅状态位
     */
    void onStatusChanged(String key, long status);
}
