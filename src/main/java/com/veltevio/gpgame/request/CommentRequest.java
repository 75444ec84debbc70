package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.CommentData;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.xxlib.utils.ClientUtils;

/**
 * Comment packets are built with buildRequest from raw bytes, not buildRequestFromMessage. All use
 * packet type 1701 and commentUrl. Command 1 lists, 3 edits and 5 scores.
 */
public class CommentRequest extends BaseRequest {

    /**
     * Asks for a page of the game's comments after lastCommentId (0 for the first page), with its
     * score.
     */
    public static boolean requestComments(int gameId, String gameName, int lastCommentId, int count, RequestCallback callback) {
        // The post type is always 1.
        CommentData.CommentPost builder = CommentData.CommentPost.newBuilder().setGiftId(gameId).setCmdId(lastCommentId).setUin(count).setType(1).setContent(gameName).build();
        CommentData.CommentPacket result = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(1).setCommentPost(builder).build();
        UserMessages.Packet header = buildRequest(1701, result.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, header.toByteArray(), callback);
    }

    /**
     * Posts a comment, or a reply to comment replyToId when that is not negative.
     */
    public static boolean sendComment(int gameId, int replyToId, String gameName, String content, RequestCallback callback) {

        // The new comment's own id is 0. The comment being answered goes in the reply target
        // instead.
        CommentData.Comment.Builder entry = CommentData.Comment.newBuilder().setGiftId(gameId).setCommentId(0).setContent(content).setClientInfo(ClientUtils.getClientInfo());
        // Only a negative replyToId leaves out the reply target, so 0 is still sent as a target id.
        if (replyToId >= 0)
            entry.setReplyTarget(CommentData.ReplyTarget.newBuilder().setCommentId(replyToId).build());

        // The builder is built when passed here, so fields set on entry after this line would not
        // be sent.
        CommentData.CommentEdit builder = CommentData.CommentEdit.newBuilder().setComment(entry)
                .setEditType(CommentData.CommentEditType.XXCommentEditType_New).setUin(gameName).build();

        CommentData.CommentPacket header = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(3).setCommentEdit(builder).build();
        UserMessages.Packet body = buildRequest(1701, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, body.toByteArray(), callback);

    }


    /**
     * 删除评论
     */
    public static boolean sendCommentRemove(int gameId, String gameName, int commentId, RequestCallback callback) {
        // Removal sends only the gift and comment ids. The edit type, not the command, tells it
        // apart from a reply.
        CommentData.Comment builder = CommentData.Comment.newBuilder().setGiftId(gameId).setCommentId(commentId).build();
        CommentData.CommentEdit innerBuilder = CommentData.CommentEdit.newBuilder().setComment(builder)
                .setEditType(CommentData.CommentEditType.XXCommentEditType_Remove).setUin(gameName).build();

        CommentData.CommentPacket header = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(3).setCommentEdit(innerBuilder).build();
        UserMessages.Packet body =  buildRequest(1701, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, body.toByteArray(), callback);

    }

    /**
     * Sends the user's score for the game, 1 to 5.
     */
    public static boolean sendScore(int gameId, String gameName, int score, RequestCallback callback) {

        CommentData.CommentLike builder = CommentData.CommentLike.newBuilder().setCommentId(score).setGiftId(gameId).setUin(gameName).build();
        CommentData.CommentPacket header = CommentData.CommentPacket.newBuilder().setVersion(0).setCmd(5).setCommentLike(builder).build();
        UserMessages.Packet body = buildRequest(1701, header.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.commentUrl, body.toByteArray(), callback);

    }


}
