package com.veltevio.gpgame.engine.download.event;

/**
 * 监听器注册
 */
public interface ListenerRegistry {
    /**
     * 加入监听器
     */
    void addListener(ResultListener listener);

    /**
     * 移除监听器
     */
    void removeListener(ResultListener listener);
}
