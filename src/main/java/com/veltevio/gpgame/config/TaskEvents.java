package com.veltevio.gpgame.config;

import com.veltevio.gpgame.model.ConfigProto;

/**
 * EventBus events of the task pages and the honey tasks.
 */
public class TaskEvents {

    /** Asks the task list to reload. */
    public static class TaskRefreshEvent {
    }

    /** A task whose state changed. */
    public static class HoneyTaskEvent {
        public ConfigProto.ConfigItem task;
    }

    /** Outcome of a task request: 100 report resubmitted, 102 login expired, 103 not sent. */
    public static class RequestResultEvent {
        public int result;
    }

    /** All tasks of one kind are done: 101, 102 or 103 for task types 4, 5 and 6. */
    public static class TaskListAllDoneEvent {
        public int trialId;
    }
}
