package com.veltevio.gpgame.config;

import com.veltevio.gpgame.model.ConfigProto;

/**
 * EventBus events of the honey tasks.
 */
public class ConfigHolders {

    /** Outcome of a task request: 100 report resubmitted, 102 login expired, 103 not sent. */
    public static class Limits {
        public int limit;
    }

    /** A task whose state changed. */
    public static class Wrapper {
        public ConfigProto.ConfigItem entry;
    }

    /** All tasks of one kind are done: 101, 102 or 103 for task types 4, 5 and 6. */
    public static class Interval {
        public int intervalMs;
    }
}
