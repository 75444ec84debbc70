package com.veltevio.gpgame.request;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.config.ServerUrls;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.proto.FeedbackProto;
import com.veltevio.gpgame.model.CommonProto;
import com.veltevio.gpgame.request2.DeviceInfo;
import com.veltevio.gpgame.request2.ProtoRequest;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.EncryptUtils;
import com.xxlib.utils.Md5Utils;
import com.xxlib.utils.image.ImageCacheUtils;
import com.xxlib.utils.log.Logger;

import java.io.File;

/**
 * 用户信息相关的请求接口
 */
public class UserRequest extends BaseRequest {

    /**
     * 请求用户信息
     */
    public static boolean requestUserInfo(RequestCallback callback) {
        // Account requests are wrapped in a BindResponse envelope. cmd picks the operation and the
        // matching nested request field carries it. result is always sent as 0.
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        AccountProto.GetUserInfoRequest request = AccountProto.GetUserInfoRequest.newBuilder()
                .setHeader(header)
                .build();
        AccountProto.BindResponse bindResponse = AccountProto.BindResponse.newBuilder()
                .setResult(0)
                .setCmd(13)
                .setGetUserInfo(request)
                .build();
        // Packet command 1205 is what PbConverter parses back as AccountProto.BindResponse. The
        // boolean only reports whether sendAsyncDefault accepted the send; the outcome arrives
        // through callback.
        UserMessages.Packet requestPb = buildRequest(1205, bindResponse.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, requestPb.toByteArray(), callback);
    }

    /**
     * 账号登录（验证类型102），salt与密码拼接后加密提交
     * @param account 账号
     * @param password 密码
     * @param salt 密码加密salt
     */
    public static boolean login(String account, String password, String salt, RequestCallback callback) {
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        // Type 102 sends the salt and password joined in that order, salt first, then passed
        // through EncryptUtils.encrypt. Swapping the order changes the submitted value.
        AccountProto.VerifyRequest request = AccountProto.VerifyRequest.newBuilder()
                .setType(102)
                .setHeader(header)
                .setAccount(account)
                .setCode(EncryptUtils.encrypt(salt + password))
                .build();
        // cmd 15 is shared with requestSalt. Only the VerifyRequest type (102 or 101) tells the two
        // apart.
        AccountProto.BindResponse bindResponse = AccountProto.BindResponse.newBuilder()
                .setResult(0)
                .setCmd(15)
                .setVerify(request)
                .build();
        UserMessages.Packet requestPb = buildRequest(1205, bindResponse.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, requestPb.toByteArray(), callback);
    }

    /**
     * 请求账号的salt（验证类型101）
     * @param account 账号
     * @param password 密码
     */
    public static boolean requestSalt(String account, String password, RequestCallback callback) {
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        // Type 101 sends the password exactly as given, without the salt or encryption.
        AccountProto.VerifyRequest request = AccountProto.VerifyRequest.newBuilder()
                .setType(101)
                .setHeader(header)
                .setAccount(account)
                .setCode(password)
                .build();
        AccountProto.BindResponse bindResponse = AccountProto.BindResponse.newBuilder()
                .setResult(0)
                .setCmd(15)
                .setVerify(request)
                .build();
        UserMessages.Packet requestPb = buildRequest(1205, bindResponse.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, requestPb.toByteArray(), callback);
    }

    /**
     * 微信绑定界面的二维码请求
     */
    public static boolean requestBindQRCode(RequestCallback callback) {
        // Unlike most account requests here, this one attaches no ClientHeader.
        AccountProto.WechatOperation wechatOperation = AccountProto.WechatOperation.newBuilder()
                .setOperation(AccountProto.WechatOperationType.XXAccountWechatOperation_GetBindQRCode)
                .setType(2L)
                .build();
        UserMessages.Packet requestPb = buildRequest(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setCmd(27)
                        .setWechatOperation(wechatOperation)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, requestPb.toByteArray(), callback);
    }

    /**
     * Reports key 1014 with result 20000 + i, e.g. i = 3 reports 20003. updateProfile uses 1 for
     * an unrecognised extension, 2 for one-byte data and 3 for an MD5 failure.
     */
    private static void reportError(int i)
    {
        DataReportUtil.reportKeyValues(1014,"result",20000+i);
    }

