/*
 * Sends the asynchronous BBS query for a group's reported posts, 15 at a time, with the reply
 * delivered to the callback.
 */
package com.veltevio.gpgame.module.gpgroup.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * 群设定对应的网络协议消息
 */
public class GroupSettingsRequest extends BaseRequest {
    /**
     * 请求群里被举报的帖子列表
     *
     * @param groupId 群id
     * @param offset  列表起始位置
     */
    public static boolean sendReportedPostsQuery(int groupId, int offset, RequestCallback callback) {
        // groupId is sent in the settingType field and offset in postId; the page size is fixed at
        // 15.
        BbsProto.SettingParams param =
                BbsProto.SettingParams.newBuilder().setPostId(offset).setCount(15).setSettingType(groupId).build();
        // Wrapped as a BbsResult with version 0 and type 53 under command 1052, then posted to
        // BBS_DATA_URL.
        UserMessages.Packet message =
                buildRequest(1052,
                        BbsProto.BbsResult.newBuilder()
                                .setVersion(0)
                                .setType(53)
                                .setSettingParams(param)
                                .build()
                                .toByteArray());
        ProtoRequest protoRequest = ProtoRequest.getInstance();
        return protoRequest.sendAsyncDefault(ServerUrls.BBS_DATA_URL, message.toByteArray(), callback);
    }

}
