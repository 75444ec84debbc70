package com.veltevio.gpgame.config;

import com.veltevio.gpgame.model.ConfigProto;

/**
 * EventBus events of the task pages.
 */
public class TaskEvents {

    /** Asks the task list to reload. */
    public static class TaskRefreshEvent {
    }

    public static class HoneyTaskEvent {
        public ConfigProto.ConfigItem task;
    }
}
