/*
 * Builds a grid of payment-channel entries and runs a recharge-then-purchase flow against the
 * PayCenter singleton. requestPay stores the chosen channel and coin amount, then a worker thread
 * requests an order and calls handleOrderResult, then startChannelPay, doPay and
 * handlePayCallback. A successful payment raises the stored balance and calls startPurchase, which
 * queries pay status on another thread and then either ends the page with a code or shows a
 * dialog. State is shared through PayCenter (channel, amount, pay args) and through this class's
 * amount field and listener. Blocking calls run on new threads, while toasts, voucher updates and
 * balance callbacks are posted to the UI thread.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.RechargeResult;
import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.veltevio.gpgame.module.pay.ui.BaseView;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on members inherited from BaseView (activity, dpScale, dialog, buttonClickListener and
 * the dialog and finish helpers), which this class does not declare.
 */
public class ChannelPayView extends BaseView {

    /**
     * True only while doPay is blocking inside startChannelPay, and false again once it
     * returns.
     */
    protected boolean requesting = false;

    /**
     * Coin value from the latest requestPay call, including one rejected as negative;
     * startChannelPay later copies it into the pay args as the price.
     */
    private float amount = 0.0f;
    /**
     * Single listener slot: setListener replaces any earlier one, and notifyAmountChanged does
     * nothing while it is null.
     */
    private AmountListener amountListener;

    public ChannelPayView(Activity activity) {
        super(activity);
    }

    public void setup(Context context) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected void onButtonClicked(int buttonId) {
    }

    /**
     * Lays out the supported channels, minus those in exceptChannelMask, as rows of equal-width
     * items. Five or fewer entries share one row, and six or more are split four per row. For
     * example, 7 entries give ceil(7 / 4) = 2 rows holding 4 and 3 items, and one filler is then
     * added to the second row. With no entries at all, a single empty row is returned.
     */
    protected View buildChannelView(Context context, boolean showCoinPay, int exceptChannelMask) {
        LinearLayout containerView = new LinearLayout(context);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        containerView.setOrientation(LinearLayout.VERTICAL);

        // The coin-pay entry is inserted into this list in place, so the list must accept
        // add(index, value).
        List<Integer> channelArray = PayCenter.getInstance().getSupportedChannelsExcept(exceptChannelMask);
        List<LinearLayout> rowContainerArray = new ArrayList<>();
        if (showCoinPay) {
            // 在渠道 1 和 512 之后插入果币支付
            if (channelArray.contains(1) && channelArray.contains(512)) {
                // Both 1 and 512 are present, so the list has at least two elements and index 2 is
                // always in range.
                channelArray.add(2, 31);
            } else if (channelArray.contains(1) || channelArray.contains(512)) {
                // Only one of 1 or 512 is present, so the list has at least one element and index
                // 1 is in range. Channel 31 maps to button id 12 in toButtonId.
                channelArray.add(1, 31);
            } else {
                channelArray.add(0, 31);
            }
        }
        // The count is taken after any coin-pay insertion, so the added entry counts toward the
        // row layout.
        int i, innerCount = channelArray.size();
        if (innerCount < 6) {
            rowContainerArray.add(createRow(context));
            for (i = 0; i < innerCount; i++) {
                rowContainerArray.get(0).addView(createChannelItem(context, toButtonId(channelArray.get(i))));
            }
        } else {
            // Float division before ceil keeps a partial row. For example, 6 entries give 1.5,
            // which rounds up to 2 rows.
            double containerCount = Math.ceil(innerCount / 4.0f);
            Logger.info("GPPayBaseActivity", "containerCount :" + containerCount);
            for (i = 0; i < containerCount; i++) {
                rowContainerArray.add(createRow(context));
            }
            for (i = 0; i < innerCount; i++) {
                // i / 4 is already integer division, so floor does not change it. For example,
                // entries 0 to 3 go to row 0 and entry 5 goes to row 1.
                int containerIndex = (int) Math.floor(i / 4);
                rowContainerArray.get(containerIndex).addView(createChannelItem(context, toButtonId(channelArray.get(i))));
            }
        }
        // 用空白项补齐最后一行
        int nullCount = 0;
        // Five entries fit in one row with no padding. Every other count is padded up to a
        // multiple of four; for example, 3 entries get 1 filler and 6 entries get 2.
        if (innerCount != 5) {
            nullCount = (channelArray.size() % 4 == 0) ? 0 : (4 - (channelArray.size() % 4));
        }
        for (i = 0; i < nullCount; i++) {
            // Fillers use id 16 directly rather than through toButtonId, so they fall into the
            // switch default and show no icon and no text. They still take a weight-1 slot, which
            // keeps the last row's items as wide as those in full rows.
            rowContainerArray.get(rowContainerArray.size() - 1).addView(createChannelItem(context, 16));
        }
        for (LinearLayout rowContainer : rowContainerArray) {
            containerView.addView(rowContainer);
        }
        return containerView;
    }

