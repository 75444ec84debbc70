/*
 * Holds a trial id and an int balance, which TaskListAdapter hands to TaskHoneyBtnHolder for item
 * type 103.
 */
package com.veltevio.gpgame.module.task.model;

public class Countdown {
    private long trialId;
    private int balance;

    public long getTrialId() {
        return trialId;
    }

    public void setTrialId(long trialId) {
        this.trialId = trialId;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
