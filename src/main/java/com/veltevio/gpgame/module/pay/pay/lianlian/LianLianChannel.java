package com.veltevio.gpgame.module.pay.pay.lianlian;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

/** Channel args of the LianLian bank card channel. */
public class LianLianChannel extends ChannelPayArgs {

    public LianLianChannel(GPSDKPayArgs args) {
        super(args);
    }
}