    /**
     * Builds one horizontal row with 4 dp of padding on each side, scaled by the inherited
     * dpScale.
     */
    private LinearLayout createRow(Context context) {
        LinearLayout containerView = new LinearLayout(context);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        containerView.setOrientation(LinearLayout.HORIZONTAL);
        containerView.setGravity(Gravity.CENTER_VERTICAL);
        int margin = (int) (4 * dpScale);
        containerView.setPadding(margin, margin, margin, margin);
        return containerView;
    }

    /**
     * The id is the value from toButtonId, not the raw channel. The tag carries that same id
     * to the click listener.
     */
    private View createChannelItem(Context context, final int id) {
        // A width of 0 with weight 1 makes every item in a row share the row width equally,
        // whatever its text length.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        LinearLayout containerView = new LinearLayout(context);
        containerView.setOrientation(LinearLayout.VERTICAL);
        containerView.setLayoutParams(itemParams);
        containerView.setGravity(Gravity.CENTER);
        containerView.setTag(id);
        containerView.setOnClickListener(buttonClickListener);

        ImageView iconView = new ImageView(context);
        int size = (int) (44 * dpScale);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        iconView.setBackgroundColor(16777215);
        containerView.addView(iconView);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(PayColors.TEXT_COLOR);
        textView.setTextSize(TextSizeUtil.getTextSize(20));
        containerView.addView(textView);

        // Id 11 is also toButtonId's fallback, so any unmapped channel shows this entry.
        // Several ids share one icon and label.
        switch (id) {
            case 12:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_guobi.png", context));
                textView.setText("果币支付");
                break;
            case 15:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_mobile_card.png", context));
                textView.setText("手机充值卡");
                break;
            case 14:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_game_card.png", context));
                textView.setText("游戏卡");
                break;
            case 11:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_alipay.png", context));
                textView.setText("支付宝");
                break;
            case 18:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_wechat.png", context));
                textView.setText("微信支付");
                break;
            case 21:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
                textView.setText("银行卡");
                break;
            case 17:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_mo9.png", context));
                textView.setText("mo9支付");
                break;
            case 19:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_wechat.png", context));
                textView.setText("微信支付");
                break;
            case 20:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_qr_code.png", context));
                textView.setText("扫码支付");
                break;
            case 22:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
                textView.setText("银行卡");
                break;
            case 23:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
                textView.setText("银行卡");
                break;
            case 24:
                iconView.setImageDrawable(DrawableLoader.load("icon_channel_bank_card.png", context));
                textView.setText("银行卡");
                break;
            default:
                break;
        }
        return containerView;
    }

    /**
     * Only one listener is held; a later call overwrites the earlier one.
     */
    protected void setListener(AmountListener listener) {
        amountListener = listener;
    }