    /**
     * 上传修改的个人信息
     * @param headImage 头像文件，可为null
     * @param nickname 修改的昵称
     * @param sex      修改的性别
     * @param callback 回调
     * @return true:发送请求成功，false:发送请求失败
     */
    public static boolean updateProfile(File headImage, String nickname, int sex, RequestCallback callback) {
        // Stays null when no usable file is given, so the request then carries no logo field.
        CommonProto.FileInfo logo = null;

        if (headImage != null && !TextUtils.isEmpty(headImage.getAbsolutePath())) {
            CommonProto.FileType type = CommonProto.FileType.FT_None;
            // The suffix test is case-sensitive. Names like "a.JPG" or "a.jpeg" fall to the else
            // branch, are labelled PNG and reported with code 1.
            if(headImage.getName().endsWith("jpg")){
                type = CommonProto.FileType.FT_JPG;
            }
            else if(headImage.getName().endsWith("png")){
                type = CommonProto.FileType.FT_PNG;
            }
            else{
                type = CommonProto.FileType.FT_PNG;
                reportError(1);
            }
            // If reading fails (it throws or gives null), nothing is sent and false is returned.
            byte[] logoData = new byte[]{};
            try {
                logoData = ImageCacheUtils.readBytes(headImage.getAbsolutePath());
            }
            catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (logoData == null) {
                return false;
            }
            // Only exactly one byte read triggers code 2.
            if(logoData.length == 1)
            {
                reportError(2);
            }
            // Starts empty, so a failed hash sends "". A null return becomes the text "null"
            // through string concatenation.
            String md5 = "";
            try {
                md5 += Md5Utils.getFileMd5(headImage);
            } catch (Exception e) {
                Logger.exception("UserInfoRequest", e);
                reportError(3);
            }
            // The size passes through an int cast, so lengths above 2147483647 wrap. For example,
            // 2147483648 bytes becomes -2147483648.
            logo = CommonProto.FileInfo.newBuilder()
                    .setId(0)
                    .setFileType(type)
                    .setFileSize((long) (int) headImage.length())
                    .setMd5(md5)
                    .setData(ByteString.copyFrom(logoData))
                    .build();
        }
        CommonProto.ClientHeader header = DeviceInfo.buildClientHeader();
        AccountProto.ProfileRequest.Builder builder = AccountProto.ProfileRequest.newBuilder()
                .setHeader(header);

        // A null or empty nickname leaves the field absent from the request.
        if (!TextUtils.isEmpty(nickname)) {
            builder.setNickname(nickname);
        }

        if (logo != null) {
            builder = builder.setLogo(logo);
        }
        // XXSex_None leaves the sex field absent, so only a real choice is sent.
        if (CommonProto.Sex.XXSex_None != CommonProto.Sex.valueOf(sex))
        {
            builder = builder.setSex(CommonProto.Sex.valueOf(sex));
        }

        // cmd 23 carries the ProfileRequest. The builder is built when the envelope is built, so
        // all fields must be set before this line.
        UserMessages.Packet pbReq = buildRequest(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setCmd(23)
                        .setProfile(builder)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, pbReq.toByteArray(), callback);
    }

    /**
     * 注册帐号
     *
     * @param userName 帐号
     * @param password 密码
     * @param phoneNum 手机号，帐号注册时为空
     * @param smsCode  短信验证码
     * @param callback 回调
     * @return true:发送请求成功，false:发送请求失败
     */
    public static boolean register(String userName, String password, String phoneNum, String smsCode, RequestCallback callback) {
        AccountProto.BindAccountRequest request = AccountProto.BindAccountRequest.newBuilder()
                .setHeader(DeviceInfo.buildClientHeader())
                .setAccount(userName)
                .setNickname(password)
                .setToken(phoneNum)
                .setCode(smsCode)
                .build();
        // cmd 1 carries the account binding request.
        UserMessages.Packet requestPb = buildRequest(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setBindAccount(request)
                        .setCmd(1)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, requestPb.toByteArray(), callback);
    }

