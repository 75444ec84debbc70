/*
 * Holds an id, an amount and a count, which both adapters hand to GPTaskClaimHoneyCountHolder:
 * TaskItem type 104 and TaskListItem type 1005.
 */
package com.veltevio.gpgame.module.task.model;

public class Reward {
    private long id;
    private int amount;
    private int count;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
