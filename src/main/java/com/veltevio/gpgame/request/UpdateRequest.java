/*
 * Asks for update information. An UpdateQuery carrying the REQUEST_UPDATE lookup key and the
 * device client header is sent as bare bytes to the update URL, with no command Packet or login
 * key, and is decoded asynchronously under that key.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.UpdateProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class UpdateRequest extends BaseRequest {
    public static boolean requestUpdate(RequestCallback cb) {
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        UserMessages.RequestInfo info = buildLookupKey("REQUEST_UPDATE");
        UpdateProto.UpdateQuery query = UpdateProto.UpdateQuery.newBuilder()
                .setRequestInfo(info)
                .setClientHeader(header)
                .build();

        return ProtoRequest.getInstance().sendAsyncDecoded(ServerUrls.updateUrl, query.toByteArray(), cb, info.getKey());
    }
}
