package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.ClientUtils;

/**
 * Comment packets are built with buildRequest from raw bytes, not buildRequestFromMessage. All use
 * packet type 1701 and commentUrl. Command 1 posts, 3 edits and 5 likes.
 */
public class CommentRequest extends BaseRequest {

    /**
     * 发送评论
     */
    public static boolean sendCommentPost(int giftId, String content, int cmdId, int uin, RequestCallback callback) {
        // The post type is always 1.
        CommentData.CommentPost builder = CommentData.CommentPost.newBuilder().setGiftId(giftId).setCmdId(cmdId).setUin(uin).setType(1).setContent(content).build();
        CommentData.CommentPacket result = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(1).setCommentPost(builder).build();
        UserMessages.Packet header = buildRequest(1701, result.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, header.toByteArray(), callback);
    }

    /**
     * 回复评论
     */
    public static boolean sendCommentReply(int giftId, int cmdId, String uin, String content, RequestCallback callback) {

        // The new comment's own id is 0. The comment being answered goes in the reply target
        // instead.
        CommentData.Comment.Builder entry = CommentData.Comment.newBuilder().setGiftId(giftId).setCommentId(0).setContent(content).setClientInfo(ClientUtils.getClientInfo());
        // Only a negative cmdId leaves out the reply target, so 0 is still sent as a target id.
        if (cmdId >= 0)
            entry.setReplyTarget(CommentData.ReplyTarget.newBuilder().setCommentId(cmdId).build());

        // The builder is built when passed here, so fields set on entry after this line would not
        // be sent.
        CommentData.CommentEdit builder = CommentData.CommentEdit.newBuilder().setComment(entry)
                .setEditType(CommentData.CommentEditType.XXCommentEditType_New).setUin(uin).build();

        CommentData.CommentPacket header = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(3).setCommentEdit(builder).build();
        UserMessages.Packet body = buildRequest(1701, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, body.toByteArray(), callback);

    }


    /**
     * 删除评论
     */
    public static boolean sendCommentRemove(int giftId, String uin, int commentId, RequestCallback callback) {
        // Removal sends only the gift and comment ids. The edit type, not the command, tells it
        // apart from a reply.
        CommentData.Comment builder = CommentData.Comment.newBuilder().setGiftId(giftId).setCommentId(commentId).build();
        CommentData.CommentEdit innerBuilder = CommentData.CommentEdit.newBuilder().setComment(builder)
                .setEditType(CommentData.CommentEditType.XXCommentEditType_Remove).setUin(uin).build();

        CommentData.CommentPacket header = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(3).setCommentEdit(innerBuilder).build();
        UserMessages.Packet body =  buildRequest(1701, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, body.toByteArray(), callback);

    }

    /**
     * 点赞评论
     */
    public static boolean sendCommentLike(int giftId, String uin, int commentId, RequestCallback callback) {

        CommentData.CommentLike builder = CommentData.CommentLike.newBuilder().setCommentId(commentId).setGiftId(giftId).setUin(uin).build();
        CommentData.CommentPacket header = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(5).setCommentLike(builder).build();
        UserMessages.Packet body = buildRequest(1701, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, body.toByteArray(), callback);

    }


}
