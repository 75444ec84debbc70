package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.NoticeProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ResponseCallback;

public class NoticeRequest extends BaseRequest {

    /**
     * The send result is dropped, so callers cannot tell whether the request was queued. It uses
     * packet type 1710 and controlUrl.
     */
    public static void sendNoticeList(ResponseCallback callback) {
        NoticeProtos.NoticeListRequest builder = NoticeProtos.NoticeListRequest
                .newBuilder()
                .build();
        NoticeProtos.NoticePacket header = NoticeProtos.NoticePacket.newBuilder().setVersion(0).setCmd(1).setNoticeList(builder).build();
        UserMessages.Packet body = buildRequest(1710, header.toByteArray());
        ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.controlUrl, body.toByteArray(), callback);
    }

}
