/*
 * Sends group membership requests asynchronously. Each method builds an inner GroupMessage with a
 * type number and one parameter message, wraps it with buildRequest into a Packet, and passes the
 * bytes and the caller's RequestCallback to ProtoRequest.sendAsyncDefault against GROUP_URL. Each
 * method returns the boolean from sendAsyncDefault, while the reply arrives through the callback.
 * All four methods use the same command number and set result to 0.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.model.group.BlacklistParams;
import com.veltevio.gpgame.model.group.FollowIds;
import com.veltevio.gpgame.model.group.GroupMessage;
import com.veltevio.gpgame.model.group.InviteParams;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

import java.util.List;

/**
 * 群成员对应的网络请求
 */
public class GroupMemberRequest extends BaseRequest {

    /**
     * 发送群列表查询信息
     */
    public static boolean sendGroupListQuery(GroupProtos.GroupListType listType, int begin, RequestCallback callback) {
        // begin sets the start position and the limit is a fixed constant; the list type is sent
        // as target info.
        InviteParams params = InviteParams.newBuilder().setBegin(begin).setLimit(1000000).setTargetInfo(listType).build();
        UserMessages.Packet message = buildRequest(
                1050,
                GroupMessage.newBuilder().setResult(0).setType(3)
                        .setInviteParams(params).build().toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.GROUP_URL, message.toByteArray(), callback);
    }

    public static boolean sendGroupListQueryWithType(GroupProtos.GroupListType listType, int optionType, RequestCallback callback) {
        // Same message as sendGroupListQuery, but optionType is set instead of begin, so no start
        // position is sent.
        InviteParams params = InviteParams.newBuilder().setLimit(1000000).setOptionType(optionType).setTargetInfo(listType).build();
        UserMessages.Packet message = buildRequest(
                1050,
                GroupMessage.newBuilder().setResult(0).setType(3)
                        .setInviteParams(params).build().toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.GROUP_URL, message.toByteArray(), callback);
    }

    /**
     * 群关注Or取消关注
     */
    public static boolean sendFollowUpdate(boolean followType, int[] followIds, RequestCallback callback) {
        // followType true becomes 0 and false becomes 1. This is the same payload that
        // GroupInfoRequest.sendFollowRequest sends synchronously.
        FollowIds.Builder followIdsBuilder = FollowIds
                .newBuilder()
                .setFollowType(followType ? 0 : 1);

        // A null array throws NullPointerException; ids keep their array order.
        for (int i = 0; i < followIds.length; i++) {
            followIdsBuilder.addFollowId(followIds[i]);
        }

        UserMessages.Packet message = buildRequest(
                1050,
                GroupMessage
                        .newBuilder()
                        .setFollowIds(followIdsBuilder).setResult(0)
                        .setType(1)
                        .build()
                        .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.GROUP_URL, message.toByteArray(), callback);
    }

    public static boolean sendBlacklistUpdate(List<GroupProtos.BlacklistEntry> entries, RequestCallback callback) {
        // Entries are added in list order; an empty list still sends a request.
        BlacklistParams param = BlacklistParams.newBuilder()
                .addAllEntries(entries)
                .build();
        // Message type 5 separates this from the follow (1) and list (3) messages sent under the
        // same command.
        UserMessages.Packet message = buildRequest(
                1050,
                GroupMessage
                        .newBuilder()
                        .setBlacklistParams(param)
                        .setResult(0)
                        .setType(5)
                        .build()
                        .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.GROUP_URL, message.toByteArray(), callback);
    }
}
