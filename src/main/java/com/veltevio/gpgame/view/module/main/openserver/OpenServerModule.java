package com.veltevio.gpgame.view.module.main.openserver;

/**
 * The open-server module's row texts.
 */
public class OpenServerModule {

    public static class ItemHolder {
        /** The label of each open type, by GameInfo.openType. */
        public static final String[] OPEN_TYPE_NAMES = {"开服", "开测"};
    }
}
