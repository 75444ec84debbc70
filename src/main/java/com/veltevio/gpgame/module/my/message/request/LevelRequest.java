package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class LevelRequest extends BaseRequest{
    /**
     * Fetches one page of count replies to the user's posts and comments; cursorId is the cursor
     * of the last reply shown and cursorFlag is 1 when continuing, 0 for the first page.
     */
    public static boolean requestReplyList(int cursorId, int cursorFlag, int count, RequestCallback callback) {
        MailProto.Level level = MailProto.Level.newBuilder().setAllowLevel0(cursorId).setAllowLevel1(cursorFlag).setAllowLevel2(count).build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(11).setLevelRequest(level).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }
}
