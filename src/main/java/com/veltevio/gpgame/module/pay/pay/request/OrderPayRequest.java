package com.veltevio.gpgame.module.pay.pay.request;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

/**
 * Channel args of a top-up card payment: the order the server made (rechargeNum, notifyUrl) and
 * the card (number, password, card type code, face value).
 */
public class OrderPayRequest extends ChannelPayArgs {
    public String rechargeNum = "";
    public String notifyUrl = "";
    public float itemPrice;
    public String cardNumber = "";
    public String cardPassword = "";
    public String cardType = "";
    public int denomination;

    public OrderPayRequest(GPSDKPayArgs args) {
        super(args);
    }
}
