/*
 * Sends the user's message settings and a per-user remark to the message center. Both take the
 * same envelope path: a MailProtos with result 0 and a sub-command, packed by buildRequest under
 * command 1055 and posted asynchronously.
 */
package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class SettingRequest extends BaseRequest {

    /**
     * The four values are passed through unchanged with no range check, so the caller decides how
     * each flag is encoded.
     */
    public static boolean updateSettings(int allowStranger, int allowOpen, int allowNotice, int showSelf, RequestCallback callback) {
        MailProto.UpdateSettings settings = MailProto.UpdateSettings.newBuilder()
                .setAllowStranger(allowStranger)
                .setAllowOpen(allowOpen)
                .setAllowNotice(allowNotice)
                .setShowSelf(showSelf)
                .build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(5).setSettingsRequest(settings).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        // Returns sendAsyncDefault's result directly; the server's answer comes through callback.
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }

    /**
     * remark must not be null: protobuf builders throw on null strings, and unlike
     * MailEditRequest.sendReply there is no empty-string fallback.
     */
    public static boolean updateRemark(int uid, String remark, RequestCallback callback) {
        MailProto.Remark remarkMessage = MailProto.Remark.newBuilder().setUid(uid).setRemark(remark).build();
        // Sub-command 9 marks the remark update, against 5 for the settings update above.
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(9).setRemarkRequest(remarkMessage).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }
}
