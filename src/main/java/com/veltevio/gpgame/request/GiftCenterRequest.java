package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.GiftProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class GiftCenterRequest extends BaseRequest {
    public static boolean requestGiftList(RequestCallback cb, GiftProto.XXGameGiftSoftDataListType listType, int startPos, int count) {
        // A null listType selects the gift-center list and ignores startPos and count, leaving
        // both unset in the query.
        GiftProto.GiftListQuery query = listType == null
                ? GiftProto.GiftListQuery.newBuilder().setListType(GiftProto.XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Gift_Center).build()
                : GiftProto.GiftListQuery.newBuilder().setCount(count).setStartPos(startPos).setListType(listType).build();

        // Command 1702; inner request command 16 selects the gift list.
        UserMessages.Packet packet = buildRequest(1702,
                GiftProto.GiftEnvelope.newBuilder()
                        .setListQuery(query)
                        .setVersion(0)
                        .setRequestCmd(16)
                        .build().bn());
        return ProtoRequest.getInstance().send(ServerUrls.gameGiftUrl, packet.bn(), cb);
    }

    public static boolean requestDefaultGiftList(RequestCallback cb) {
        // Because listType is null here, the 0 and 15 passed are never used.
        return requestGiftList(cb, null, 0, 15);
    }
}
