/*
 * Collects engine settings in one object whose setters return this, so a config can be built in a
 * single chained expression and passed to an Engine's init. Defaults are maxThreads 3, debug off
 * and notify on.
 */
package com.veltevio.gpgame.engine.config;

import android.app.Application;

import com.veltevio.gpgame.engine.download.event.EventHandler;

/**
 * 配置类
 */
public class EngineConfig {
    private EventHandler handler;
    private Application application;
    /**
     * Read back through getMaxThreads; nothing here checks the value, so zero or negative numbers
     * are stored as given.
     */
    private int maxThreads = 3;
    private int maxTasks = Integer.MAX_VALUE;
    private boolean debug = false;

    public EngineConfig() {
    }

    public EventHandler getHandler() {
        return handler;
    }

    public EngineConfig setHandler(EventHandler handler) {
        this.handler = handler;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public EngineConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Stored as given with no null check; AppHolder keeps its own separate reference that this
     * setter does not touch.
     */
    public EngineConfig setApplication(Application application) {
        this.application = application;
        return this;
    }

    /**
     * 最大并发线程数
     */
    public int getMaxThreads() {
        return this.maxThreads;
    }

    /**
     * 设置最大线程数
     */
    public EngineConfig setMaxThreads(int maxThreads) {
        this.maxThreads = maxThreads;
        return this;
    }

    /**
     * Whether task changes update the download notifications and service; on unless turned off.
     */
    private boolean notify = true;

    public boolean shouldNotify() {
        return notify;
    }
}
