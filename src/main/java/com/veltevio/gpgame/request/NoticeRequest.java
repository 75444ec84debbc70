/*
 * Asks the control server for the notice list. An empty NoticeListRequest goes into a NoticePacket
 * with command 1, is packed as packet type 1710 and is sent with sendAsyncDefault.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.NoticeProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ResponseCallback;

public class NoticeRequest extends BaseRequest {

    /**
     * Returns nothing, so whether sendAsyncDefault accepted the request is not passed on to the
     * caller.
     */
    public static void sendNoticeList(ResponseCallback callback) {
        NoticeProtos.NoticeListRequest listRequest = NoticeProtos.NoticeListRequest
                .newBuilder()
                .build();
        NoticeProtos.NoticePacket noticePacket = NoticeProtos.NoticePacket.newBuilder().setVersion(0).setCmd(1).setNoticeList(listRequest).build();
        UserMessages.Packet packet = buildRequest(1710, noticePacket.toByteArray());
        ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.controlUrl, packet.toByteArray(), callback);
    }

}
