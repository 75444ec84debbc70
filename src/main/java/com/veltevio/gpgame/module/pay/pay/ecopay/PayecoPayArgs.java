/*
 * Pairs the common payment arguments with the order record sent to the plugin; a null order makes
 * PayecoPay end with 4000.
 */
package com.veltevio.gpgame.module.pay.pay.ecopay;

import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

public class PayecoPayArgs extends ChannelPayArgs {
    public PayProto.PayChannelInfo orderInfo;

    public PayecoPayArgs(GPSDKPayArgs arg, PayProto.PayChannelInfo ecoPayOrder) {
        super(arg);
        orderInfo = ecoPayOrder;
    }
}
