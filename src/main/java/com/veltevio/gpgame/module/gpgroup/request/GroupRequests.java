/*
 * Builds one protobuf request per group or BBS operation and sends it through the ProtoRequest
 * singleton. Each method fills a payload message and wraps it in a BbsResult (queries) or a
 * GroupProto.GroupInfo (edits), whose type number names the payload and whose version is 0. It
 * then passes the serialized bytes to the inherited buildRequest with an envelope id and posts the
 * packet bytes to the matching server url; the two group-list requests instead wrap a GroupMessage
 * in envelope 1050 for GROUP_URL. Methods returning ProtoResult use sendSyncDefault and hand back
 * its result. The others use sendAsyncDefault, pass the reply to the RequestCallback and return
 * its boolean, except sendRecommendInfoQuery, which returns nothing. The class keeps no state, so
 * calls are independent and may come in any order.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.model.group.GroupMessage;
import com.veltevio.gpgame.model.group.InviteParams;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request2.ResponseCallback;

import java.util.List;

/**
 * Requests for group/BBS data exchange.
 * Message id 1052 is sent to the BBS data url, message id 1051 to the BBS posts url.
 */
public class GroupRequests extends BaseRequest {

    /**
     * Lists posts of one data type: groupId, postId, count, page and dataType go straight into a
     * ListRequest, and tag becomes the name of a GroupTag. Type 1 in the BbsResult selects the
     * ListRequest payload, and the call returns the synchronous ProtoResult.
     */
    public static ProtoResult sendPost(int groupId, int postId, int count, int page, String tag, GroupProtos.DataType dataType) {
        BbsProto.ListRequest listRequest = BbsProto.ListRequest.newBuilder().setGroupId(groupId).setPostId(postId).setCount(count).setDataType(dataType).setPage(page).setTag(GroupProtos.GroupTag.newBuilder().setName(tag).build()).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setListRequest(listRequest).setVersion(0).setType(1).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray());
    }

    /**
     * Posts an EditState for one post: isUp true sends New and false sends Remove. Type 5 selects
     * the EditState payload, which is sent synchronously in envelope 1051.
     */
    public static ProtoResult sendEditState(boolean isUp, int groupId, int postId) {
        GroupProto.EditState state = GroupProto.EditState.newBuilder()
                .setGroupId(groupId)
                .setPostId(postId)
                .setEditType(isUp ? GroupProtos.EditType.XXBBSEditType_New : GroupProtos.EditType.XXBBSEditType_Remove).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setEditState(state).setVersion(0).setType(5).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray());
    }

    /**
     * Builds exactly the message of sendEditState but sends it asynchronously; the reply reaches
     * callback and the return value is the boolean from sendAsyncDefault.
     */
    public static boolean sendEditStateWithCallback(boolean isUp, int groupId, int postId, RequestCallback callback) {
        GroupProto.EditState state = GroupProto.EditState.newBuilder()
                .setGroupId(groupId)
                .setPostId(postId)
                .setEditType(isUp ? GroupProtos.EditType.XXBBSEditType_New : GroupProtos.EditType.XXBBSEditType_Remove).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setEditState(state).setVersion(0).setType(5).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * Fetches a page of a post's comments. ownerOnly travels as an int: 1 for true, 0 for false.
     * Type 3 pairs with GroupSettings.
     */
    public static ProtoResult sendCommentListQuery(int groupId, int postId, int order, int lastCommentId, int count, boolean ownerOnly) {
        // The GroupSettings fields are reused under other names: groupId goes into type, postId
        // into id, order into flow, lastCommentId into lastPage and count into currPage. For
        // example groupId 7, postId 42 and count 20 are sent as type 7, id 42 and currPage 20.
        BbsProto.GroupSettings settings = BbsProto.GroupSettings.newBuilder().setType(groupId).setId(postId).setFlow(order).setLastPage(lastCommentId).setCurrPage(count).setAdd(ownerOnly ? 1 : 0).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setGroupSettings(settings).setVersion(0).setType(3).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray());
    }

    /**
     * Fetches one post's detail. Type 23 pairs with CountPair. sendPostDetailQueryWithCallback
     * builds the same message asynchronously.
     */
    public static ProtoResult sendPostDetailQuery(int groupId, int postId) {
        // groupId rides in the lastPage field and postId in currPage;
        // sendPostDetailQueryWithCallback uses the same layout.
        BbsProto.CountPair countPair = BbsProto.CountPair.newBuilder().setLastPage(groupId).setCurrPage(postId).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setCountPair(countPair).setVersion(0).setType(23).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray());
    }

    /**
     * Fetches the users who zanned a post. offset is widened to long for the proto field, so every
     * int value passes unchanged. Type 43 pairs with CounterRequest.
     */
    public static ProtoResult sendZanListQuery(int groupId, int postId, int offset, int count) {
        // The fields again carry other names: groupId goes into type, postId into id, offset into
        // flow and count into lastPage.
        BbsProto.CounterRequest request = BbsProto.CounterRequest.newBuilder().setType(groupId).setId(postId).setFlow((long) offset).setLastPage(count).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setCounterRequest(request).setVersion(0).setType(43).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray());
    }

    /**
     * Sends any comment edit synchronously. editType is a raw EditType number that valueOf(int)
     * turns into the enum constant, so it must be a number the enum defines. This is the
     * synchronous counterpart of sendCommentEdit, with the same type 3 and envelope 1051.
     */
    public static ProtoResult sendTypedRequest(GroupProtos.Comment comment, int editType) {
        GroupProto.CommentEdit commentEdit = GroupProto.CommentEdit.newBuilder().setComment(comment).setEditType(GroupProtos.EditType.valueOf(editType)).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setCommentEdit(commentEdit).setVersion(0).setType(3).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray());
    }

    /**
     * Collects or uncollects a post: collect true sends New and false sends Remove. Type 11 pairs
     * with ToggleEdit.
     */
    public static ProtoResult sendCollectEdit(int groupId, int postId, boolean collect) {
        // Unlike the hot, best and top marks further down, collecting is sent synchronously and
        // returns a ProtoResult.
        GroupProto.ToggleEdit toggleEdit = GroupProto.ToggleEdit.newBuilder()
                .setGroupId(groupId)
                .setPostId(postId)
                .setEditType(collect ? GroupProtos.EditType.XXBBSEditType_New : GroupProtos.EditType.XXBBSEditType_Remove).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setToggleEdit(toggleEdit).setVersion(0).setType(11).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendSyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray());
    }

    /**
     * Reports a post with edit type BadReport, inside a PostEdit of type 1 like sendEditPost and
     * sendRemovePost. Only the group id, post id and reason are placed in the post; the edit type,
     * not the payload type, tells these post edits apart.
     */
    public static boolean sendBadReport(int groupId, int postId, String reason, RequestCallback callback) {
        GroupProto.PostEdit postEdit = GroupProto.PostEdit.newBuilder()
                .setEditType(GroupProtos.EditType.XXBBSEditType_BadReport)
                .setPost(GroupProtos.GroupPost.newBuilder().setGroup(GroupProtos.GroupInfo.newBuilder().setGroupId(groupId)).setPostId(postId).setReason(reason)).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setPostEdit(postEdit).setVersion(0).setType(1).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * Sets or cancels the hot mark. Here cancel true sends Remove and false sends New, the reverse
     * of sendCollectEdit's mapping. Type 21 pairs with FlagEdit.
     */
    public static boolean sendHotEdit(int groupId, int postId, boolean cancel, RequestCallback callback) {
        GroupProto.FlagEdit flagEdit = GroupProto.FlagEdit.newBuilder()
                .setEditType(cancel ? GroupProtos.EditType.XXBBSEditType_Remove : GroupProtos.EditType.XXBBSEditType_New)
                .setGroupId(groupId).setPostId(postId).build();
        // The flag payload and type 21 are set after the version here; the order of builder
        // setters does not change the serialized message.
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(21).setFlagEdit(flagEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * Sets or cancels the best mark, with the same cancel mapping as sendHotEdit. Type 9 pairs with
     * StatusEdit.
     */
    public static boolean sendBestEdit(int groupId, int postId, boolean cancel, RequestCallback callback) {
        GroupProto.StatusEdit statusEdit = GroupProto.StatusEdit.newBuilder()
                .setEditType(cancel ? GroupProtos.EditType.XXBBSEditType_Remove : GroupProtos.EditType.XXBBSEditType_New)
                .setGroupId(groupId).setPostId(postId).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(9).setStatusEdit(statusEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * Sets or cancels the top mark, with the same cancel mapping as sendHotEdit. Type 7 pairs with
     * NoticeEdit.
     */
    public static boolean sendTopEdit(int groupId, int postId, boolean cancel, RequestCallback callback) {
        GroupProto.NoticeEdit noticeEdit = GroupProto.NoticeEdit.newBuilder()
                .setEditType(cancel ? GroupProtos.EditType.XXBBSEditType_Remove : GroupProtos.EditType.XXBBSEditType_New)
                .setGroupId(groupId).setPostId(postId).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(7).setNoticeEdit(noticeEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * Sends the caller's whole post: edit true marks it Modify for an existing post and false
     * marks it New. Every post edit shares payload type 1, so only the edit type distinguishes
     * them.
     */
    public static boolean sendEditPost(GroupProtos.GroupPost gPost, boolean edit, RequestCallback callback) {
        GroupProto.PostEdit postEdit = GroupProto.PostEdit.newBuilder().setPost(gPost).setEditType(edit ? GroupProtos.EditType.XXBBSEditType_Modify : GroupProtos.EditType.XXBBSEditType_New).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(1).setPostEdit(postEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    public static boolean sendRemovePost(GroupProtos.GroupPost gPost, RequestCallback callback) {
        // Builds a fresh post holding only the post id, the group id and the reason, so no other
        // field of gPost is sent with the Remove.
        GroupProtos.GroupPost post = GroupProtos.GroupPost.newBuilder()
                .setPostId(gPost.getPostId())
                .setGroup(GroupProtos.GroupInfo.newBuilder().setGroupId(gPost.getGroup().getGroupId()))
                .setReason(gPost.getReason()).build();
        GroupProto.PostEdit postEdit = GroupProto.PostEdit.newBuilder().setPost(post).setEditType(GroupProtos.EditType.XXBBSEditType_Remove).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(1).setPostEdit(postEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    public static boolean sendBadReportOperate(GroupProtos.GroupPost gPost, RequestCallback callback) {
        // Uses the same trimmed copy as sendRemovePost, sent here with edit type
        // BadReport_operate.
        GroupProtos.GroupPost post = GroupProtos.GroupPost.newBuilder()
                .setPostId(gPost.getPostId())
                .setGroup(GroupProtos.GroupInfo.newBuilder().setGroupId(gPost.getGroup().getGroupId()))
                .setReason(gPost.getReason()).build();
        GroupProto.PostEdit postEdit = GroupProto.PostEdit.newBuilder().setPost(post).setEditType(GroupProtos.EditType.XXBBSEditType_BadReport_operate).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(1).setPostEdit(postEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    public static boolean sendPostDetailQueryWithCallback(int groupId, int postId, RequestCallback callback) {
        // Asynchronous twin of sendPostDetailQuery: it uses the same CountPair layout, type 23 and
        // envelope 1052, and the reply goes to callback.
        BbsProto.CountPair countPair = BbsProto.CountPair.newBuilder().setLastPage(groupId).setCurrPage(postId).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setCountPair(countPair).setVersion(0).setType(23).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * Fetches a group's recommend info (its recommend cost and tags). The boolean from
     * sendAsyncDefault is dropped here. Type 51 pairs with IdRequest.
     */
    public static void sendRecommendInfoQuery(int groupId, RequestCallback callback) {
        BbsProto.IdRequest request = BbsProto.IdRequest.newBuilder().setId(groupId).build();
        BbsProto.BbsResult bbsResult = BbsProto.BbsResult.newBuilder().setIdRequest(request).setVersion(0).setType(51).build();
        UserMessages.Packet buildRequest = buildRequest(1052, bbsResult.toByteArray());
        ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, buildRequest.toByteArray(), callback);
    }

    public static boolean sendRestorePost(GroupProtos.GroupPost gPost, RequestCallback callback) {
        // Unlike sendRemovePost, the trimmed copy carries no reason; only the group id and post id
        // go out with the Restore edit.
        GroupProtos.GroupInfo info = GroupProtos.GroupInfo.newBuilder().setGroupId(gPost.getGroup().getGroupId()).build();
        GroupProtos.GroupPost post = GroupProtos.GroupPost.newBuilder().setPostId(gPost.getPostId()).setGroup(info).build();
        GroupProto.PostEdit postEdit = GroupProto.PostEdit.newBuilder().setPost(post).setEditType(GroupProtos.EditType.XXBBSEditType_Restore).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(1).setPostEdit(postEdit).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }

    /**
     * A user's groups of one list type, in envelope 1050 type 3 like the group-list request of
     * GroupMemberRequest. The reply is a GroupResponse.
     */
    public static boolean requestGroupList(GroupProtos.GroupListType listType, int uin, RequestCallback callback) {
        // The InviteParams carry the list type as target info, the user's uin and a fixed limit of
        // 1000000; the GroupMessage result field is set to 0 in the request.
        InviteParams params = InviteParams.newBuilder().setLimit(1000000).setTargetInfo(listType).setUin(uin).build();
        UserMessages.Packet buildRequest = buildRequest(1050, GroupMessage.newBuilder().setResult(0).setType(3).setInviteParams(params).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.GROUP_URL, buildRequest.toByteArray(), callback);
    }

    /**
     * Groups recommended for the installed games, envelope 1050 type 7. The reply is a GroupResponse
     * whose page holds the user's groups and the recommended ones.
     */
    public static boolean requestRecommendGroups(List<GroupProto.GameItem> gameList, RequestCallback callback) {
        // The games in gameList are added to the message in list order, and no other parameter is
        // sent.
        UserMessages.Packet buildRequest = buildRequest(1050, GroupMessage.newBuilder().setResult(0).setType(7).addAllGameItems(gameList).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.GROUP_URL, buildRequest.toByteArray(), callback);
    }

    /**
     * Replies to the floor comment commentId of a post: a CommentEdit New in envelope 1051 type 3,
     * the comment carrying the reply text. The reply is a GroupProto.GroupInfo whose reply_result
     * holds the new child comment.
     */
    public static boolean replyComment(int groupId, int postId, int commentId, String text, RequestCallback callback) {
        // The comment names the floor by commentId and holds the reply text in a Reply with count
        // 1, then goes out through sendCommentEdit.
        GroupProtos.Comment comment = GroupProtos.Comment.newBuilder().setGroupId(groupId).setPostId(postId)
                .setCommentId(commentId).setReplyInfo(GroupProtos.Reply.newBuilder().setContent(text).setCount(1)).build();
        return sendCommentEdit(comment, GroupProtos.EditType.XXBBSEditType_New, callback);
    }

    /**
     * Deletes the comment or child comment commentId of a post (CommentEdit Remove, type 3).
     */
    public static boolean deleteComment(int groupId, int postId, int commentId, RequestCallback callback) {
        // Only the three ids are set; sendCommentEdit pairs them with the Remove edit type.
        GroupProtos.Comment comment = GroupProtos.Comment.newBuilder().setGroupId(groupId).setPostId(postId)
                .setCommentId(commentId).build();
        return sendCommentEdit(comment, GroupProtos.EditType.XXBBSEditType_Remove, callback);
    }

    /**
     * Shared by replyComment and deleteComment: wraps the comment in a CommentEdit with type 3 and
     * envelope 1051, and sends it asynchronously to the posts url.
     */
    private static boolean sendCommentEdit(GroupProtos.Comment comment, GroupProtos.EditType editType, RequestCallback callback) {
        GroupProto.CommentEdit commentEdit = GroupProto.CommentEdit.newBuilder().setComment(comment).setEditType(editType).build();
        GroupProto.GroupInfo gInfo = GroupProto.GroupInfo.newBuilder().setCommentEdit(commentEdit).setVersion(0).setType(3).build();
        UserMessages.Packet buildRequest = buildRequest(1051, gInfo.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, buildRequest.toByteArray(), callback);
    }
}
