/*
 * Builds two message-center requests the same way. A MailProto payload goes into a MailProtos
 * envelope with result 0 and its own sub-command, and buildRequest wraps the bytes in a packet
 * under command 1055. ProtoRequest then sends it asynchronously, and the method returns that
 * call's boolean while the reply goes to callback.
 */
package com.veltevio.gpgame.module.my.message.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MailProto;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class BlockRequest extends BaseRequest {

    /**
     * Asks for count blocked users starting at offset in the block list, under sub-command 19.
     */
    public static boolean requestBlockList(int offset, int count, RequestCallback callback) {
        MailProto.BlockUser blockUser = MailProto.BlockUser.newBuilder().setOffset(offset).setCount(count).build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(19).setBlockListRequest(blockUser).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }

    public static boolean setMessageSwitch(int uid, boolean allow, RequestCallback callback) {
        // The boolean is sent as an int, 1 when allowing messages from uid and 0 otherwise.
        MailProto.MessageSwitch messageSwitch = MailProto.MessageSwitch.newBuilder().setUid(uid).setAllow(allow ? 1 : 0).build();
        MailProto.MailProtos mailProtos = MailProto.MailProtos.newBuilder().setResult(0).setSubCmd(17).setMessageSwitchRequest(messageSwitch).build();
        UserMessages.Packet userRequest = buildRequest(1055, mailProtos.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsMessageCenterUrl, userRequest.toByteArray(), callback);
    }
}
