package com.veltevio.gpgame.module.task.model;

/**
 * Bound by TaskHoneyBtnHolder for list item type 103.
 */
public class Countdown {
    private long endTime;
    private int count;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
