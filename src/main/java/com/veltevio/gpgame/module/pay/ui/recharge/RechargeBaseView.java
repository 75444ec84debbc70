/*
 * Runs a card recharge as a two-step exchange with PayCenter. startRecharge requests an order on a
 * new thread, and handleRechargeResult branches on the order's phase. On phase 10000,
 * submitRechargeOrder posts the stored card details and passes the parsed reply to
 * handlePostCardResult. Subclasses must call setCardInfo before startRecharge, and PayCenter's pay
 * args must already be set, because both requests are built from them. The order request, the
 * result handling and the card submit all run on that worker thread, and each failure branch
 * reports its phase plus an error code through reportPayResult.
 */
package com.veltevio.gpgame.module.pay.ui.recharge;

import android.app.Activity;
import android.view.View;

import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.pay.RechargeResult;
import com.veltevio.gpgame.module.pay.pay.request.OrderPayRequest;
import com.veltevio.gpgame.module.pay.ui.BaseView;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.xxlib.utils.log.Logger;

public abstract class RechargeBaseView extends BaseView {
    /* 充值类型 */
    protected int payType;

    /* 卡信息 */
    protected String cardNumber;
    protected String cardPassword;
    protected String cardType;

    public RechargeBaseView(Activity activity, int payType) {
        super(activity);
        this.payType = payType;
    }

    /**
     * Stores the card details that submitRechargeOrder later copies into its request, so it has to
     * be called before startRecharge.
     */
    protected void setCardInfo(String cardNumber, String cardPassword, String cardType) {
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.cardType = cardType;
    }

    /**
     * 开始充值
     */
    protected void startRecharge(final boolean useVoucher) {
        showLoading("正在加载");

        // The order request and every step after it run off the calling thread;
        // handleRechargeResult or submitRechargeOrder dismisses the loading indicator later.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 1. 获取充值订单
                PayCenter payCenter = PayCenter.getInstance();
                ChannelPayArgs args = new OrderPayRequest(payCenter.getPayArgs());
                args.channelType = payType;
                // The order price is the item price from PayCenter's current pay args.
                args.price = payCenter.getPayArgs().mItemPrice;
                RechargeResult rechargeResult = payCenter.requestOrder(args, useVoucher,
                        null);
                // 解析order对应的result
                handleRechargeResult(rechargeResult);
            }
        }).start();

    }

    /**
     * 处理充值结果
     * 
     * @param rechargeResult
     */
    protected void handleRechargeResult(RechargeResult rechargeResult) {
        Logger.log("GPRechargeGBYeepayBaseView", "handleGetRechargeOrder rechargeResult.mPhase "
                + rechargeResult.phase);
        Logger.log("GPRechargeGBYeepayBaseView", "handleGetRechargeOrder rechargeResult.mExt " + rechargeResult.ext);
        switch (rechargeResult.phase) {
        case 10000:
            submitRechargeOrder(rechargeResult);
            break;
        case 30000:
            // ext is parsed as an error code; if it is not numeric the code stays 0, and the
            // report code is the bare phase 30000.
            int errCode = 0;
            try {
                errCode = Integer.valueOf(rechargeResult.ext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Report code is phase plus error code, so ext "1002" reports 31002.
            reportPayResult(rechargeResult.phase + errCode, PayConstants.channelName);
            dismissLoading();

            // Code 1002 cancels the payment without a toast; any other code shows a toast, posted
            // through runOnUiThread.
            if (errCode == 1002) {
                cancelPayment();
                break;
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showToast(activity, "网络异常，请稍后重试");
                    }
                });
                break;
            }
        default:
        	// Any other phase is reported as phase plus parsed ext, the same way, and then shows
        	// the network error dialog.
        	int errCodeEx = 0;
			try {
				errCodeEx = Integer
						.valueOf(rechargeResult.ext);
			} catch (Exception e) {
				e.printStackTrace();
			}
            reportPayResult(rechargeResult.phase + errCodeEx, PayConstants.channelName);
            dismissLoading();
            showNetworkError();
            break;
        }
    }

    /**
     * 提示服务器或网络出错
     */
    protected void showNetworkError() {
        showConfirmDialog("服务器或网络连接有误，请检查您的网络");
    }

    /**
     * 提交订单
     * 
     * @param oldRchargeResult
     */
    protected void submitRechargeOrder(RechargeResult oldRchargeResult) {
        PayCenter payCenter = PayCenter.getInstance();
        OrderPayRequest args = new OrderPayRequest(payCenter.getPayArgs());
        args.channelType = payType;
        // Order number and notify URL come from the order result, so the submit refers to the
        // order that was just created.
        args.rechargeNum = oldRchargeResult.rechargeNum;
        args.notifyUrl = oldRchargeResult.notifyUrl;
        // price is fixed at 1.0 in this request, while itemPrice carries the amount from the pay
        // args.
        args.price = 1.0f;
        args.itemPrice = payCenter.getPayArgs().mItemPrice;
        args.cardNumber = cardNumber;
        args.cardPassword = cardPassword;
        args.cardType = cardType;

        RechargeResult rechargeResult = payCenter.doPay(args);
        dismissLoading();
        switch (rechargeResult.phase) {
        case 10000:
            // ext must be an integer code; a non-numeric ext shows the network error dialog
            // instead.
            try {
                handlePostCardResult(Integer.valueOf(rechargeResult.ext));
            } catch (NumberFormatException e) {
                showNetworkError();
            }
            break;
        case 40000:
            int errCodeEx = 0;
			try {
				errCodeEx = Integer
						.valueOf(rechargeResult.ext);
			} catch (Exception e) {
				e.printStackTrace();
			}
            // Reached only from phase 10000 of handleRechargeResult, so the report code is 10000
            // plus ext: ext "1002" reports 11002 and cancels the payment.
            reportPayResult(oldRchargeResult.phase + errCodeEx, PayConstants.channelName);
            if (errCodeEx == 1002) {
                cancelPayment();
            } else {
                showConfirmDialog("服务器或网络连接有误，请检查您的网络");
            }
            break;
        // Any other phase only leaves the loading indicator dismissed.
        default:
            break;
        }
    }

    /**
     * 处理提交卡信息到易宝的结果
     * 
     * @param yeepayErrCode
     */
    protected void handlePostCardResult(int yeepayErrCode) {
        Logger.log("GPRechargeGBYeepayBaseView", "handlePostCardInfoSucc yeepayErrCode " + yeepayErrCode);
        // Only code 1 opens the message dialog; every other value, listed or not, falls through to
        // default.
        switch (yeepayErrCode) {
        case 1:
            showMessageDialog("正在为您充值，请稍后查询！", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    activity.finish();
                    // Runs after the activity is finished: notifies 5, then 4.
                    PayConstants.getInstance().notifyResult(5);
                    PayConstants.getInstance().notifyResult(4);
                }
            });
            break;
        case -1:
        case 2:
        case 5:
        case 11:
        case 66:
        case 95:
        case 112:
        case 8001:
        case 8002:
        default:
            // Report code is 40000 plus the code, so 2 reports 40002.
            reportPayResult(40000 + yeepayErrCode, PayConstants.channelName);
            showReloginDialog("抱歉，充值失败！");
            break;
        }
    }
}
