package com.veltevio.gpgame.engine.helper;

/**
 * Written for the game tab (the tree has no such class): told about each pull-down refresh, it
 * keeps when the last one happened.
 */
public class RefreshManager {

    private static final RefreshManager instance = new RefreshManager();

    private long lastRefreshTime;

    public static RefreshManager getInstance() {
        return instance;
    }

    public void onRefresh() {
        lastRefreshTime = System.currentTimeMillis();
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
