/*
 * Pairs the common payment arguments with the order string; PribeTra rejects it with 4000 unless
 * the string contains "_".
 */
package com.veltevio.gpgame.module.pay.pay.pribetra;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

public class PribeTraArgs extends ChannelPayArgs {
    public String orderString = "";
    public PribeTraArgs(GPSDKPayArgs args, String orderString){
        super(args);
        this.orderString = orderString;
    }
}
