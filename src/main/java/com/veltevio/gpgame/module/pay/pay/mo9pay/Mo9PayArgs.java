/*
 * Pairs the common payment arguments with the payment URL; a null or empty URL makes Mo9Pay fail
 * with 4000.
 */
package com.veltevio.gpgame.module.pay.pay.mo9pay;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

public class Mo9PayArgs extends ChannelPayArgs{
    public String payUrl;


    public Mo9PayArgs(GPSDKPayArgs arg, String url) {
        super(arg);
        payUrl = url;
    }
}
