/*
 * Requests banner data for a page. A BannerQuery is built carrying a lookup key, the device client
 * header, the page id and the page index. It is sent as raw bytes rather than inside a command
 * Packet, and is decoded asynchronously under the lookup key.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class BannerRequest extends BaseRequest {
    public static boolean requestBanner(int pageId, RequestCallback callback) {
        // Shorthand for the first page, with page index 0.
        return requestBannerPaged(pageId, 0, callback);
    }

    public static boolean requestBannerPaged(int pageId, int pageIndex, RequestCallback callback) {
        UserMessages.RequestInfo requestInfo = buildLookupKey("REQUEST_GAME_MARKET_Banner_DATA");
        GameProto.BannerQuery query = GameProto.BannerQuery.newBuilder()
                .setRequestInfo(requestInfo)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setPageIndex(pageIndex)
                .setPageId(pageId)
                .build();
        // The body is the query itself rather than a Packet, so no uin or login key goes with it.
        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.twoDimensionCodeUrl, query.toByteArray(), callback, requestInfo.getKey());
    }
}
