/*
 * Runs a Yeepay QR-code payment and returns its outcome synchronously through a one-slot queue
 * that is created anew for each pay. pay shows a QrCodePayView that writes its verdict into the
 * queue, and it translates codes 2 and 3 into 9000 and 4000. For any other code it opens a dialog
 * asking whether the user paid; both buttons run queryPayResult, which asks the server for the
 * order state on a new thread and posts the final result. pay blocks twice on the queue, so it
 * must run off the UI thread.
 */
package com.veltevio.gpgame.module.pay.pay.qrcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.api.GPSDKPayResult;
import com.veltevio.gpgame.module.pay.api.IGPSDKPayObsv;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.ChargeResult;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.pay.PayHandler;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.channel.QrCodePayView;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * 易宝支付实现类
 */
public class YeepayPayHandler implements PayHandler {
    /**
     * Capacity one; postResult logs instead of blocking when a result is already waiting.
     */
    private BlockingQueue<ChargeResult> resultQueue;
    private ChargeResult result;
    private Activity activity;

    /**
     * Set while an order-query thread runs so that repeated button taps start no second request;
     * cleared at the end of the thread's run.
     */
    private boolean requestInProgress = false;

    @Override
    public ChargeResult pay(ChannelPayArgs channelPayArgs) {
        result = new ChargeResult();

        // Only a YeepayPayArgs can be paid; anything else returns 1001 without creating the queue.
        if (!(channelPayArgs instanceof YeepayPayArgs)) {
            result.code = 1001;
            return result;
        }

        final YeepayPayArgs yeepayArgs = (YeepayPayArgs) channelPayArgs;
        activity = yeepayArgs.mCurrentActivity;

        resultQueue = new ArrayBlockingQueue<ChargeResult>(1);

        Logger.debug("GPYeepay", "activity: " + activity);

        // With an empty URL no view is shown: code 3 is queued directly, so the first take returns
        // it, it becomes 4000 and is queued again, and the second take returns 4000.
        if (!TextUtils.isEmpty(yeepayArgs.url)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    QrCodePayView qrView = new QrCodePayView(activity, yeepayArgs, result, resultQueue);
                    ViewManager.getInstance(activity).showView(qrView);
                }
            });
        } else {
            result.code = 3;
            result.message = "后台返回的URL为空";
            result.detail = "后台返回的URL为空";
            postResult(result);
        }

        try {
            // First wait: the QR view or the empty-URL branch supplies the result, which replaces
            // the field.
            result = resultQueue.take();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug("GPYeepay", "返回结果" + result.code);

        // Codes 2 and 3 are re-queued after translation so that the second take below returns them
        // at once.
        if (result.code == 2) {
            result.code = 9000;
            postResult(result);
        } else if (result.code == 3) {
            result.code = 4000;
            postResult(result);
        } else {

            // Any other code from the view means the outcome is unknown; the user's answer decides
            // whether a notice may be shown for a still-pending order.
            final DialogConfig config = new DialogConfig();
            config.canceledOnTouchOutside = false;
            config.title = "我已支付";
            config.message = "支付遇到问题";
            config.content = "是否完成支付？";
            config.showButtons = false;
            config.listener = new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    queryPayResult(context, yeepayArgs, true);
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    queryPayResult(context, yeepayArgs, false);
                }
            };
            CommonDialogs.startDialogActivity(config);
        }

        // Second wait: filled either by the re-queue above or by queryPayResult.
        try {
            result = resultQueue.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Queries the order by orderId and posts the final code; showDialog is true for the positive
     * button only and controls the pending-order notice.
     */
    private void queryPayResult(final Context context, final YeepayPayArgs payArgs, final boolean showDialog) {
        if (requestInProgress) {
            return;
        }

        requestInProgress = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayCenterRequest payCenterRequest = new PayCenterRequest();
                RequestResult requestResult = payCenterRequest.queryOrderStatus(payArgs.orderId);
                // Error 300, and any other nonzero code besides an expired login, only shows a
                // toast and posts nothing, so pay keeps waiting and the user can press a button
                // again.
                if (requestResult.errCode == 300) {
                    //显示一个Toast提示
                    ToastUtils.show(AppContext.getContext(), "网络异常，请稍后再试");
                } else if (requestResult.errCode == 201 && Integer.valueOf(requestResult.extra).intValue() == 1002)//登录态失效
                {
                    // errCode 201 with extra 1002 means the login expired; extra is parsed only
                    // after errCode matched 201. The dialog's activity is closed and 4000 is
                    // posted.
                    ToastUtils.show(AppContext.getContext(), "您的登录态已失效，请退出游戏后，重新登录！");
                    if (context instanceof Activity) {
                        Activity ac = (Activity) context;
                        ac.finish();
                    }
                    result.code = 4000;
                    postResult(result);
                } else if (requestResult.errCode != 0) {
                    ToastUtils.show(AppContext.getContext(), "网络异常，请稍后再试");
                } else {
                    // On a successful query the dialog activity is closed before the order state
                    // is examined.
                    if (context instanceof Activity) {
                        Activity ac = (Activity) context;
                        ac.finish();
                    }
                    PayProto.RechargeResponse2 response = (PayProto.RechargeResponse2) requestResult.data;
                    if (response.getState() == PayProto.RechargeState.XXPayRechargeState_Succeed) {
                        //交易成功
                        result.code = 9000;
                        postResult(result);
                    } else if (response.getState() == PayProto.RechargeState.XXPayRechargeState_Ing) {
                        //交易中
                        if (showDialog) {
                            // For a pending order the notice is shown only after the positive
                            // answer; sourceType 2 points to the order list, while 1 and every
                            // other value point to the recharge records.
                            DialogConfig dialogConfig = new DialogConfig();
                            dialogConfig.canceledOnTouchOutside = false;
                            dialogConfig.cancelable = true;
                            dialogConfig.title = "我知道了";
                            if (payArgs.sourceType == 1) {
                                dialogConfig.content = "暂未获取到支付结果，请稍后到充值记录查看";
                            } else if (payArgs.sourceType == 2) {
                                dialogConfig.content = "暂未获取到支付结果，请稍后到我的订单查看";
                            } else {
                                dialogConfig.content = "暂未获取到支付结果，请稍后到充值记录查看";
                            }

                            dialogConfig.listener = new DialogConfig.ActionListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, Context context) {
                                    if (context instanceof Activity) {
                                        Activity ac = (Activity) context;
                                        ac.finish();
                                    }
                                    // Closing the notice reports to the recharge observer when
                                    // sourceType is 1, and otherwise to the PayCenter observer
                                    // with code 1000; it then closes all pay views and refreshes
                                    // the balance.
                                    if (payArgs.sourceType == 1) {
                                        PayConstants.getAppleRechargeObserver().onRechargeFinish(1);
                                    } else {
                                        IGPSDKPayObsv payObserver = PayCenter.getInstance().getObserver();
                                        if (payObserver != null) {
                                            GPSDKPayResult gpsdkPayResult = new GPSDKPayResult();
                                            gpsdkPayResult.mErrCode = 1000;
                                            payObserver.onPayFinish(gpsdkPayResult);
                                        }
                                    }

                                    ViewManager.getInstance(activity).finishAll();
                                    UserCenterEngine.getInstance().requestGuoBiBalance();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, Context context) {

                                }
                            };
                            CommonDialogs.startDialogActivity(dialogConfig);
                        }

                        // 4000 is posted without waiting for the notice, so pay has already
                        // returned when the user closes it.
                        result.code = 4000;
                        postResult(result);
                    } else {
                        result.code = 4000;
                        postResult(result);
                    }
                }
                // Reached on every branch that does not throw, so the next button press can query
                // again.
                requestInProgress = false;
            }
        }).start();
    }

    /**
     * Non-blocking add: on a full queue the IllegalStateException is logged and the result is
     * dropped.
     */
    private void postResult(ChargeResult result) {
        try {
            resultQueue.add(result);
        } catch (Exception e) {
            Logger.error("GPYeepay", e.toString());
        }
    }
}
