package com.veltevio.gpgame.module.pay.request.builder;

import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.pay.util.DeviceInfo;
import com.veltevio.gpgame.module.pay.util.UserSession;
import com.wire.format.PayloadData;

public class PayOrderBuilder {
    public static UserMessages.PayRequest createPayInfo(int type, PayloadData payData) {
        return createPayInfoForUser(type, payData, false);
    }

    /**
     * Returns null when payData is null. When skipLoginKey is true no login key is set on the
     * PayInfo. The uin is always taken from UserSession's current user info.
     */
    public static UserMessages.PayRequest createPayInfoForUser(int type, PayloadData payData, boolean skipLoginKey) {

        if (payData == null) {
            return null;
        } else {
            UserMessages.PayInfo.Builder payInfo = UserMessages.PayInfo.newBuilder();
            payInfo.setCmdId(type);
            payInfo.setRequestType(UserMessages.RequestType.RT_User);//type for user
            /**
             * device info
             */
            payInfo.setClientInfo(DeviceInfo.buildDeviceInfo());

            payInfo.setUin((long) UserSession.getUserInfo().getUin());
            /**
             * login key
             */
            if (!skipLoginKey) {
                // A null login key is sent as an empty string, so the setter never receives null.
                String loginKey = UserSession.getLoginKey() == null ? "" : UserSession.getLoginKey();
                payInfo.setLoginKey(loginKey);
            }

            return buildPayInfo(type, payInfo.build(), payData);
        }
    }

    /**
     * build PayInfo
     *
     * @param cmdid   :相应的WebWebReq(Resp)的对应的枚举
     * @param payInfo :发送的请求的payInfo
     * @param payData : 需要传输的数据
     */
    public static UserMessages.PayRequest buildPayInfo(int cmdid, UserMessages.PayInfo payInfo, PayloadData payData) {
        UserMessages.PayRequest.Builder payRequest = UserMessages.PayRequest.newBuilder();
        /*version*/
        payRequest.setVersion(0);
        /**
         * PayInfo
         */
        payRequest.setPayInfo(payInfo);
        /**
         * payload
         */
        payRequest.setPayload(payData);
        return payRequest.build();
    }
}
