package com.veltevio.gpgame.engine.manager;

import java.util.List;

/**
 * The share texts the server configures, by index (2 the game detail page, 3 web pages). Until a
 * configuration is held the list is null and the pages use their own texts.
 */
public class ShareConfigManager {

    private static ShareConfigManager instance;

    private List<ShareConfigItem> items;

    public static synchronized ShareConfigManager getInstance() {
        if (instance == null) {
            instance = new ShareConfigManager();
        }
        return instance;
    }

    public List<ShareConfigItem> getItems() {
        return items;
    }

    public List<ShareConfigItem> getConfigs() {
        return items;
    }
}
