/*
 * Builds two group-related requests and sends them through ProtoRequest.sendSyncDefault, returning
 * its ProtoResult for the caller to inspect. Each method serializes an inner protobuf message and
 * wraps it with a numeric command via buildRequest into a Packet. The packet bytes then go to a
 * server URL: follow changes to GROUP_URL, the info query to BBS_DATA_URL.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.model.group.FollowIds;
import com.veltevio.gpgame.model.group.GroupMessage;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ProtoResult;

/**
 * 群信息相关的网络请求
 */
public class GroupInfoRequest extends BaseRequest {

    /**
     * 关注或取消关注
     */
    public static ProtoResult sendFollowRequest(boolean follow, int[] followIds) {
        FollowIds.Builder followIdsBuilder = FollowIds
                .newBuilder();
        // follow true is sent as follow type 0 and false as 1. For example, follow=true with ids
        // {3, 7} yields type 0 with ids 3 then 7.
        followIdsBuilder.setFollowType(follow ? 0 : 1);
        // A null array throws NullPointerException here; an empty array still sends a request with
        // no ids.
        for (int i = 0; i < followIds.length; i++) {
            followIdsBuilder.addFollowId(followIds[i]);
        }

        UserMessages.Packet message = buildRequest(
                1050,
                GroupMessage
                        .newBuilder().setFollowIds(followIdsBuilder).setResult(0)
                        .setType(1).build().toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendSyncDefault(ServerUrls.GROUP_URL, message.toByteArray());
    }

    /**
     * 发送获取群信息的请求
     */
    public static ProtoResult sendGroupInfoRequest() {
        // The params message is built with no fields set.
        BbsProto.UserInfoParams params = BbsProto.UserInfoParams.newBuilder().build();
        UserMessages.Packet message =
                buildRequest(1052,
                        BbsProto.BbsResult.newBuilder()
                                .setUserInfoParams(params)
                                .setVersion(0)
                                .setType(47)
                                .build()
                                .toByteArray());

        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendSyncDefault(ServerUrls.BBS_DATA_URL, message.toByteArray());
    }
}