    /**
     * Maps a raw channel value to the item id used by createChannelItem. For example, 512 becomes
     * 18 and the inserted 31 becomes 12. Channel 1, and any value not listed here, falls through
     * to 11.
     */
    protected int toButtonId(int channel) {
        switch (channel) {
            case 4:
                return 15;

            case 8:
                return 14;

            case 256:
                return 17;

            case 512:
                return 18;

            case 31:
                return 12;

            case 1024:
                return 19;

            case 2048:
                return 20;

            case 2:
                return 21;

            case 16:
                return 22;

            case 32:
                return 23;

            case 64:
                return 24;

            default:
                return 11;
        }
    }

    /**
     * Ends the page with code 0 straight away for game-store pay. Otherwise it queries pay status
     * on a new thread, and every outcome is handled from that thread. The calls in this class pass
     * false for allowExceptions, which sends result code 4 to the recharge dialog in
     * handlePayResult.
     */
    protected void startPurchase(final boolean allowExceptions) {
        if (PayCenter.getInstance().getPayArgs().getIsGuopanGameStorePay()) {
            // 游戏商店支付时直接结束
            resetPayState(0f);
        } else {
            showLoading("正在购买");
            // queryPayStatus blocks, so it runs off the UI thread. Only the toast and the amount callback
            // below are posted back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PayCenter center = PayCenter.getInstance();
                    RequestResult result = center.queryPayStatus(center.getPayArgs());
                    dismissLoading();
                    if (result.errCode != 0) {
                        // Because of the && short-circuit, extra is parsed as an integer only when
                        // errCode is 201.
                        if (result.errCode == 201 && Integer.valueOf(result.extra) == 1002) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(activity, "您的登录态已失效，请退出游戏后，重新登录！");
                                }
                            });
                        } else {
                            // Any other request error shows a dialog and leaves the page open.
                            showNetworkError();
                        }

                    } else {
                        PayProto.PayResponse response = (PayProto.PayResponse) result.data;
                        // On result code 0, the returned balance is stored and the page then ends
                        // with code 0 through resetPayState.
                        if (response.getResultCode() == 0) {
                            float balance = response.getBalance();
                            PayCenter.getInstance().setAmount(balance);
                            resetPayState(balance);
                        } else {
                            // The balance is stored and the listener is notified even on a failed
                            // result code, before handlePayResult picks the dialog or finish code.
                            final float balance = response.getBalance();
                            PayCenter.getInstance().setAmount(balance);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyAmountChanged(balance);
                                }
                            });
                            handlePayResult(result.errCode, response.getResultCode(), balance, allowExceptions);
                        }
                    }
                }
            }).start();
        }
    }

    private void showNetworkError() {
        showConfirmDialog("服务器或网络连接有误，请检查您的网络");
    }

    /**
     * The balance argument is not read; the page always ends with code 0.
     */
    private void resetPayState(float balance) {
        finishWithError(0);
    }

    /**
     * Chooses between dialogs that end the page (codes 1, 3 and 1000) and dialogs that leave it
     * open (codes 5 and 1999). For result code 2, the user is offered a recharge page or is
     * finished with code 4 on cancel.
     */
    private void handlePayResult(int errCode, int resultCode, float balance, boolean allowExceptions) {
        switch (resultCode) {
            case 1:
                showDialogThenFinish("该账号已被加入黑名单", 1);
                break;
            case 2:
                Logger.info("GPPayBaseActivity", "XXPayCenter_Err_Balance_Not_Enough_VALUE 用户余额：" + balance);
                showInsufficientCoinDialog();
                break;
            case 3:
                showDialogThenFinish("订单重复了，请重新购买", 3);
                break;
            case 4:
                if (!allowExceptions) {
                    showRechargeDialog(PayCenter.getInstance().getChannel());
                } else {
                    showDialogThenFinish("服务器或网络连接有误，请检查您的网络", 1000);
                }
                break;
            // The voucher is dropped on the UI thread, and only when the top view is a
            // PayCenterView. The confirm dialog is shown whatever the top view is.
            case 5: // 代金券无效
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseView topView = ViewManager.getInstance(activity).getTopView();
                        if (topView instanceof PayCenterView) {
                            ((PayCenterView) topView).dropSelectedVoucher();
                        }
                    }
                });
                showConfirmDialog("您选择的代金券无效，请重试!");
                break;
            case 1999:
                showNetworkError();
                break;
            default:
                showDialogThenFinish("服务器或网络连接有误，请检查您的网络", 1000);
                break;
        }
    }

    // 充值，显示提示框
    private void showRechargeDialog(final int channel) {
        showMessageDialog("正在为您充值，充值成功并购买后将在游戏内通知您", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final PayCenter center = PayCenter.getInstance();
                // The channel is passed as the first argument of
                // startPayLoop. The dialog closes before the page finishes with code 6.
                center.startPayLoop(channel, center.getPayArgs(), center.getObserver());
                dialog.dismiss();
                finishWithError(6);
            }
        });
    }

    /**
     * The channel is stored in PayCenter before validation, so a rejected call still changes the
     * channel later read by startChannelPay and handlePayCallback. A negative coin is rejected and
     * reported with 3. Channel 9 without the checked app installed is reported with 2. Zero passes
     * the check.
     */
    protected void requestPay(final int channel, final float coin) {
        PayCenter.getInstance().setChannel(channel);
        amount = coin;
        if (coin < 0) {
            ToastUtil.showToast(activity, "输入金额不对");
            reportChannelResult(3, PayConstants.channelName);
        } else if (channel == 9 && !isAppInstalled(activity)) {
            ToastUtil.showToast(activity, "您还未安装微信客户端");
            reportChannelResult(2, PayConstants.channelName);
        } else {
            showLoading("正在加载");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final PayCenter center = PayCenter.getInstance();
                    // A new ChannelPayArgs is built from the shared pay args, and its channel and
                    // price are set for this order.
                    final ChannelPayArgs payArgs = new ChannelPayArgs(center.getPayArgs());
                    payArgs.channelType = channel;
                    payArgs.price = coin;
                    final RechargeResult result = center.requestOrderSimple(payArgs, center.getSelectedOrder());
                    dismissLoading();
                    // handleOrderResult, and doPay through it, run on this worker thread.
                    handleOrderResult(result);
                }
            }).start();
        }
    }

    /**
     * Reports most phases as a combined code of phase plus error code, e.g. 30000 with 201 becomes
     * 30201, or 80000 with 5 becomes 80005. Phase 10000 reports nothing here and continues to
     * payment. Runs on the worker thread from requestPay.
     */
    private void handleOrderResult(RechargeResult result) {
        Logger.info("GPPayBaseActivity", "errorCode:" + result.phase);
        switch (result.phase) {
            case 10000:
                startChannelPay(result);
                break;
            case 30000:
                int errorCode = 0;
                try {
                    errorCode = result.phaseErrCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Errors 201 plus ext 1002 end the page with code 9. Any other 30000 error shows a
                // dialog and keeps the page open.
                boolean oauthInvalid = errorCode == 201 && Integer.valueOf(result.ext) == 1002;
                if (oauthInvalid) {
                    // 结束当前的页面(parentView)
                    finishWithError(9);
                } else {
                    showServerError();
                }
                reportChannelResult(result.phase + errorCode, PayConstants.channelName);
                break;
            case 80000:
                reportChannelResult(result.phase + result.phaseErrCode, PayConstants.channelName);
                dismissLoading();
                if (result.phaseErrCode == 5) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseView topView = ViewManager.getInstance(activity).getTopView();
                            if (topView instanceof PayCenterView) {
                                ((PayCenterView) topView).dropSelectedVoucher();
                            }
                        }
                    });
                    showConfirmDialog("您选择的代金券无效，请重试!");
                } else {
                    // Every 80000 error code except 5 ends the page through finishWithResult with
                    // code 10, passing the error code and message.
                    finishWithResult(10, result.phaseErrCode, result.payMessage);
                }
                break;
            default:
                // Unrecognised phases are reported as the bare phase and shown as a toast of the
                // result's text.
                reportChannelResult(result.phase, PayConstants.channelName);
                showToast(result.toString());
                break;
        }
    }

    private void showServerError() {
        showConfirmDialog("服务器或网络连接有误，请检查您的网络");
    }

    /**
     * Builds the channel args from the order result, then overwrites the channel, order number,
     * notify URL and price. The price comes from the amount field set by requestPay. Blocking in
     * doPay is acceptable because this runs on the worker thread.
     */
    private void startChannelPay(RechargeResult result) {
        final PayCenter center = PayCenter.getInstance();
        Logger.info("GPPayBaseActivity", "getPayChannel: " + center.getChannel());
        Logger.info("GPPayBaseActivity", "mMo9RequestUrl: " + result.channelInfo);
        final ChannelPayArgs args = center.createPayChannelWithResult(center.getChannel(), center.getPayArgs(), result, activity);
        args.channelType = center.getChannel();
        args.orderId = result.rechargeNum;
        args.extraData = result.notifyUrl;
        args.price = amount;
        requesting = true;
        final RechargeResult payResult = center.doPay(args);
        requesting = false;
        handlePayCallback(payResult);
    }

    /**
     * Only phases 10000, 40000 and 70000 lead to any action; other phases are ignored without a
     * message.
     */
    private void handlePayCallback(final RechargeResult result) {
        switch (result.phase) {
            case 10000:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 支付结果通知
                        float balance = PayCenter.getInstance().getAmount() + result.rechargeAmount;
                        // The recharge amount is added to the stored balance, e.g. 50 plus 30
                        // becomes 80, before the listener hears of it.
                        PayCenter.getInstance().setAmount(balance);
                        notifyAmountChanged(balance);
                        // Game-store pay, or a discount of zero or less, moves on to
                        // startPurchase, which starts its own thread. A positive discount stops
                        // with a failure message instead.
                        if (PayCenter.getInstance().getPayArgs().getIsGuopanGameStorePay()) {
                             startPurchase(false);
                        } else {
                            if (PayCenter.getInstance().getDiscount() <= 0) {
                                // 购买
                                startPurchase(false);
                            } else {
                                Logger.info("GPPayBaseActivity", "充值金额不足");
                                // 充值金额不足
                                showMessage("购买失败");
                            }
                        }
                    }
                });
                break;
            case 40000:
                // Failure details are shown only when the stored channel is not 11. Error 4000
                // shows a toast only for channel 8, and other error codes show nothing.
                if (PayCenter.getInstance().getChannel() != 11) {
                    switch (result.phaseErrCode) {
                        case 1002:
                            showMessage("充值失败，请稍后重试(" + result.ext + ")");
                            break;
                        case 1003:
                            showDialog("支付助手提醒您", "交易失败，请检查您是否安装微信客户端", "我知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case 4000:
                            if (PayCenter.getInstance().getChannel() == 8) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(activity, "支付失败");
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 70000:
                // Phase 70000 goes to the same recharge dialog that handlePayResult uses for
                // result code 4.
                showRechargeDialog(PayCenter.getInstance().getChannel());
                break;
            default:
                break;
        }
    }

    /**
     * The left button opens a PayChannelPage on top of the view stack and keeps this page. The
     * right button closes the dialog and ends the page with code 4.
     */
    private void showInsufficientCoinDialog() {
        String leftBtnText = "充值";
        String rightBtnText = "取消购买";
        showTwoButtonDialog("果币不足，请充值果币", leftBtnText, rightBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayChannelPage channelPayPage = new PayChannelPage(activity);
                ViewManager.getInstance(activity).showView(channelPayPage);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishWithError(4);
            }
        });
    }

    private void showMessage(String message) {
        showConfirmDialog(message);
    }

    /**
     * Called from the UI thread by the posts in startPurchase and handlePayCallback.
     */
    private void notifyAmountChanged(float balance) {
        if (amountListener != null) {
            amountListener.onAmountChanged(balance);
        }
    }

    /**
     * The empty override means pressing back runs no code in this view.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Callback for balance changes, given the new total rather than a difference.
     */
    public interface AmountListener {

        void onAmountChanged(float amount);
    }
}
