/*
 * Builds a coin-recharge screen in code (title bar with a back button, an amount field and a
 * recharge button) and drives one recharge. A valid amount becomes goods args parked in PayCenter,
 * startRecharge has the order made, and submitRechargeOrder pays it through the channel of the
 * static payType. A paid or pending channel ends with a dialog whose click closes the activity and
 * hands 0 or 5, then 4, to PayConstants, which answers the recharge observer once.
 */
package com.veltevio.gpgame.module.pay.ui.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.ChannelPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.pay.RechargeResult;
import com.veltevio.gpgame.module.pay.pay.qrcode.YeepayPayArgs;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;

import java.math.BigDecimal;

/**
 * Coin recharge through a pay channel (Alipay, WeChat, bank card, mo9, QR code): the user enters
 * an amount, the server makes the order (RechargeBaseView.startRecharge) and the channel of
 * payType is paid. payType is set by RechargeChannelDialog before the view is built.
 */
public class RechargeView extends RechargeBaseView {

    /**
     * Static and shared by all instances: the constructor passes its value to the base, and
     * submitRechargeOrder reads it again when paying.
     */
    public static int payType;

    private EditText amountInput;

    public RechargeView(Activity activity) {
        super(activity, payType);
        // Built after super because buildView reads base fields such as activity and dpScale.
        contentView = buildView(this.activity);
    }

