/*
 * Serves as the base for one download task. It holds the TaskInfo request, status code, listener,
 * event sender and a rolling speed estimate, while subclasses do the transfer through the abstract
 * cancel, pause, stop, setWaiting, restoreChunks, copy and getBytesNow. Setters return the task
 * itself so creation can be chained, as DownloadManager2 does. The class is also a raw Comparator,
 * so any instance can serve as the sort order for task lists. setLength and setTaskKey here store
 * nothing.
 */
package com.veltevio.gpgame.engine.download2;

import com.veltevio.gpgame.engine.config.TaskInfo;
import com.veltevio.gpgame.engine.download.event.EventHandler;
import com.veltevio.gpgame.engine.task.listener.TaskListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

public abstract class DownloadTask implements Comparator {
    protected TaskListener callback;
    protected EventHandler eventSender;
    protected File file;
    /**
     * Holds the time of the last speed sample. A value of 0 makes the next updateSpeed call sample
     * at once.
     */
    private long lastSpeedTime;
    protected long lastBytes;
    protected long downloadedBytes = 0;
    private float speed = 0.0f;
    /**
     * A ring of five byte deltas, one per sample; speedIndex is the slot written next.
     */
    private long[] speedSamples = new long[5];
    private int speedIndex;
    protected int status;
    private boolean meteredAllowed = false;
    protected TaskInfo request = new TaskInfo();
    protected int errorType = 0;

    public DownloadTask() {
        this.request = new TaskInfo();
    }

    public abstract void cancel();

    public abstract void pause();

    public abstract DownloadTask copy();

    public abstract long getBytesNow();

    public long getLastBlockSize() {
        return 0L;
    }

    public DownloadTask setLength(long length) {
        return this;
    }

    public DownloadTask setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        return this;
    }

    public abstract void setWaiting(boolean waiting);

    public abstract void restoreChunks();

    public abstract void stop();

    public int getErrorType() {
        return this.errorType;
    }

    public long getRequestSize() {
        return this.request.getDownloaded();
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments must be DownloadTask instances, or the cast throws ClassCastException.
        return compareTasks((DownloadTask) first, (DownloadTask) second);
    }

    public boolean isMeteredAllowed() {
        return this.meteredAllowed;
    }

    public DownloadTask setMeteredAllowed(boolean meteredAllowed) {
        this.meteredAllowed = meteredAllowed;
        return this;
    }

    public int getStatus() {
        return this.status;
    }

    public TaskInfo getRequest() {
        return this.request;
    }

    public DownloadTask setRequest(TaskInfo taskInfo) {
        this.request = taskInfo;
        return this;
    }

    public DownloadTask setCallback(TaskListener taskListener) {
        this.callback = taskListener;
        return this;
    }

    public long getBlockSize() {
        return 0L;
    }

    public float getSpeed() {
        return this.speed;
    }

    public String getTaskKey() {
        return "";
    }

    public DownloadTask setTaskKey(String key) {
        return this;
    }

    /**
     * Returns a new empty list on each call in this base class.
     */
    public ArrayList<DownloadChunk> getSegments() {
        return new ArrayList<>();
    }

    public DownloadTask setStatus(int status) {
        this.status = status;
        return this;
    }

    public int compareTasks(DownloadTask first, DownloadTask second) {
        // Calls compareByPriority on this task's request with the two tasks' requests, so any
        // instance can order other tasks.
        return this.request.compareByPriority(first.getRequest(), second.getRequest());
    }

    public DownloadTask setLastSpeedTime(long lastSpeedTime) {
        this.lastSpeedTime = lastSpeedTime;
        return this;
    }

    // Speed is the average of the last five per-second byte deltas.
    protected void updateSpeed() {
        // Does nothing unless more than 1000 ms have passed since the last sample, so frequent
        // calls cost little. The gap between samples can be longer than one second.
        if (System.currentTimeMillis() - this.lastSpeedTime > 1000) {
            this.lastSpeedTime = System.currentTimeMillis();
            long bytesNow = getBytesNow();
            if (this.speedIndex >= this.speedSamples.length) {
                this.speedIndex = 0;
            }
            long delta = bytesNow - this.lastBytes;
            long[] samples = this.speedSamples;
            int index = this.speedIndex;
            // A fall in the byte count is recorded as 0, so it cannot pull the average down.
            if (delta < 0) {
                delta = 0;
            }
            samples[index] = delta;
            this.lastBytes = bytesNow;
            if (this.speedIndex == 4) {
                this.speedIndex = 0;
            } else {
                this.speedIndex++;
            }
            long total = 0;
            for (int i = 0; i < this.speedSamples.length; i++) {
                total += this.speedSamples[i];
            }
            // Always divides by five, even before five samples exist. Deltas 500, 0, 0, 0, 0 give
            // 100, and 100, 200, 300, 0, 0 give 120.
            this.speed = (((float) total) * 1.0f) / 5.0f;
            if (this.speed < 0.0f) {
                this.speed = 0.0f;
            }
        }
    }

    protected void resetSpeed() {
        this.speed = 0.0f;
        for (int i = 0; i < this.speedSamples.length; i++) {
            this.speedSamples[i] = 0;
        }
        this.lastSpeedTime = 0L;
        // Taking the current byte count as the base means the first delta after a reset covers
        // only bytes read since then.
        this.lastBytes = getBytesNow();
        this.speedIndex = 0;
    }

    public DownloadTask setEventSender(EventHandler eventHandler) {
        this.eventSender = eventHandler;
        return this;
    }
}
