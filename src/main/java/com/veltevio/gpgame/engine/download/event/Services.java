/*
 * Static entry points that return singletons: the DownloadEventBus as the listener registry and
 * DownloadManager2 as the engine, so callers depend only on the interfaces.
 */
package com.veltevio.gpgame.engine.download.event;

import com.veltevio.gpgame.engine.download2.DownloadEventBus;
import com.veltevio.gpgame.engine.download2.DownloadManager2;

/**
 * 提供门户
 */
public class Services {
    /**
     * 获取监听事件的通道
     */
    public static ListenerRegistry getRegistry() {
        return DownloadEventBus.getInstance();
    }

    /**
     * 获取执行引擎
     */
    public static Engine getEngine() {
        return DownloadManager2.getInstance();
    }
}
