/*
 * Builds the gift list request. A GiftListQuery is wrapped in a version 0 envelope with request
 * command 16, packed under command 1702 with the user's login, and sent to the game gift URL.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GiftProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class GiftCenterRequest extends BaseRequest {
    public static boolean requestGiftList(RequestCallback cb, GiftProtos.GiftDataListType listType, int startPos, int count) {
        // A null listType selects the gift center list and leaves startPos and count unset, so the
        // paging values passed in are ignored.
        GiftProtos.GiftListQuery query = listType == null
                ? GiftProtos.GiftListQuery.newBuilder().setListType(GiftProtos.GiftDataListType.XXGameGiftSoftDataListType_Gift_Center).build()
                : GiftProtos.GiftListQuery.newBuilder().setCount(count).setStartPos(startPos).setListType(listType).build();

        UserMessages.Packet packet = buildRequest(1702,
                GiftProtos.GiftEnvelope.newBuilder()
                        .setListQuery(query)
                        .setVersion(0)
                        .setRequestCmd(16)
                        .build().toByteArray());
        return ProtoRequest.getInstance().send(ServerUrls.gameGiftUrl, packet.toByteArray(), cb);
    }

    public static boolean requestDefaultGiftList(RequestCallback cb) {
        // Passes null, so the 0 and 15 never reach the query and the server gets the gift center
        // type with no paging fields.
        return requestGiftList(cb, null, 0, 15);
    }
}
