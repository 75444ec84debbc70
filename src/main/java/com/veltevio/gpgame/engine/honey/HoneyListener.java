/*
 * Callbacks through which HoneyManager reports the withdrawn amount and the total balance.
 */
package com.veltevio.gpgame.engine.honey;

/**
 * 蜂蜜数量监听器
 */
public interface HoneyListener {

    void onWithdrewChanged(float withdrew);

    /**
     * 获取蜜蜂总额变化
     */
    void onBalanceChanged(int balance);
}
