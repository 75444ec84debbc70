/*
 * Sends the pay centre's five calls, numbered 1 to 5 (pay info, order submit, coin or voucher pay,
 * order status, balance). Each is a PayCenterQuery that send wraps into a user packet and posts
 * synchronously. The transport's error code then becomes a RequestResult, and the reply body is
 * parsed into the message chosen by the call number.
 */
package com.veltevio.gpgame.module.pay.request;

import com.google.protobuf.ByteString;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.request.builder.PayOrderBuilder;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.wire.format.PayloadData;

/**
 * The pay SDK's requests to the pay centre. Each one blocks, so callers run it on a worker thread.
 * The body is a PayRequest (PayOrderBuilder, with the pay session's user) carrying a
 * PayCenterQuery, sent as command 1059 to payCenterUrl; the reply body is the message of the
 * request type.
 */
public class PayCenterRequest {

    private static final int CMD_PAY_CENTER = 1059;

    /** Pay info for the goods: channels, coin balance, discount, usable vouchers. */
    public RequestResult queryPayInfo(ChannelPayArgs args) {
        return send(1, query(args).build());
    }

    /** Creates the order (recharge number, channel tokens) for the channel and price in args. */
    public RequestResult submitOrder(ChannelPayArgs args, boolean useVoucher, PayProto.ItemMessage voucher) {
        // args is passed to query as GPSDKPayArgs. The channel number is translated by
        // PayCenter.toPayChannel, and the price comes from args.price, not mItemPrice.
        PayProto.PayCenterQuery.Builder query = query(args)
                .setChannel(PayCenter.toPayChannel(args.channelType))
                .setPrice(args.price)
                .setUseVoucher(useVoucher);
        // useVoucher is sent as given; a voucher id is added only when a voucher is passed.
        if (voucher != null) {
            query.setVoucherId(voucher.getId());
        }
        return send(2, query.build());
    }

    /** Spends the coin balance (and the voucher, if any) on the goods. */
    public RequestResult payByVoucher(GPSDKPayArgs args, PayProto.ItemMessage voucher) {
        PayProto.PayCenterQuery.Builder query = query(args);
        // Without a voucher, useVoucher is left unset and no id is sent.
        if (voucher != null) {
            query.setUseVoucher(true).setVoucherId(voucher.getId());
        }
        return send(3, query.build());
    }

    public RequestResult queryOrderStatus(String orderId) {
        // A null order id is sent as an empty string, since generated protobuf string setters
        // reject null.
        return send(4, PayProto.PayCenterQuery.newBuilder().setOrderId(orderId == null ? "" : orderId).build());
    }

    /** Coin balance and the recharge channels. */
    public RequestResult queryBalance() {
        return send(5, PayProto.PayCenterQuery.newBuilder().build());
    }

    private static PayProto.PayCenterQuery.Builder query(GPSDKPayArgs args) {
        // Each nullable string becomes "" because generated protobuf setters throw on null; price
        // and count go as they are.
        return PayProto.PayCenterQuery.newBuilder()
                .setItemId(args.mItemId == null ? "" : args.mItemId)
                .setItemName(args.mItemName == null ? "" : args.mItemName)
                .setItemPrice(args.mItemPrice)
                .setItemCount(args.mItemCount)
                .setSerialNumber(args.mSerialNumber == null ? "" : args.mSerialNumber)
                .setPaymentDes(args.mPaymentDes == null ? "" : args.mPaymentDes)
                .setReserved(args.mReserved == null ? "" : args.mReserved)
                .setStorePay(args.getIsGuopanGameStorePay());
    }

    private RequestResult send(int type, PayProto.PayCenterQuery query) {
        PayloadData payload = PayloadData.newBuilder().setData(query.toByteString()).build();
        // The query bytes ride in a PayloadData, which PayOrderBuilder wraps together with the
        // call number.
        UserMessages.PayRequest payRequest = PayOrderBuilder.createPayInfo(type, payload);
        // Uin and login key are read at send time, so each request uses whatever session login
        // last stored.
        UserMessages.Packet packet = BaseRequest.buildRequestForUser(CMD_PAY_CENTER, payRequest.toByteArray(),
                UserSession.getUserInfo().getUin(), UserSession.getLoginKey());
        ProtoResult reply = ProtoRequest.getInstance().sendSyncDefault(ServerUrls.payCenterUrl, packet.toByteArray());

        RequestResult result = new RequestResult();
        // Both 1000 and 1006 count as success, and errCode stays 0.
        if (reply.errorCode == 1000 || reply.errorCode == 1006) {
            try {
                // Data may arrive as a ByteString or a byte array; any other type fails the cast
                // and, like a bad body, ends as 1003 with the exception text.
                ByteString body = reply.data instanceof ByteString ? (ByteString) reply.data
                        : ByteString.copyFrom((byte[]) reply.data);
                result.data = parse(type, body);
            } catch (Exception e) {
                result.errCode = 1003;
                result.extra = e.toString();
            }
        } else if (reply.errorCode == 1001) {
            // 1001 is reported as 201 with extra "1002", the login-expired answer.
            result.errCode = 201;
            result.extra = "1002";
        } else if (reply.errorCode == 1008 || reply.errorCode == 1998 || reply.errorCode == 1999) {
            // 1008, 1998 and 1999 collapse into 300 and keep the server's message.
            result.errCode = 300;
            result.extra = reply.message == null ? "" : reply.message;
        } else {
            result.errCode = reply.errorCode;
            result.extra = reply.message == null ? "" : reply.message;
        }
        return result;
    }

    private static Object parse(int type, ByteString body) throws Exception {
        // Types 2, 3 and 4 have their own reply messages; 1, 5 and any other number parse as
        // PayInitResponse.
        switch (type) {
            case 2:
                return PayProto.RechargeResponse.parseFrom(body);
            case 3:
                return PayProto.PayResponse.parseFrom(body);
            case 4:
                return PayProto.RechargeResponse2.parseFrom(body);
            default:
                return PayProto.PayInitResponse.parseFrom(body);
        }
    }
}
