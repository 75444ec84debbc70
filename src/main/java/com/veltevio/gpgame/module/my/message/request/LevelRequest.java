package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class LevelRequest extends BaseRequest{
    /**
     * Sends all three level flags in one request, each forwarded unchecked to the message center.
     */
    public static boolean updateLevel(int allowLevel0, int allowLevel1, int allowLevel2, RequestCallback callback) {
        MailProto.Level level = MailProto.Level.newBuilder().setAllowLevel0(allowLevel0).setAllowLevel1(allowLevel1).setAllowLevel2(allowLevel2).build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(11).setLevelRequest(level).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }
}
