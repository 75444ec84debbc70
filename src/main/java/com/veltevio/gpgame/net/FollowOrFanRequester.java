package com.veltevio.gpgame.net;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Requests for a user's community data: home, follows and fans, level, medals, and the users who
 * liked a post. Each sends an AccountProto.UserDataRequest as packet command 1058 to the bbs URL;
 * the reply is parsed as ChildCommentProtos.PostListResponse. Returns false when nothing was sent.
 */
public class FollowOrFanRequester {

    public static final int TYPE_USER_HOME = 1;
    public static final int TYPE_RELATION_LIST = 2;
    public static final int TYPE_LEVEL = 3;
    public static final int TYPE_MEDALS = 4;
    public static final int TYPE_POST_ZAN_LIST = 5;

    /** The logged-in user's fans (isFan) or follows, count entries after the item with id cursor. */
    public static boolean requestList(boolean isFan, long cursor, int count, RequestCallback callback) {
        return send(newRequest(TYPE_RELATION_LIST).setIsFan(isFan).setCursor(cursor).setCount(count), callback);
    }

    /** Level, experience and level rewards of the user. */
    public static boolean requestLevel(long uin, RequestCallback callback) {
        return send(newRequest(TYPE_LEVEL).setUid(uin), callback);
    }

    public static boolean requestMedals(long uin, RequestCallback callback) {
        return send(newRequest(TYPE_MEDALS).setUid(uin), callback);
    }

    public static boolean requestPostZanList(int topicId, int forumId, long cursor, int count, RequestCallback callback) {
        return send(newRequest(TYPE_POST_ZAN_LIST).setTopicId(topicId).setForumId(forumId).setCursor(cursor).setCount(count), callback);
    }

    static boolean requestUserHome(long uid, boolean withDetail, RequestCallback callback) {
        return send(newRequest(TYPE_USER_HOME).setUid(uid).setWithDetail(withDetail), callback);
    }

    private static AccountProto.UserDataRequest.Builder newRequest(int type) {
        return AccountProto.UserDataRequest.newBuilder().setType(type);
    }

    private static boolean send(AccountProto.UserDataRequest.Builder request, RequestCallback callback) {
        byte[] packet = BaseRequest.buildRequest(1058, request.build().toByteArray()).toByteArray();
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, packet, callback);
    }
}
