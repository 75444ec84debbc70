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
     * 群帖子设定
     *
     * @param settingsType 帖子类型设定
     * @param postId       帖子id
     */
    public static boolean sendGroupSetting(int settingsType, int postId, RequestCallback callback) {
        BbsProto.SettingParams param =
                BbsProto.SettingParams.newBuilder().setPostId(postId).setCount(15).setSettingType(settingsType).build();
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
