package com.veltevio.gpgame.module.pay.pay.alipay;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

/** Channel args of Alipay: payType 1 pays by the Alipay account, 3 by bank card through Alipay. */
public class AlipayChannel extends ChannelPayArgs {
    public int payType;

    public AlipayChannel(GPSDKPayArgs args, int payType) {
        super(args);
        this.payType = payType;
    }
}