    private View buildView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(PayColors.lightColor);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(PayColors.titleBarColor);
        // Sizes are dp values times dpScale, e.g. 44 at a scale of 3.0 gives a 132 px bar.
        layout.addView(titleBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * dpScale)));
        ImageView back = new ImageView(context);
        back.setBackgroundDrawable(DrawableLoader.loadDrawable("icon_back.png", context));
        back.setOnTouchListener(new PressStateListener(context, back, "icon_back.png", "icon_back_press.png"));
        // The tag is the number onButtonClicked switches on: 1 is back, 2 is recharge.
        back.setTag(1);
        back.setOnClickListener(buttonClickListener);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((int) (12 * dpScale), (int) (20 * dpScale));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = (int) (15 * dpScale);
        titleBar.addView(back, backParams);
        TextView title = new TextView(context);
        // The title is the channel the user picked last.
        title.setText(PayConstants.channelName);
        title.setTextSize(TextSizeUtil.getTextSize(34));
        title.setTextColor(PayColors.lightColor);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(title, titleParams);

        amountInput = new EditText(context);
        amountInput.setHint("请输入充值金额");
        amountInput.setTextSize(TextSizeUtil.getTextSize(30));
        amountInput.setTextColor(PayColors.amountColor);
        amountInput.setSingleLine();
        amountInput.setGravity(Gravity.CENTER_VERTICAL);
        // Only digits and dots can be typed, but text such as "1.2.3" still gets through and fails
        // the parse below.
        amountInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (55 * dpScale));
        inputParams.setMargins((int) (15 * dpScale), (int) (15 * dpScale), (int) (15 * dpScale), 0);
        layout.addView(amountInput, inputParams);

        Button rechargeButton = new Button(context);
        rechargeButton.setText("立即充值");
        rechargeButton.setTextSize(TextSizeUtil.getTextSize(30));
        rechargeButton.setTextColor(PayColors.lightColor);
        rechargeButton.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_btn.9.png", context));
        rechargeButton.setOnTouchListener(new PressStateListener(context, rechargeButton, "bg_pay_btn.9.png", "bg_pay_btn_press.9.png", true));
        rechargeButton.setTag(2);
        rechargeButton.setOnClickListener(buttonClickListener);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * dpScale));
        buttonParams.setMargins((int) (15 * dpScale), (int) (20 * dpScale), (int) (15 * dpScale), 0);
        layout.addView(rechargeButton, buttonParams);
        return layout;
    }

    /**
     * 1 goes back and reports a cancel; 2 checks the amount (0.01 to 50000 yuan, two decimals)
     * and starts the recharge.
     */
    @Override
    protected void onButtonClicked(int button) {
        switch (button) {
            case 1:
                onBackPressed();
                // Code 1 reports the cancel against the current channel name.
                reportPayResult(1, PayConstants.channelName);
                break;
            case 2:
                String amountStr = amountInput.getText().toString();
                float amount = 0F;
                try {
                    // Rounds half up to two places: "12.345" gives 12.35, and "0.004" gives 0.00,
                    // which is refused below. Unparsable text prints its trace and leaves the
                    // amount at 0.
                    amount = new BigDecimal(amountStr).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Blank is checked first, so an empty field gets its own toast even though its
                // parse also failed.
                if (PayStringUtil.isBlank(amountStr)) {
                    ToastUtil.showToast(activity, "请输入充值金额");
                } else if (amount <= 0F) {
                    ToastUtil.showToast(activity, "充值金额应大于0.00元");
                } else if (amount > 50000F) {
                    ToastUtil.showToast(activity, "请输入0.01-50000.00以内的金额");
                } else {
                    // The amount becomes a one-item goods order. Item id and reserved carry the
                    // current time so each attempt differs, and the serial number is "0".
                    GPSDKPayArgs args = new GPSDKPayArgs();
                    args.mCurrentActivity = activity;
                    args.mItemCount = 1;
                    args.mItemId = "" + System.currentTimeMillis();
                    args.mItemName = "果币";
                    args.mItemPrice = amount;
                    args.mPaymentDes = "充值果币";
                    args.mReserved = "reserved string-" + System.currentTimeMillis();
                    args.mSerialNumber = "0";
                    // There is no pay observer: the outcome goes to the recharge observer through
                    // PayConstants, and submitRechargeOrder reads these args back from PayCenter.
                    PayCenter.getInstance().setPayArgsAndObserver(args, null);
                    startRecharge(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order is made: pays it through the channel. Runs on the worker thread of startRecharge.
     * A paid channel closes the recharge with 0, a pending one (8000) with 5; a refusal stays here.
     */
    @Override
    protected void submitRechargeOrder(RechargeResult order) {
        PayCenter payCenter = PayCenter.getInstance();
        // Channel args come from payType, the parked goods args and the server's order; null means
        // the channel cannot be built.
        ChannelPayArgs args = payCenter.createPayChannelWithResult(payType, payCenter.getPayArgs(), order, activity);
        dismissLoading();
        if (args == null) {
            showConfirmDialog("该支付方式暂不可用");
            return;
        }
        args.channelType = payType;
        // The server's recharge number becomes the order id, and its notify URL rides in
        // extraData.
        args.orderId = order.rechargeNum;
        args.extraData = order.notifyUrl;
        args.price = payCenter.getPayArgs().mItemPrice;
        // Only YeepayPayArgs has sourceType; this view sets it to 1.
        if (args instanceof YeepayPayArgs) {
            ((YeepayPayArgs) args).sourceType = 1;
        }
        // Blocks until the channel answers, which is why this runs on the worker thread.
        RechargeResult result = payCenter.doPay(args);
        // Phase and its error code are summed into one report code, e.g. phase 70000 with error 3
        // reports 70003.
        reportPayResult(result.phase + result.phaseErrCode, PayConstants.channelName);
        switch (result.phase) {
            case 10000:
                finishRecharge("充值成功", 0);
                break;
            case 70000:
                finishRecharge("正在为您充值，请稍后查询！", 5);
                break;
            // Any other phase keeps the view open and tells PayConstants nothing, so the user can
            // retry.
            default:
                showConfirmDialog("充值失败，请稍后重试");
                break;
        }
    }

    /**
     * Runs on the dialog's click: it stores resultCode, then 4 delivers it to the recharge
     * observer and clears the recharge. Swapping the two calls would give the observer the earlier
     * stored code (4 after setPayInfo).
     */
    private void finishRecharge(String message, final int resultCode) {
        showMessageDialog(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                activity.finish();
                PayConstants.getInstance().notifyResult(resultCode);
                PayConstants.getInstance().notifyResult(4);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through ViewManager instead of finishing the activity, and notifies no
        // observer.
        ViewManager.getInstance(activity).refreshTopView();
    }

    /**
     * Nothing is released here, and a recharge left open is not reported.
     */
    @Override
    public void onDestroy() {
    }
}
