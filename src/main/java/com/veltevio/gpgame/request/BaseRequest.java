/*
 * Shared builders for outgoing requests. buildLookupKey makes the RequestInfo that key-addressed
 * queries embed. The buildRequest family wraps an already serialized body into a version 0 Packet
 * whose RequestHeader carries the command number, the RT_User type, the device client header, a
 * uin and usually a login key. Unless buildRequestForUser is used, the uin and login key are read
 * from UserInfoManager when the Packet is built.
 */
package com.veltevio.gpgame.request;

import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.request2.DeviceInfo;

public abstract class BaseRequest {
    // Request info carrying the given request key
    public static UserMessages.RequestInfo buildLookupKey(String requestKey){
        return UserMessages.RequestInfo.newBuilder()
                .setId(101)
                .setVersion(1)
                .setKey(requestKey)
                .build();
    }

    public static UserMessages.Packet buildRequest(int cmd, byte[] body){
        // This is the default path for command requests, and it includes the login key.
        return buildRequestWithLogin(cmd, body, true);
    }

    // Wraps raw protobuf bytes into Packet with RequestHeader
    public static UserMessages.Packet buildRequestWithLogin(int cmd, byte[] body, boolean withLogin){
        UserMessages.RequestHeader.Builder headerBuilder = UserMessages.RequestHeader.newBuilder()
                .setCmd(cmd)
                .setRequestType(UserMessages.RequestType.RT_User)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setUin(UserInfoManager.getUserInfo().getUin());

        // When withLogin is false, the header still carries the uin but has no login key field.
        if (withLogin) headerBuilder = headerBuilder.setLoginKey(UserInfoManager.getUserInfo().getLoginKey());

        return UserMessages.Packet.newBuilder()
                .setVersion(0)
                .setHeader(headerBuilder)
                .setBody(com.google.protobuf.ByteString.copyFrom(body))
                .build();
    }

    /**
     * Builds the same header as the logged-in path, but the uin and login key come from the caller
     * instead of UserInfoManager.
     */
    public static UserMessages.Packet buildRequestForUser(int cmd, byte[] body, long uin, String key){
        UserMessages.RequestHeader.Builder header = UserMessages.RequestHeader.newBuilder()
                .setCmd(cmd)
                .setRequestType(UserMessages.RequestType.RT_User)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setUin(uin)
                .setLoginKey(key);

        return UserMessages.Packet.newBuilder()
                .setVersion(0)
                .setHeader(header)
                .setBody(com.google.protobuf.ByteString.copyFrom(body))
                .build();
    }

    /**
     * Works like buildRequest but takes the body as a ByteString, which is copied out to an array
     * and then back into the Packet.
     */
    public static UserMessages.Packet buildRequestFromMessage(int cmd, com.google.protobuf.ByteString msg){
        UserMessages.RequestHeader header = UserMessages.RequestHeader.newBuilder()
                .setCmd(cmd)
                .setRequestType(UserMessages.RequestType.RT_User)
                .setClientHeader(DeviceInfo.buildClientHeader())
                .setUin(UserInfoManager.getUserInfo().getUin())
                .setLoginKey(UserInfoManager.getUserInfo().getLoginKey())
                .build();

        return UserMessages.Packet.newBuilder()
                .setVersion(0)
                .setHeader(header)
                .setBody(com.google.protobuf.ByteString.copyFrom(msg.toByteArray()))
                .build();
    }
}
