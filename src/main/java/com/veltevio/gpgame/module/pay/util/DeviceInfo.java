/*
 * Builds the ClientInfo protobuf sent with pay requests. It covers the device id, product type,
 * channel, OS and SDK version, SIM operator, network type, channel id and user name. platform
 * starts as PI_GPGAME_SDK and changes only through setPlatform. simOperatorCode and
 * connectivityManager are computed once when the class loads, so AppContext must already hold a
 * context before the class is first used. The imei comes from the request2 DeviceInfo, which
 * buildDeviceInfo initializes lazily.
 */
package com.veltevio.gpgame.module.pay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.veltevio.gpgame.config.ChannelConfig;
import com.veltevio.gpgame.config.GlobalConfig;
import com.veltevio.gpgame.model.UserMessages;
import com.veltevio.gpgame.module.pay.settings.AppCredentials;
import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ChannelUtil;
import com.xxlib.utils.log.LogUtil;

public class DeviceInfo {
    private static UserMessages.ProductType platform = UserMessages.ProductType.PI_GPGAME_SDK;


    /**
     * Read once at class initialization, so a later SIM change is not seen by buildDeviceInfo.
     */
    public static int simOperatorCode = getSimOperatorCode(AppContext.getContext());
    public static ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * If forNumber throws, the error is logged and the previous platform stays, PI_GPGAME_SDK by
     * default.
     */
    public static void setPlatform(int value) {
        try {
            UserMessages.ProductType type = UserMessages.ProductType.forNumber(value);
            // forNumber returns null for an unknown number, which also leaves platform unchanged.
            if (type != null) {
                platform = type;
            }
        } catch (Exception e) {
            LogUtil.log("UserInfoTool", e.toString());
        }
    }

    public static UserMessages.ClientInfo buildDeviceInfo() {
        // The other DeviceInfo is initialized only while its imei is still empty, so later calls
        // reuse the cached value.
        if (TextUtils.isEmpty(com.veltevio.gpgame.request2.DeviceInfo.imei)) {
            com.veltevio.gpgame.request2.DeviceInfo.initDeviceInfo(AppContext.getContext());
        }

        String imei = com.veltevio.gpgame.request2.DeviceInfo.imei;
        String osVersion = "" + Build.VERSION.SDK_INT;
        int channelId = AppCredentials.getChannelId();
        // If the session user name is null or empty, the name saved under "USER_NAME" in
        // PrefsStore is used, or "" if there is none.
        String userName = PayStringUtil.isBlank(UserSession.getUserInfo().getUsername()) ? PrefsStore.getString("USER_NAME", "") : UserSession.getUserInfo().getUsername();

        try {
            // A numeric GlobalConfig.channel overrides the AppCredentials channel id. A null or
            // non-numeric value throws, is printed, and the AppCredentials id is kept.
            channelId = Integer.valueOf(GlobalConfig.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UserMessages.ClientInfo.Builder clientInfo = UserMessages.ClientInfo.newBuilder()
                .setImei(imei)//IMEI,Pad填ip地址或MAC地址
                .setProductType(platform)//平台类型,（大厅、游戏、SDK）
                .setChannel("sdk" + "_" + ChannelConfig.channelKey)//渠道
                .setOsVersion(osVersion == null ? "" : osVersion)//系统版本
                .setPlatformType(UserMessages.PlatformType.PT_Android)//操作系统类型
                .setSimOperator(simOperatorCode)//网络服务商代码
                .setConnectType(getNetworkType(connectivityManager))//网络接入方式
                .setChannelId(channelId)//包类型
                .setUserName(userName)//用户名
                .setSpecialPlatformType(UserMessages.SpecialPlatformType.SPT_Android_General)//通用默认值
                .setChannelType(ChannelUtil.getChannelType())//渠道类型
                .setSdkVersion(Build.VERSION.SDK_INT)//Android sdk版本
                .setPhoneModel(Build.MODEL == null ? "" : Build.MODEL);//Android 手机型号
        return clientInfo.build();
    }


    // 获取运营商代码
    public static int getSimOperatorCode(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        int code = 0;
        try {
            // The operator string is parsed as a decimal int, so "31026" gives 31026. A null or
            // empty string gives 0, and a non-numeric one is caught and also gives 0.
            code = telephonyManager.getSimOperator() == null ? 0
                    : telephonyManager.getSimOperator().equals("") ? 0
                    : Integer.valueOf(telephonyManager.getSimOperator());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            code = 0;
        }

        return code;
    }

    /**
     * Only Wi-Fi and mobile networks are told apart. No manager, no active network or any other
     * type, such as Ethernet, reports EConnect_NoWeb.
     */
    public static UserMessages.ConnectType getNetworkType(ConnectivityManager cm) {
        if (cm == null) {
            return UserMessages.ConnectType.EConnect_NoWeb;
        }
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (null == activeNetInfo) {
            return UserMessages.ConnectType.EConnect_NoWeb;
        }
        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return UserMessages.ConnectType.EConnect_Wifi;
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return UserMessages.ConnectType.EConnect_GPRS;
        } else {
            return UserMessages.ConnectType.EConnect_NoWeb;
        }
    }

}
