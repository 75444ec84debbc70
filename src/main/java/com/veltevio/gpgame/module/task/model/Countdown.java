package com.veltevio.gpgame.module.task.model;

/**
 * Bound by TaskHoneyBtnHolder for list item type 103.
 */
public class Countdown {
    private long trialId;
    private int count;

    public long getTrialId() {
        return trialId;
    }

    public void setTrialId(long trialId) {
        this.trialId = trialId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
