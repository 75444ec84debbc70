/*
 * Describes one download request: its URL, save path, expected MD5, sizes, progress, priority,
 * thread and retry settings, each set through chained setters that return this. As a
 * TaskComparator it orders requests by priority, highest first. The public static fields are
 * shared by every instance across the process, while createTime is fixed when each object is
 * built.
 */
package com.veltevio.gpgame.engine.config;

import com.veltevio.gpgame.engine.task.listener.TaskComparator;

/**
 * 任务对象
 */
public class TaskInfo implements TaskComparator {
    /**
     * Copied into threads and retries when each TaskInfo is constructed, so changing these statics
     * later affects only objects created afterwards.
     */
    public static int DEFAULT_THREADS = 10;
    public static int DEFAULT_RETRIES = 5;
    /**
     * Downloads run at once and the pool size InitManager derives from it (one thread for a
     * count of 1 or less, otherwise twice the count); both come from the cloud switch.
     */
    public static int concurrentCount = 2;
    public static int threadPoolSize = 4;
    private long totalSize;
    private boolean paused;
    private int limit = Integer.MAX_VALUE;
    private int threads = DEFAULT_THREADS;
    private int retries = DEFAULT_RETRIES;
    private String url = "";
    private String savePath = "";
    private String md5 = "";
    private long downloaded = 0;
    /**
     * Default used by compareByPriority when no priority has been set; any int is accepted.
     */
    private int priority = 2;
    private String name = "";
    private boolean resumable = false;
    private long offset = 0;
    /**
     * Taken from the wall clock at construction and has no setter, so it records when this object
     * was built.
     */
    private long createTime = System.currentTimeMillis();

    public boolean isPaused() {
        return paused;
    }

    public TaskInfo setPaused(boolean paused) {
        this.paused = paused;
        return this;
    }

    public long getOffset() {
        return offset;
    }

    public TaskInfo setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public TaskInfo setResumable(boolean resumable) {
        this.resumable = resumable;
        return this;
    }

    public boolean isResumable() {
        return resumable;
    }

    public TaskInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public TaskInfo() {

    }

    public long getTotalSize() {
        return totalSize;
    }

    public TaskInfo setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public TaskInfo setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public int getThreads() {
        return threads;
    }

    public TaskInfo setThreads(int threads) {
        this.threads = threads;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public TaskInfo setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public TaskInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public TaskInfo setDownloaded(long downloaded) {
        this.downloaded = downloaded;
        return this;
    }

    public String getSavePath() {
        return savePath;
    }

    public TaskInfo setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public TaskInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public int getRetries() {
        return retries;
    }

    public TaskInfo setRetries(int retries) {
        this.retries = retries;
        return this;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments are cast to TaskInfo, so any other type throws ClassCastException, and a
        // null argument throws NullPointerException when its priority is read.
        return compareByPriority((TaskInfo) o1, (TaskInfo) o2);
    }

    /**
     * Sorts by descending priority: for priorities 3 and 2 it returns -1, so the 3 comes first in
     * an ascending sort; equal priorities return 0 and are not told apart by createTime or
     * anything else.
     */
    public int compareByPriority(TaskInfo o1, TaskInfo o2) {
        if (o1.getPriority() > o2.getPriority()) {
            return -1;
        } else if (o1.getPriority() < o2.getPriority()) {
            return 1;
        }
        return 0;
    }
}
