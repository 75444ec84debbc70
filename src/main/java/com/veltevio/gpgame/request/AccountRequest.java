/*
 * Sends four account commands to the float server, each as an encrypted asynchronous request.
 * Every method wraps one sub-message in a MessageListResponse with version 1 and its own request
 * command: 9 query, 11 update, 13 status and 15 refresh. It packs that into a packet of type 1060
 * through buildRequestFromMessage and hands the bytes, the callback and the same key string to
 * ProtoRequest.sendAsyncEncrypted. Each method returns the boolean that sendAsyncEncrypted
 * reports, keeps no state and needs no call order.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.model.MessageProtos;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

public class AccountRequest extends BaseRequest {
    /**
     * sourceType, startIndex and hitNum go into the AccountQuery unchanged and are not
     * range-checked here, so the caller decides which page is asked for.
     */
    public static boolean sendAccountQuery(String sourceType, int startIndex, int hitNum, RequestCallback callback) {
        MessageProtos.AccountQuery builder = MessageProtos.AccountQuery.newBuilder().setSourceType(sourceType).setStartIndex(startIndex).setHitNum(hitNum).build();
        MessageProtos.MessageListResponse body = MessageProtos.MessageListResponse.newBuilder().setAccountQuery(builder).setVersion(1).setRequestCmd(9).build();
        UserMessages.Packet header = buildRequestFromMessage(1060, body.toByteString());
        return ProtoRequest.getInstance().sendAsyncEncrypted(ServerUrls.floatUrl, header.toByteArray(), callback, "ENCRYPTION_KEY");
    }

    /**
     * Takes the same three arguments as sendAccountQuery and differs only in the sub-message type,
     * AccountUpdate, and in request command 11.
     */
    public static boolean sendAccountUpdate(String sourceType, int startIndex, int hitNum, RequestCallback callback) {
        MessageProtos.AccountUpdate builder = MessageProtos.AccountUpdate.newBuilder().setSourceType(sourceType).setStartIndex(startIndex).setHitNum(hitNum).build();
        MessageProtos.MessageListResponse body = MessageProtos.MessageListResponse.newBuilder().setAccountUpdate(builder).setVersion(1).setRequestCmd(11).build();
        UserMessages.Packet header = buildRequestFromMessage(1060, body.toByteString());
        return ProtoRequest.getInstance().sendAsyncEncrypted(ServerUrls.floatUrl, header.toByteArray(), callback, "ENCRYPTION_KEY");
    }

    /**
     * Status and refresh carry an empty sub-message, so the request command alone tells the server
     * what is asked.
     */
    public static boolean sendAccountStatus(RequestCallback callback) {
        MessageProtos.AccountStatus builder = MessageProtos.AccountStatus.newBuilder().build();
        MessageProtos.MessageListResponse body = MessageProtos.MessageListResponse.newBuilder().setAccountStatus(builder).setVersion(1).setRequestCmd(13).build();
        UserMessages.Packet header = buildRequestFromMessage(1060, body.toByteString());
        return ProtoRequest.getInstance().sendAsyncEncrypted(ServerUrls.floatUrl, header.toByteArray(), callback, "ENCRYPTION_KEY");
    }

    /**
     * Same shape as sendAccountStatus, with an AccountRefresh sub-message and request command 15.
     */
    public static boolean sendAccountRefresh(RequestCallback callback) {
        MessageProtos.AccountRefresh builder = MessageProtos.AccountRefresh.newBuilder().build();
        MessageProtos.MessageListResponse body = MessageProtos.MessageListResponse.newBuilder().setAccountRefresh(builder).setVersion(1).setRequestCmd(15).build();
        UserMessages.Packet header = buildRequestFromMessage(1060, body.toByteString());
        return ProtoRequest.getInstance().sendAsyncEncrypted(ServerUrls.floatUrl, header.toByteArray(), callback, "ENCRYPTION_KEY");
    }
}
