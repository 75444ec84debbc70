/*
 * Mutable holder for one honey result: an event type code, the withdrawable amount and the total
 * balance. Each setter returns the same object, so calls can be chained, as HoneyManager does when
 * it builds events.
 */
package com.veltevio.gpgame.engine.honey;

/**
 * 蜂蜜事件
 */
public class HoneyInfo {
    private int type;

    private int withdrawable;  // 可提现的
    private int balance;   // 蜂蜜总额

    public int getType() {
        return type;
    }

    public HoneyInfo setType(int type) {
        this.type = type;
        return this;
    }

    public int getWithdrawable() {
        return withdrawable;
    }

    public HoneyInfo setWithdrawable(int withdrawable) {
        this.withdrawable = withdrawable;
        return this;
    }

    public int getBalance() {
        return balance;
    }

    public HoneyInfo setBalance(int balance) {
        this.balance = balance;
        return this;
    }
}
