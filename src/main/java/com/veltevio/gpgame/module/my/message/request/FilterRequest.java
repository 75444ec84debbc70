package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * The mail list query and the mail delete are sent as separate sub-commands; neither request
 * carries the other's fields.
 */
public class FilterRequest extends BaseRequest {
    /**
     * Fetches one page of count mail conversations; cursorId is the message id of the last one
     * shown and cursorFlag is 1 when continuing, 0 for the first page.
     */
    public static boolean requestMailList(int cursorId, int cursorFlag, int count, RequestCallback callback) {
        MailProto.Filter filter = MailProto.Filter.newBuilder().setAllowAll(cursorId).setAllowComment(cursorFlag).setAllowReply(count).build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(3).setFilterRequest(filter).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }

    /**
     * Deletes the mail conversation with the user uid; the uid is not checked here.
     */
    public static boolean deleteMail(int uid, RequestCallback callback) {
        MailProto.Mode modeMessage = MailProto.Mode.newBuilder().setMode(uid).build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(7).setModeRequest(modeMessage).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }
}
