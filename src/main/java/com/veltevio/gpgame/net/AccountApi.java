package com.veltevio.gpgame.net;

import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.request.BaseRequest;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;

/**
 * Account requests of the profile and identity screens. Each sends an AccountProto.AccountRequest
 * (cmd picks the operation) as packet command 1206 to the account URL; the reply is parsed as
 * AccountProto.AccountResponse. Returns false when nothing was sent.
 */
public class AccountApi {

    public static final int CMD_SET_ACCOUNT_NAME = 1;
    public static final int CMD_REAL_NAME_VERIFY = 2;
    public static final int CMD_UPDATE_DETAILS = 3;
    public static final int CMD_VERIFY_IDENTITY = 4;
    public static final int CMD_SEND_VERIFY_CODE = 5;
    public static final int CMD_QUERY_BIND_INFO = 6;

    public static boolean setAccountName(String accountName, RequestCallback callback) {
        return send(newRequest(CMD_SET_ACCOUNT_NAME).setAccountName(accountName), callback);
    }

    public static boolean requestRealNameVerified(String realName, String idCard, String phoneNum, String smsCode, RequestCallback callback) {
        return send(newRequest(CMD_REAL_NAME_VERIFY).setRealName(realName).setIdCard(idCard)
                .setPhoneNum(phoneNum).setSmsCode(smsCode), callback);
    }

    public static boolean updateAccountDetails(String qq, String email, String address, RequestCallback callback) {
        return send(newRequest(CMD_UPDATE_DETAILS).setQq(qq).setEmail(email).setAddress(address), callback);
    }

    /** The reply carries a VerifyInfo token for sendVerifyCode. */
    public static boolean verifyIdentity(String phoneNum, String realName, String idCard, RequestCallback callback) {
        return send(newRequest(CMD_VERIFY_IDENTITY).setPhoneNum(phoneNum).setRealName(realName).setIdCard(idCard), callback);
    }

    public static boolean sendVerifyCode(String phoneNum, String token, int verifyType, RequestCallback callback) {
        return send(newRequest(CMD_SEND_VERIFY_CODE).setPhoneNum(phoneNum).setToken(token).setVerifyType(verifyType), callback);
    }

    /** The reply carries the WeChat official-account QR code. */
    public static boolean queryBindInfo(RequestCallback callback) {
        return send(newRequest(CMD_QUERY_BIND_INFO), callback);
    }

    /** Another user's home page data (ChildCommentProtos.PostListResponse, see FollowOrFanRequester). */
    public static boolean requestUserHome(long uid, boolean withDetail, RequestCallback callback) {
        return FollowOrFanRequester.requestUserHome(uid, withDetail, callback);
    }

    private static AccountProto.AccountRequest.Builder newRequest(int cmd) {
        return AccountProto.AccountRequest.newBuilder().setCmd(cmd).setHeader(DeviceInfo.buildClientHeader());
    }

    private static boolean send(AccountProto.AccountRequest.Builder request, RequestCallback callback) {
        byte[] packet = BaseRequest.buildRequest(1206, request.build().toByteArray()).toByteArray();
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, packet, callback);
    }
}
