/*
 * Requests the category with the given id, asking for page 0 with a size of 1, inside a packet
 * from buildRequest(1706, …) sent asynchronously to gameGiftWelfareUrl, and returns the result of
 * sendAsyncDefault.
 */
package com.veltevio.gpgame.module.market.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.CategoryProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class MarketCategoryRequest extends BaseRequest {
    public static boolean requestCategory(int id, RequestCallback callback) {
        CategoryProto.CategoryKey key = CategoryProto.CategoryKey.newBuilder().setId(id).build();
        CategoryProto.CategoryRequest request = CategoryProto.CategoryRequest.newBuilder().setKey(key).setPage(0).setSize(1).build();
        UserMessages.Packet requestEnvelope = buildRequest(1706, request.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.gameGiftWelfareUrl, requestEnvelope.toByteArray(), callback);
    }
}
