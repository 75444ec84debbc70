package com.veltevio.gpgame.module.my.honey.request;

import com.veltevio.gpgame.config.ServerConfig;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.ResponseCallback;
import com.veltevio.gpgame.proto.CgiProto;
import com.veltevio.gpgame.model.UserMessages;

/**
 * Every request here goes to the CGI server under command 1214 with flag 0. Only the type value
 * and the inner message differ, so the type must match the message it wraps.
 */
public class BindRequests extends BaseRequest {

    /**
     * Fetches one page of count honey records older than lastRecordId (0 for the newest). The
     * count is written into the request's amount field. Returns whatever sendAsyncDefault reports
     * for the send attempt.
     */
    public static boolean requestExchangeRecords(long lastRecordId, int count, RequestCallback callback) {
        CgiProto.WithdrawByIdReq.Builder request = CgiProto.WithdrawByIdReq.newBuilder().setId(lastRecordId).setAmount(count);
        UserMessages.Packet socketRequest = buildRequest(1214, CgiProto.CgiRequest.newBuilder().setRequest(request.build().toByteString())
                .setFlag(0).setType(9).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerConfig.CGI_SERVER, socketRequest.toByteArray(), callback);
    }

    /**
     * Fetches one page of count withdraw orders after the order lastOrderNumber (empty for the
     * first page), sent with type 11. count again goes into the amount field.
     */
    public static boolean requestWithdrawOrders(String lastOrderNumber, int count, RequestCallback callback) {
        CgiProto.WithdrawByCodeReq.Builder request = CgiProto.WithdrawByCodeReq.newBuilder().setCode(lastOrderNumber).setAmount(count);
        UserMessages.Packet socketRequest = buildRequest(1214, CgiProto.CgiRequest.newBuilder().setRequest(request.build().toByteString())
                .setFlag(0).setType(11).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerConfig.CGI_SERVER, socketRequest.toByteArray(), callback);
    }

    public static boolean requestWithdrawConfigs(RequestCallback callback) {
        CgiProto.UserInfoReq.Builder request = CgiProto.UserInfoReq.newBuilder();
        UserMessages.Packet socketRequest = buildRequest(1214, CgiProto.CgiRequest.newBuilder().setRequest(request.build().toByteString())
                .setFlag(0).setType(14).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerConfig.CGI_SERVER, socketRequest.toByteArray(), callback);
    }

    public static boolean withdraw(long configId, RequestCallback callback) {
        CgiProto.HoneyDetailReq.Builder request = CgiProto.HoneyDetailReq.newBuilder().setUid(configId);
        UserMessages.Packet socketRequest = buildRequest(1214, CgiProto.CgiRequest.newBuilder().setRequest(request.build().toByteString())
                .setFlag(0).setType(16).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerConfig.CGI_SERVER, socketRequest.toByteArray(), callback);
    }

    /**
     * Unlike the other requests here, this one takes a ResponseCallback rather than a
     * RequestCallback.
     */
    public static boolean requestBindInfo(ResponseCallback callback) {
        CgiProto.BindInfoReq.Builder request = CgiProto.BindInfoReq.newBuilder();
        UserMessages.Packet socketRequest = buildRequest(1214, CgiProto.CgiRequest.newBuilder().setRequest(request.build().toByteString())
                .setFlag(0).setType(18).build().toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerConfig.CGI_SERVER, socketRequest.toByteArray(), callback);
    }
}
