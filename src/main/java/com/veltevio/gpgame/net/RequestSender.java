package com.veltevio.gpgame.net;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.CouponProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Requests of the voucher service: command 1064 to payCenterUrl with a CouponResponse naming the
 * request. The callback gets the answer's part for that request: a BillProtos.BillResponse, or a
 * VoucherListProto.ConsumeRecordReply for the card records. Returns false when nothing was sent.
 */
public class RequestSender extends BaseRequest {

    /** The user's vouchers of the given type, page from 1. */
    public static boolean requestVouchers(int type, int pageIndex, int pageSize, RequestCallback callback) {
        return send(CouponProto.CouponResponse.newBuilder().setRequestCmd(1).setType(type)
                .setPageIndex(pageIndex).setPageSize(pageSize), false, callback);
    }

    public static boolean useGiftCode(String code, RequestCallback callback) {
        return send(CouponProto.CouponResponse.newBuilder().setRequestCmd(3).setGiftCode(code), false, callback);
    }

    /** Marks the user's new vouchers as seen. */
    public static boolean requestMarkVouchersRead(RequestCallback callback) {
        return send(CouponProto.CouponResponse.newBuilder().setRequestCmd(5), false, callback);
    }

    /** Consume records of one voucher card. */
    public static boolean requestCardRecords(int voucherId, RequestCallback callback) {
        return send(CouponProto.CouponResponse.newBuilder().setRequestCmd(7).setVoucherId(voucherId), true, callback);
    }

    private static boolean send(CouponProto.CouponResponse.Builder request, final boolean consumeRecords,
                                final RequestCallback callback) {
        UserMessages.Packet packet = buildRequest(1064, request.build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.payCenterUrl, packet.toByteArray(), new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                CouponProto.CouponResponse response = (CouponProto.CouponResponse) result.data;
                result.data = consumeRecords ? response.getConsumeRecords() : response.getBill();
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult result) {
                callback.onError(result);
            }
        });
    }
}