    /**
     * 重置密码
     *
     * @param newPassword     新密码
     * @param oldPassword     旧密码
     * @param phoneNum        手机号
     * @param smsCode         短信验证码
     * @param isResetByMobile 是否通过手机验证码重置
     * @param callback        回调
     * @return true:发送请求成功，false:发送请求失败
     */
    public static boolean resetPassword(String newPassword, String oldPassword, String phoneNum, String smsCode, boolean isResetByMobile, RequestCallback callback) {
        AccountProto.UserFieldRequest.Builder builder = AccountProto.UserFieldRequest.newBuilder()
                .setHeader(DeviceInfo.buildClientHeader())
                .setAccount(newPassword);
        // A reset by mobile sends the phone number and SMS code and no old password. Otherwise
        // only the old password is sent and phoneNum and smsCode are ignored.
        if (isResetByMobile) {
            builder.setFieldName(phoneNum).setFieldValue(smsCode);
        } else {
            builder = builder.setCode(oldPassword);
        }
        // The final flag is true exactly when the old-password path was taken.
        UserMessages.Packet requestPb = buildRequestWithLogin(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setUserField(builder)
                        .setCmd(9)
                        .build()
                        .toByteArray(), !isResetByMobile);
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, requestPb.toByteArray(), callback);
    }

    /**
     * 修改个性签名
     *
     * @param signature 个性签名
     * @param callback  回调
     * @return true:发送请求成功，false:发送请求失败
     */
    public static boolean updateSignature(String signature, RequestCallback callback) {
        // The signature is passed through unchanged and no ClientHeader is attached. cmd 17
        // selects the update.
        AccountProto.ContactsQuery br = AccountProto.ContactsQuery.newBuilder()
                .setContactsJson(signature)
                .build();
        UserMessages.Packet request = buildRequest(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setContactsQuery(br)
                        .setCmd(17)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, request.toByteArray(), callback);
    }

    /**
     * 请求短信验证码
     *
     * @param type     验证码类型
     * @param phoneNum 手机号
     * @param callback 回调
     * @return true:发送请求成功，false:发送请求失败
     */
    public static boolean requestSmsCode(String phoneNum, int type, RequestCallback callback) {
        // The phone number goes in the uids field, and the argument order is phone first, then
        // type. The operation comes from FriendOperation.valueOf of the int. cmd 3.
        AccountProto.FilterFriendRequest filterOpt = AccountProto.FilterFriendRequest.newBuilder()
                .setHeader(DeviceInfo.buildClientHeader())
                .setUids(phoneNum)
                .setOperation(AccountProto.FriendOperation.valueOf(type))
                .build();
        UserMessages.Packet pbReq = buildRequest(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setFilterFriend(filterOpt)
                        .setCmd(3)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, pbReq.toByteArray(), callback);
    }

    /**
     * 校验短信验证码
     *
     * @param phoneNum 手机号
     * @param smsCode  短信验证码
     * @param type     验证码类型
     */
    public static boolean verifySmsCode(String phoneNum, String smsCode, int type, RequestCallback callback) {
        // type is an int mapped through FriendOperation.valueOf, not a boolean. cmd 5.
        AccountProto.FriendRemarkRequest friendOpt = AccountProto.FriendRemarkRequest.newBuilder()
                .setHeader(DeviceInfo.buildClientHeader())
                .setUin(phoneNum)
                .setRemark(smsCode)
                .setOperation(AccountProto.FriendOperation.valueOf(type))
                .build();
        UserMessages.Packet pbReq = buildRequest(1205,
                AccountProto.BindResponse.newBuilder()
                        .setResult(0)
                        .setFriendRemark(friendOpt)
                        .setCmd(5)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, pbReq.toByteArray(), callback);
    }

    /**
     * 请求头像上传的token
     *
     * @param md5      文件MD5
     * @param fileSize 文件大小
     * @param fileType 上传的文件类型
     * @param callback 回调
     * @return true:发送请求成功，false:发送请求失败
     */
    public static boolean requestUploadToken(String md5, long fileSize, CommonProto.FileType fileType, RequestCallback callback) {
        // The packet goes to qiniuUploadUrl with command 2001, whose reply PbConverter parses as
        // QiniuProto.HeadTokenResponse.
        CommonProto.FileInfo file = CommonProto.FileInfo.newBuilder()
                .setId(0)
                .setMd5(md5)
                .setFileType(fileType)
                .setFileSize(fileSize)
                .build();

        FeedbackProto.Feedback fb = FeedbackProto.Feedback.newBuilder()
                .setFile(file)
                .build();

        UserMessages.Packet pbReq = buildRequest(2001,
                FeedbackProto.FeedbackResult.newBuilder()
                        .setResult(0)
                        .setCmd(1)
                        .setFeedback(fb)
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.qiniuUploadUrl, pbReq.toByteArray(), callback);
    }

    /**
     * 请求用户的社区主页信息
     *
     * @param isAttention true：添加关注，false：取消关注
     */
    public static boolean requestPersonData(long uid, boolean isAttention, RequestCallback callback) {
        // uid is narrowed to int, so values above 2147483647 wrap. Action 0 means add, 1 means
        // cancel.
        BbsProto.AttentionRequest operation = BbsProto.AttentionRequest.newBuilder()
                .setUid(((int) uid))
                .setAction(isAttention ? 0 : 1)
                .build();
        BbsProto.BbsResult result = BbsProto.BbsResult.newBuilder()
                .setVersion(0)
                .setType(5)
                .setAttention(operation)
                .build();

        // Command 1052 is parsed back as BbsProto.BbsResult, and the request goes to bbsDataUrl
        // instead of the account URL.
        UserMessages.Packet pbReq = buildRequest(1052, result.toByteArray());
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.bbsDataUrl, pbReq.toByteArray(), callback);
    }

    /**
     * 发表评论
     */
    public static boolean sendComment(long uid, String comment, int commentType, String commentId, RequestCallback callback) {
        // Only the type and id go into CommentInfo. The uid and comment text travel through
        // buildRequestForUser, and a null comment is sent as "".
        AccountProto.CommentInfo commInfo = AccountProto.CommentInfo.newBuilder()
                .setType(commentType)
                .setCommentId(commentId)
                .build();

        AccountProto.BindResponse result = AccountProto.BindResponse.newBuilder()
                .setResult(0)
                .setComment(commInfo)
                .setCmd(25)
                .build();

        UserMessages.Packet pbReq = buildRequestForUser(1205, result.toByteArray(),
                uid, comment == null ? "" : comment);
        return ProtoRequest.getInstance().sendAsyncDefault(ServerUrls.userAccountUrl, pbReq.toByteArray(), callback);
    }
}
