/*
 * Drives one card recharge from order request to payment result, using BaseView's dialogs.
 * requestOrder builds an order request on a new thread and passes its RechargeResult to
 * handleResult. On phase 10000, handleResult calls submitPayment on that same thread;
 * submitPayment sends the card fields with doPay and turns the reply's ext code into a message
 * through showErrorCode. Other phases close the loading dialog and either finish the view with a
 * code or show a dialog. A subclass supplies the card fields through setParams, and the payment
 * step reads them.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.view.View;
import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.RechargeResult;
import com.veltevio.gpgame.module.pay.pay.request.OrderPayRequest;
import com.veltevio.gpgame.module.pay.ui.BaseView;
import com.veltevio.gpgame.module.pay.ui.ViewManager;

/**
 * Base for a card recharge channel. It requests an order on a worker thread, then submits the
 * card. Call setParams before submitPayment runs, because that method reads cardNumber,
 * cardPassword and cardCode.
 */
public abstract class RechargeTask extends BaseView {

    /**
     * Sent as channelType in each request this class builds, and passed to startPayLoop after a
     * successful recharge.
     */
    protected int channelId;
    protected String cardNumber;
    protected String cardPassword;
    protected String cardCode;

    /**
     * The channel id is kept and sent as channelType on both the order request and the
     * payment.
     */
    public RechargeTask(Activity activity, int channelId) {
        super(activity);
        this.channelId = channelId;
    }

    /**
     * Stores the values as given, without checks. cardCode serves both as the card type and,
     * through PayStringUtil, as the source of the denomination.
     */
    protected void setParams(String cardNumber, String cardPassword, String cardCode) {
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.cardCode = cardCode;
    }

    /**
     * Shows a loading dialog and starts the order request off the UI thread with price 0.
     */
    protected void requestOrder() {
        showLoading("正在加载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayCenter pc = PayCenter.getInstance();
                ChannelPayArgs pa = new OrderPayRequest(pc.getPayArgs());
                pa.channelType = channelId;
                pa.price = 0.0F;

                // Blocking call on this worker thread. handleResult also runs here, so
                // submitPayment's doPay call stays off the UI thread.
                RechargeResult res = pc.requestOrderSimple(pa, pc.getSelectedOrder());
                handleResult(res);
            }
        }).start();
    }

    /**
     * Only phase 10000 leaves the loading dialog open, because submitPayment dismisses it after
     * its own request; every other branch dismisses it first.
     */
    protected void handleResult(final RechargeResult res) {
        switch (res.phase) {
            case 10000:
                submitPayment(res);
                break;

            case 30000:
                dismissLoading();
                boolean tooManyWrong = false;
                try {
                    // 1002: too many wrong answers submitted
                    if (Integer.valueOf(res.ext) == 1002) {
                        tooManyWrong = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (tooManyWrong) {
                    finishWithError(9);
                } else {
                    showNetworkError();
                }
                break;

            case 80000:
                dismissLoading();
                // Error code 5 posts a UI-thread task and then shows a retry dialog. The task
                // shows the root view and, if that view is a PayCenterView, drops its selected
                // voucher. Any other code finishes with 10 plus the server's code and message.
                if (res.phaseErrCode == 5) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            BaseView dialog = ViewManager.getInstance(activity)
                                    .showRootView();
                            if (dialog instanceof PayCenterView) {
                                ((PayCenterView) dialog).dropSelectedVoucher();
                            }
                        }
                    });
                    showConfirmDialog("您选择的代金券无效，请重试!");
                } else {
                    finishWithResult(10,
                            res.phaseErrCode, res.payMessage);
                }

                break;

            default:
                dismissLoading();
                showNetworkError();
                break;
        }
    }

    protected void showNetworkError() {
        showConfirmDialog("服务器或网络连接有误，请检查您的网络");
    }

    /**
     * Runs on whichever thread called handleResult. The order's rechargeNum and notifyUrl tie this
     * payment to the order just requested.
     */
    protected void submitPayment(RechargeResult res) {
        PayCenter pc = PayCenter.getInstance();
        OrderPayRequest pp = new OrderPayRequest(pc.getPayArgs());
        pp.channelType = channelId;
        pp.rechargeNum = res.rechargeNum;
        pp.notifyUrl = res.notifyUrl;
        pp.price = 1.0F;
        pp.denomination = PayStringUtil.cardDenomination(cardCode);
        pp.cardNumber = cardNumber;
        pp.cardPassword = cardPassword;
        pp.cardType = cardCode;
        // 提交
        RechargeResult xres = pc.doPay(pp);
        dismissLoading();
        // Any phase other than 10000 and 40000 only dismisses the loading dialog.
        switch (xres.phase) {
            case 10000:
                try {
                    // The ext code is parsed and shown as a message; for example, ext "95" gives
                    // the 95 message ending in "(95)". A non-numeric ext falls back to the network
                    // error dialog.
                    showErrorCode(Integer.valueOf(xres.ext));
                } catch (NumberFormatException e) {
                    showNetworkError();
                }
                break;
            case 40000:
                showConfirmDialog("服务器或网络连接有误，请检查您的网络");
                break;
        }
    }

    /**
     * errMsg puts the code in brackets, so 112 gives "(112)". Only 1 leads to the success path.
     * Codes 5, 11, 66, 8001 and 8002 share the default message. -1 still reaches its own case even
     * though it is written after default, because a switch matches by value, not by position.
     */
    protected void showErrorCode(int err) {
        String errMsg = "(" + err + ")";
        switch (err) {
            case 1:
                showRechargeSuccess();
                break;
            case 2:
                showConfirmDialog("卡密成功处理过或者提交卡号过于频繁" + errMsg);
                break;
            case 95:
                showConfirmDialog("支付方式未开通" + errMsg);
                break;
            case 112:
                showConfirmDialog("业务状态不可用，未开通此类卡业务" + errMsg);
                break;
            case 5:
            case 11:
            case 66:
            case 8001:
            case 8002:
            default:
                showConfirmDialog("服务器或网络连接有误，请检查您的网络" + errMsg);
                break;
            case -1:
                showConfirmDialog("签名校验失败或未知错误" + errMsg);
                break;
        }
    }

    /**
     * Clicking the dialog starts the pay loop for this channel with the shared pay args and
     * observer, dismisses the inherited dialog, then finishes with code 6.
     */
    private void showRechargeSuccess() {
        showMessageDialog("正在为您充值，充值成功并购买后将在游戏内通知您",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PayCenter pc = PayCenter.getInstance();
                        ChannelPayArgs cpa = new ChannelPayArgs(pc.getPayArgs());
                        cpa.channelType = channelId;
                        // cpa only carries channelType here; the loop receives pc.getPayArgs()
                        // itself, not cpa.
                        pc.startPayLoop(cpa.channelType, pc.getPayArgs(), pc.getObserver());
                        dialog.dismiss();
                        finishWithError(6);
                    }
                }

        );
    }
}
