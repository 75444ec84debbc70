package com.veltevio.gpgame.module.pay.pay;

/**
 * Stand-in for the pay channels whose SDK or gateway is not in the tree (Alipay and Alipay bank
 * card, LianLian bank card, the game/mobile top-up card gateway): no payment is made. It answers
 * 6001 (not paid), so the pay screens take their not-paid path.
 */
public class UnservedChannelPay implements PayHandler {

    @Override
    public ChargeResult pay(ChannelPayArgs args) {
        ChargeResult result = new ChargeResult();
        result.code = 6001;
        result.message = "";
        result.detail = "not paid";
        return result;
    }
}
