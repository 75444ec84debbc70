/*
 * Sends one asynchronous BBS request for the activity notice list, with the reply delivered to the
 * caller's callback.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * 群公告对应的网络协议消息
 */
public class GroupNoticeRequest extends BaseRequest {
    /**
     * 请求群活动列表
     */
    public static boolean sendActivityListQuery(int offset, RequestCallback callback) {
        // offset travels in the groupId field of NoticeParams. The notice type is fixed at 2, and
        // each page asks for 15 entries.
        BbsProto.NoticeParams param =
                BbsProto.NoticeParams.newBuilder().setNoticeType(2).setGroupId(offset)
                        .setCount(15).build();

        // The BbsResult wrapper carries version 0 and type 9 under command 1052 and is posted to
        // BBS_DATA_URL.
        UserMessages.Packet message = buildRequest(
                1052,
                BbsProto.BbsResult.newBuilder()
                        .setVersion(0)
                        .setType(9)
                        .setNoticeParams(param)
                        .build()
                        .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.BBS_DATA_URL, message.toByteArray(), callback);
    }
}
