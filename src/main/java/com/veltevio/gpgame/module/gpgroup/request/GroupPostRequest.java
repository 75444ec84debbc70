/*
 * Builds asynchronous BBS queries for post lists and recommended videos. Each method packs its
 * arguments into a params message, wraps it in a BbsResult of a fixed type, and turns that into a
 * Packet with buildRequest. The Packet is sent to BBS_DATA_URL, and the method returns the boolean
 * from sendAsyncDefault while the reply goes to the callback.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * 群帖子对应的网络协议消息
 */
public class GroupPostRequest extends BaseRequest {
    /**
     * 发送推荐视频列表查询消息
     */
    public static boolean sendVideoRecommendQuery(BbsProto.VideoRecommendType videoType, int offset, int count, RequestCallback callback) {
        // offset is carried in the postId field and count in identify, so the proto field names do
        // not match the arguments.
        BbsProto.VideoParams params = BbsProto.VideoParams.newBuilder()
                .setRecommendType(videoType)
                .setPostId(offset)
                .setIdentify(count)
                .build();

        UserMessages.Packet message = buildRequest(
                1052,
                BbsProto.BbsResult.newBuilder()
                        .setVersion(0)
                        .setType(13)
                        .setVideoParams(params)
                        .build()
                        .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();

        return protoRequest.sendAsyncDefault(ServerUrls.BBS_DATA_URL, message.toByteArray(), callback);
    }

    /**
     * 发送帖子列表查询消息
     */
    public static boolean sendPostListQuery(GroupProtos.DataType dataType, int groupId, int timestamp, int offset, int count, int loadType, RequestCallback callback) {
        // Most arguments land in differently named fields: timestamp in scope, offset in
        // sectionId, count in topId and loadType in correctId. Only dataType and groupId keep
        // their names.
        BbsProto.PostParams params = BbsProto.PostParams.newBuilder()
                .setDataType(dataType)
                .setGroupId(groupId)
                .setScope(timestamp)
                .setSectionId(offset)
                .setTopId(count)
                .setCorrectId(loadType)
                .build();

        // Type 1 here, versus 13 for videos, is what separates the two queries sent under the same
        // command.
        UserMessages.Packet message = buildRequest(
                1052,
                BbsProto.BbsResult.newBuilder()
                        .setVersion(0)
                        .setType(1)
                        .setPostParams(params)
                        .build()
                        .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();

        return protoRequest.sendAsyncDefault(ServerUrls.BBS_DATA_URL, message.toByteArray(), callback);
    }
}
