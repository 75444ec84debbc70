package com.veltevio.gpgame.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.veltevio.gpgame.proto.GameProto;
import com.veltevio.gpgame.request.SearchRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Requests the pages send under these names, and the reading of a reply as the message a page
 * expects: the request classes decode a reply by command or lookup key, and some pages read the
 * same bytes as another message.
 */
public class NetApi {

    /** Hot search words of a platform (101 = this app); the reply is read as SearchHotWordRes. */
    public static boolean requestHotWords(int platform, RequestCallback callback) {
        return SearchRequest.requestHotSearchKeys(platform, expect(GameProto.SearchHotWordRes.class, callback));
    }

    /**
     * Wraps callback so that a decoded reply of another message type is parsed again, from its
     * bytes, as type. A reply that cannot be read as type reaches onError with code 1003.
     */
    public static RequestCallback expect(final Class<? extends MessageLite> type, final RequestCallback callback) {
        return new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                if (result.data instanceof MessageLite && !type.isInstance(result.data)) {
                    try {
                        result.data = type.getMethod("parseFrom", ByteString.class)
                                .invoke(null, ((MessageLite) result.data).toByteString());
                    } catch (Exception e) {
                        result.errorCode = 1003;
                        result.data = null;
                        callback.onError(result);
                        return;
                    }
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult result) {
                callback.onError(result);
            }
        };
    }
}
