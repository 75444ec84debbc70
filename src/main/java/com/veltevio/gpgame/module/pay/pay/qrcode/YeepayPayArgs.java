/*
 * Holds the QR-code page address, the polling interval and the source type that YeepayPayHandler
 * hands to QrCodePayView and uses when the order state is still pending.
 */
package com.veltevio.gpgame.module.pay.pay.qrcode;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

/**
 * 易宝支付参数
 */
public class YeepayPayArgs extends ChannelPayArgs {
    public String url;
    /**
     * Seconds between order-state queries of the QR view.
     */
    public int pollInterval;
    /**
     * 来源类型，决定支付结果未知时的提示文字与通知方式
     */
    public int sourceType = 0;

    public YeepayPayArgs(GPSDKPayArgs args, String url, int pollInterval, int sourceType) {
        super(args);
        this.url = url;
        this.pollInterval = pollInterval;
        this.sourceType = sourceType;
    }
}
