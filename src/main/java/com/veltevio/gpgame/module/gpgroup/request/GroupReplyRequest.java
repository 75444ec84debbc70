/*
 * Sends the asynchronous BBS query for one comment's child comments, with the reply delivered to
 * the callback.
 */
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
     * 请求一条评论的子评论列表
     */
    public static boolean sendChildCommentQuery(int groupId, int postId, int commentId, int offset, int count, RequestCallback callback) {
        // Field mapping: groupId goes to generalId, postId to giftId, count to floorId, offset to
        // replyId and commentId to tempId.
        BbsProto.ReplyParams params = BbsProto.ReplyParams.newBuilder()
                .setGeneralId(groupId)
                .setGiftId(postId)
                .setFloorId(count)
                .setReplyId(offset)
                .setTempId(commentId)
                .build();
        // Unlike the other BbsResult requests in this package, this one sets result 0 rather than
        // version 0, with type 19 under command 1052.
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
