/*
 * Sends user actions on forum items, software, products and other users as unencrypted
 * asynchronous requests. Four methods wrap a BbsProto payload in a BbsResult with version 0 and a
 * type number that selects the action: 15 app action, 49 software info, 45 product and 43 record.
 * They pack it as packet type 1052 and post it to bbsDataUrl. sendFollowState instead uses a
 * GroupInfo payload of type 17. Only sendAppAction and sendRecordAction check the callback first
 * and return false without sending when it is null.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class ActionRequest extends BaseRequest {

    /**
     * 发送APP行为
     */
    public static boolean sendAppAction(boolean ignore, long id, int type, RequestCallback callback) {
        if (callback == null) return false;
        // 填充协议包
        BbsProto.AppAction appEntry = BbsProto.AppAction.newBuilder().setId(id).setType(type).setState(ignore ? 2 : 1).build();
        BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder().setVersion(0).setType(15).setAppAction(appEntry).build();
        // BbsResult payloads go under packet type 1052 to bbsDataUrl. The GroupInfo payload in
        // sendFollowState uses 1051 and bbsPostsUrl. Keep each type paired with its URL.
        UserMessages.Packet header = buildRequestFromMessage(1052, result.toByteString());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, header.toByteArray(), callback);
    }

    /**
     * 发送软件资源信息
     */
    public static boolean sendSoftwareInfo(long softwareId, RequestCallback callback) {
        // There is no null check on the callback here, so the request goes to sendAsyncDefault
        // whatever callback is passed, unlike in sendAppAction.
        BbsProto.SoftwareInfo entity = BbsProto.SoftwareInfo.newBuilder().setSoftwareId(softwareId).build();
        BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder().setVersion(0).setType(49).setSoftwareInfo(entity).build();
        UserMessages.Packet header = buildRequestFromMessage(1052, result.toByteString());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, header.toByteArray(), callback);
    }

    /**
     * 求礼包/资源状态
     */
    public static boolean sendProductAction(int productId, RequestCallback callback) {
        // productId is the only field set; the BbsResult type 45 selects the product action.
        BbsProto.ProductAction entity = BbsProto.ProductAction.newBuilder().setProductId(productId).build();
        BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder().setVersion(0).setType(45).setProductAction(entity).build();
        UserMessages.Packet header = buildRequestFromMessage(1052, result.toByteString());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, header.toByteArray(), callback);
    }

    /**
     * 关注或取消关注用户
     */
    public static boolean sendFollowState(boolean follow, int uin, RequestCallback callback) {
        // Like state is 1 when follow is true, otherwise 2.
        GroupProto.VoteState builder = GroupProto.VoteState.newBuilder().setCommentId(uin).setLikeState(follow ? 1 : 2).build();
        // The user id uin is placed in the commentId field of VoteState, and the GroupInfo type 17
        // selects the follow action.
        GroupProto.GroupInfo header = GroupProto.GroupInfo.newBuilder().setVersion(0).setType(17).setVoteState(builder).build();
        UserMessages.Packet message = buildRequestFromMessage(1051, header.toByteString());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsPostsUrl, message.toByteArray(), callback);
    }

    /**
     * 记录礼包相关的操作
     * @param giftId 礼包ID
     * @param platform 平台
     * @param actionCode 行为操作码
     */
    public static boolean sendRecordAction(int giftId, int platform, long actionCode, int type, RequestCallback callback) {
        boolean r = false;
        if (callback != null) {
            // giftId, platform, type and actionCode are copied into the RecordAction as given. A
            // null callback skips all of this, and the method returns the initial false.
            BbsProto.RecordAction builder = BbsProto.RecordAction.newBuilder().setGiftId(giftId).setPlatform(platform).setType(type).setActionCode(actionCode).build();
            BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder().setVersion(0).setType(43).setRecordAction(builder).build();
            UserMessages.Packet header = buildRequestFromMessage(1052, result.toByteString());
            r = ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, header.toByteArray(), callback);
        }
        return r;
    }

}
