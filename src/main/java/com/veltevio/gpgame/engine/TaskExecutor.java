package com.veltevio.gpgame.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared background executor, written for its callers (the code names it TaskExecutor,
 * ThreadPool, ThreadPoolManager and EngineExecutor; all point here).
 */
public class TaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
