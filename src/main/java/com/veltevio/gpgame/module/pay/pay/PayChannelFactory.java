/*
 * Maps a pay type number to a fresh PayHandler on every call, so no handler state is shared
 * between payments.
 */
package com.veltevio.gpgame.module.pay.pay;

import com.veltevio.gpgame.module.pay.pay.ecopay.PayecoPay;
import com.veltevio.gpgame.module.pay.pay.ipaynow.WechatPayHandler;
import com.veltevio.gpgame.module.pay.pay.mo9pay.Mo9Pay;
import com.veltevio.gpgame.module.pay.pay.pribetra.PribeTra;
import com.veltevio.gpgame.module.pay.pay.qrcode.YeepayPayHandler;

/**
 * The handler of a pay type (PayCenter.toPayChannel numbering). Type 7 and unknown types get a
 * handler that answers 1001 (channel not available).
 */
public class PayChannelFactory {

    public static PayHandler createChannel(int type) {
        switch (type) {
            case 1:
            case 3:
            case 5:
            case 2:
            case 4:
                // Types 1 to 5 share UnservedChannelPay, which answers 6001 so callers take their
                // not-paid path.
                return new UnservedChannelPay();
            case 6:
                return new PayecoPay();
            case 8:
                return new Mo9Pay();
            case 9:
                return new WechatPayHandler();
            case 10:
                return new PribeTra();
            case 11:
                return new YeepayPayHandler();
            default:
                // Type 7 and every other unlisted number land here: the handler makes no request
                // and answers 1001.
                return new PayHandler() {
                    @Override
                    public ChargeResult pay(ChannelPayArgs args) {
                        ChargeResult result = new ChargeResult();
                        result.code = 1001;
                        return result;
                    }
                };
        }
    }
}
