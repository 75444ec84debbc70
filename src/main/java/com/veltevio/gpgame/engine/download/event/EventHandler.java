/*
 * Defines the callbacks through which an engine reports task lifecycle events, each taking a
 * Message. Message is a mutable carrier whose setters return this, so a sender fills state, task
 * info, task, config, cancel flag and error code in one chain before the call. For example, a
 * chunk that gets a non-206 response calls onError with state 3, the request TaskInfo and the HTTP
 * status code.
 */
package com.veltevio.gpgame.engine.download.event;

import com.veltevio.gpgame.engine.config.EngineConfig;
import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download2.DownloadTask;

/**
 * 事件处理器
 */
public abstract class EventHandler {
    public static class Message {
        private TaskInfo info;
        private int state;
        private DownloadTask task;
        private EngineConfig config;
        private boolean cancelled;
        private int errorCode;

        public Message() {
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public Message setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            return this;
        }

        public EngineConfig getConfig() {
            return this.config;
        }

        public Message setConfig(EngineConfig config) {
            this.config = config;
            return this;
        }

        public DownloadTask getTask() {
            return task;
        }

        public Message setTask(DownloadTask task) {
            this.task = task;
            return this;
        }

        public TaskInfo getInfo() {
            return info;
        }

        public Message setInfo(TaskInfo info) {
            this.info = info;
            return this;
        }

        public int getState() {
            return state;
        }

        public Message setState(int state) {
            this.state = state;
            return this;
        }

        /**
         * Boxes the primitive field, so it never returns null; a code that was never set reads as
         * 0.
         */
        public Integer getErrorCode() {
            return errorCode;
        }

        public Message setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }
    }

    /**
     * A subclass must implement all eight callbacks, since none has a default body here.
     */
    public abstract void onStarted(Message msg);

    public abstract void onVerify(Message msg);

    public abstract void onFinished(Message msg);

    public abstract void onStorageFull(Message msg);

    public abstract void onError(Message msg);

    public abstract void onTaskStarted(Message msg);

    public abstract void onCancelled(Message msg);

    public abstract void onTaskPaused(Message msg);
}
