/*
 * Receives the final paid state of a purchase started through MallPayManager.
 */
package com.veltevio.gpgame.module.market.purchase;

public interface PayCallback
{

    /**
     * 支付完成之后的回调
     */
    void onPayFinished(int paidState);

}
