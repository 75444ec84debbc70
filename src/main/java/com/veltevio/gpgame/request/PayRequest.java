/*
 * Pay and order queries that are all built the same way. A small query is set on a version 0
 * wrapper with an inner request command, packed by buildRequest with the user's uin and login key,
 * and sent through sendWithKey using the same key string for every call. The two pay info calls
 * use command 1056 and the pay center URL. The order, balance, account and token calls all share
 * command 1060 and the float URL. On the wire, only the inner command and the query field tell
 * these calls apart.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.log.Logger;

public class PayRequest extends BaseRequest {
    public static long lastRequestTime = 0;

    /**
     * Pay info uses an empty query and inner command 17.
     */
    public static boolean requestPayInfo(RequestCallback cb){
        PayProto.PayInfoQuery query = PayProto.PayInfoQuery.newBuilder().build();
        UserMessages.Packet packet = buildRequest(1056,
                PayProto.VoucherDetailResponse.newBuilder()
                        .setPayInfoQuery(query)
                        .setVersion(0)
                        .setRequestCmd(17)
                        .build().toByteArray());
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.payCenterUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }

    /**
     * Uses inner command 19, with the card id as the only query field.
     */
    public static boolean requestPayInfoById(int cardId, RequestCallback cb){
        PayProto.PayIdQuery query = PayProto.PayIdQuery.newBuilder()
                .setCardId(cardId)
                .build();
        UserMessages.Packet packet = buildRequest(1056,
                PayProto.VoucherDetailResponse.newBuilder()
                        .setPayIdQuery(query)
                        .setVersion(0)
                        .setRequestCmd(19)
                        .build().toByteArray());
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.payCenterUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }

    /**
     * Uses inner command 7, and the search request carries the game id, the filter type and the
     * page index.
     */
    public static boolean requestPayOrder(int pageIdx, int filterType, int gameId, RequestCallback cb){
        MessageProtos.MessageSearchRequest searchRqt = MessageProtos.MessageSearchRequest.newBuilder()
                .setGameId(gameId)
                .setFilterType(filterType)
                .setPageIndex(pageIdx)
                .build();
        UserMessages.Packet packet = buildRequest(1060,
                MessageProtos.MessageListResponse.newBuilder()
                        .setSearchRequest(searchRqt)
                        .setVersion(0)
                        .setRequestCmd(7)
                        .build().toByteArray());
        // Logs the target URL before sending; requestPayBalance logs in the same way.
        Logger.log("PayRequest", ServerUrls.floatUrl);
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.floatUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }

    /**
     * Uses inner command 21 with an empty count request.
     */
    public static boolean requestPayBalance(RequestCallback cb){
        MessageProtos.MessageCountRequest countRqt = MessageProtos.MessageCountRequest.newBuilder().build();
        UserMessages.Packet packet = buildRequest(1060,
                MessageProtos.MessageListResponse.newBuilder()
                        .setCountRequest(countRqt)
                        .setVersion(0)
                        .setRequestCmd(21)
                        .build().toByteArray());
        Logger.log("PayRequest", ServerUrls.floatUrl);
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.floatUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }

    /**
     * Uses inner command 3 with an empty history request.
     */
    public static boolean requestPayAccount(RequestCallback cb){
        MessageProtos.MessageHistoryRequest historyRqt = MessageProtos.MessageHistoryRequest.newBuilder().build();
        UserMessages.Packet packet = buildRequest(1060,
                MessageProtos.MessageListResponse.newBuilder()
                        .setHistoryRequest(historyRqt)
                        .setVersion(0)
                        .setRequestCmd(3)
                        .build().toByteArray());
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.floatUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }

    /**
     * Uses inner command 23, and the token goes in the by-key request.
     */
    public static boolean requestPayByToken(String token, RequestCallback cb){
        MessageProtos.MessageByKeyRequest keyRqt = MessageProtos.MessageByKeyRequest.newBuilder()
                .setToken(token)
                .build();
        UserMessages.Packet packet = buildRequest(1060,
                MessageProtos.MessageListResponse.newBuilder()
                .setVersion(0)
                .setByKeyRequest(keyRqt)
                .setRequestCmd(23)
                .build().toByteArray());
        return ProtoRequest.getInstance().sendWithKey(ServerUrls.floatUrl, packet.toByteArray(),
                cb, "YOUR_REQUEST_KEY");
    }
}
