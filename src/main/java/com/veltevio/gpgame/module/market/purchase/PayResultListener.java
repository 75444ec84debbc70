/*
 * Listener interface that PayStateManager calls with a paid id.
 */
package com.veltevio.gpgame.module.market.purchase;

public interface PayResultListener {

    public void onPayResult(int paidId);
}
