/*
 * Holds device and app details in static fields and uses them to stamp a ClientHeader onto
 * outgoing requests. initDeviceInfo fills these fields once from a device config file and from
 * Android system services. buildClientHeader then reads them, together with the current user's uin
 * and GlobalConfig.channelId, on every call. The fields are shared global state, so headers built
 * before initDeviceInfo runs carry the defaults "" and 0. initDeviceInfo may also overwrite
 * GlobalConfig.channelId, which every later header reads.
 */
package com.veltevio.gpgame.request2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.veltevio.gpgame.config.GlobalConfig;
import com.veltevio.gpgame.config.StoragePaths;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.model.CommonProto;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.DeviceConfigFile;
import com.xxlib.utils.DeviceUtils;

/**
 * 设备信息，用于构造请求头
 */
public class DeviceInfo {

    /**
     * Copied from the device config file by initDeviceInfo and sent unchanged in every header.
     */
    public static String imei = "";      // 设备唯一标识

    public static int simOperator = 0;    // sim运营商编码

    /**
     * Holds 0, 1 or 2 from getNetworkType, and buildClientHeader maps it to
     * CommonProto.NetworkType through valueOf.
     */
    public static int networkType = 0;   // 网络类型：0:未知, 1:移动网络, 2:wifi

    public static String appVersion = ""; // app版本号

    public static String deviceToken = "";

    public static void initDeviceInfo(Context context) {
        // The config file gets the current channel id as text. Its channelId then replaces
        // GlobalConfig.channelId below if it parses as an integer; if parsing throws, the old id
        // stays.
        DeviceConfigFile configFile = new DeviceConfigFile(StoragePaths.deviceConfigFile, ""+GlobalConfig.channelId);
        imei = configFile.imei;
        deviceToken = configFile.deviceToken;
		try {
			GlobalConfig.channelId = Integer.valueOf(configFile.channelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
        Log.i("GetUserInfo", "HeadUserInfo mChannelId " + GlobalConfig.channelId);
        Log.i("GetUserInfo", "HeadUserInfo mIMEI " + imei);
        // Each lookup has its own try, so a failing system service leaves only that field at its
        // earlier value and does not skip the later lookups.
        try {
            simOperator = getSimOperatorCode(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            networkType = getNetworkType(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appVersion = getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CommonProto.ClientHeader buildClientHeader() {
        String uinStr = "";
        // With no signed-in user the uin goes out as an empty string. Otherwise the number is
        // turned into text, so 12345 becomes "12345".
        if (UserInfoManager.getUserInfo() != null)
        {
            uinStr = UserInfoManager.getUserInfo().getUin() + "";
        }
        // A null OS release or model is replaced with "" because protobuf setters throw on null.
        // The header is rebuilt on every call, so it reflects the current user and any later
        // changes to the static fields.
        return CommonProto.ClientHeader.newBuilder()
                .setImei(imei)
                .setProductId(CommonProto.ProductId.PI_XXAppStore)
                .setAppVersion(appVersion)
                .setOsVersion(Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE)
                .setPlatform(CommonProto.PlatformType.PT_Android)
                .setSimOperator(simOperator)
                .setNetworkType(CommonProto.NetworkType.valueOf(networkType))
                .setChannelId(GlobalConfig.channelId)
                .setEmulator(false)
                .setSubPlatform(CommonProto.SubPlatformType.SPT_Android_General)
                .setDeviceToken(deviceToken)
                .setUin(uinStr)
                .setDeviceInfo(DeviceUtils.getDeviceInfo())
                .setSdkVersion(Build.VERSION.SDK_INT)
                .setModel(Build.MODEL == null ? "" : Build.MODEL)
                .build();
    }

    /**
     * 得到应用版本号
     *
     * @param context 上下文
     * @return 应用版本号
     */
    public static String getAppVersion(Context context) {
        String version = "";
        try {
            // The package name is taken from AppContext, not from the context argument. "" is
            // returned if the package is not found.
            version = context.getPackageManager().getPackageInfo(
                    AppContext.getContext().getPackageName(), PackageManager.GET_ACTIVITIES).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 得到sim运营商编码
     *
     * @param context 上下文
     * @return sim运营商编码
     */
    public static int getSimOperatorCode(Context context) {
        int simOperator = 0;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        try {
            // getSimOperator gives the MCC and MNC digits as one string, so "31026" becomes 31026.
            // A null or empty value gives 0, and a non-numeric value throws a
            // NumberFormatException that is caught here, which also leaves 0.
            simOperator = tm.getSimOperator() == null || tm.getSimOperator().equals("") ? 0 : Integer.valueOf(tm.getSimOperator());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return simOperator;
    }

    /**
     * 得到网络类型
     *
     * @param context 上下文
     * @return 网络类型：0:未知, 1:移动网络, 2:wifi
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only wifi and mobile are recognised. A missing service, no active network or any other
        // type, such as ethernet, returns 0.
        if (connMgr != null) {
            NetworkInfo ni = connMgr.getActiveNetworkInfo();
            if (ni != null) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 2;
                } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                    netType = 1;
                }
            }
        }
        return netType;
    }
}
