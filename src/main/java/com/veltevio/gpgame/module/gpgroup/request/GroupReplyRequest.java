package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * 群评论对应的网络请求
 */
public class GroupReplyRequest extends BaseRequest {

    /**
     * 发起信息回复
     */
    public static boolean sendReplyCreate(int generalId, int giftId, int tempId, int replyId, int floorId, RequestCallback callback) {
        BbsProto.ReplyParams params = BbsProto.ReplyParams.newBuilder()
                .setGeneralId(generalId)
                .setGiftId(giftId)
                .setFloorId(floorId)
                .setReplyId(replyId)
                .setTempId(tempId)
                .build();
        UserMessages.Packet message = buildRequest(
                1052,
                BbsProto.BbsResult.newBuilder()
                        .setResult(0)
                        .setType(19)
                        .setReplyParams(params)
                        .build()
                        .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.BBS_DATA_URL, message.toByteArray(), callback);
    }
}
