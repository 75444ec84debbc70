/*
 * Carries the order string that WechatPayHandler passes to the WeChat pay plugin, plus the
 * activity to launch from, on top of the common channel arguments.
 */
package com.veltevio.gpgame.module.pay.pay.ipaynow;

import android.app.Activity;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;

/**
 * 微信支付参数类
 */
public class WechatPayArgs extends ChannelPayArgs {
    public String orderInfo;

    public WechatPayArgs(GPSDKPayArgs args, String orderInfo, Activity activity) {
        super(args);
        this.orderInfo = orderInfo;
        this.mCurrentActivity = activity;
    }
}
