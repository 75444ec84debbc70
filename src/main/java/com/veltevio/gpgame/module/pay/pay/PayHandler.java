package com.veltevio.gpgame.module.pay.pay;

/**
 * One pay channel. pay() runs on a worker thread and blocks until the channel answers; the code
 * of the result is mapped by PayCenter.doPay (9000 paid, 8000 pending, anything else failed).
 */
public interface PayHandler {
    ChargeResult pay(ChannelPayArgs args);
}
