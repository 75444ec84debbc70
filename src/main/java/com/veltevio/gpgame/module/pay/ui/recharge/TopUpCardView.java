/*
 * Builds, in code, a portrait recharge-card form with an operator picker, card number, password
 * and amount rows, a submit button and a tip text, and turns a valid submission into a recharge
 * through RechargeBaseView. The constructor fills channelNames from PayCenter's codes, and
 * createContentView then creates the widgets that the click handler reads later. The submit branch
 * of onButtonClicked checks the inputs in order and stores a fresh GPSDKPayArgs in PayCenter. It
 * then saves the card details with setCardInfo and only then calls startRecharge, because the
 * recharge steps read both. A text watcher keeps the amount field to at most seven characters and
 * two decimals.
 */
package com.veltevio.gpgame.module.pay.ui.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.crypto.PayStringUtil;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.api.GPSDKPayArgs;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.ui.widget.AmountPickerView;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.xxlib.utils.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 手机充值卡充值
 */
public class TopUpCardView extends RechargeBaseView {

    /**
     * Picker labels, one for each code from PayCenter; the picker's selectedIndex indexes this
     * list and is mapped back to a code on submit.
     */
    private ArrayList<String> channelNames = new ArrayList<String>();

    public TopUpCardView(Activity activity, int payType) {
        super(activity, payType);
        // Each code becomes a display label via codeToCardType; the reverse mapping,
        // cardTypeToCode, runs when the form is submitted.
        for (String code : PayCenter.getInstance().getDisabledChannelNames())
            channelNames.add(PayStringUtil.codeToCardType(code));

        // Has to run after channelNames is filled, because the picker is built from that list.
        initLayout(activity);
    }

    public void initLayout(Context context) {
        // Shorter screen side, e.g. 1080x1920 gives 1080; the picker's max width and the submit
        // button's width are derived from it. Portrait orientation is requested once the view
        // exists.
        displayLength = screenWidth > screenHeight ? screenHeight : screenWidth;
        contentView = createContentView(context);

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Stacks the title bar, prompt, picker, card number row, password row, amount row, button and
     * tip in one vertical layout. It also assigns the channelPicker, cardNumberEdit, passwordEdit
     * and amountEdit fields that onButtonClicked reads.
     */
    public View createContentView(Context context) {
        LinearLayout.LayoutParams fillFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        LinearLayout layoutMain = new LinearLayout(context);
        layoutMain.setOrientation(LinearLayout.VERTICAL);
        layoutMain.setLayoutParams(fillFill);
        layoutMain.setBackgroundColor(PayColors.lightColor);

        layoutMain.addView(createTitleBar(context));

        TextView tvChannelTips = new TextView(context);
        LinearLayout.LayoutParams paramChannelTips = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramChannelTips.setMargins((int) (15 * dpScale), (int) (15 * dpScale), 0, 0);
        tvChannelTips.setText("请选择运营商");
        tvChannelTips.setTextSize(TextSizeUtil.designSize(30));
        tvChannelTips.setTextColor(PayColors.textColor);
        tvChannelTips.setLayoutParams(paramChannelTips);
        layoutMain.addView(tvChannelTips);

        // Picker over channelNames; spacing, item height and max width are assigned before
        // layoutItems() is called.
        channelPicker = new AmountPickerView(context, channelNames, (int) dpScale, false);
        // 设置参数
        channelPicker.itemSpacing = (int) (10 * dpScale);
        channelPicker.itemHeight = (int) (60 * dpScale);
        // Leaves 30dp for the 15dp side margins used by the rows, e.g. 1080 px at scale 3 gives
        // 1080 - 90 = 990.
        channelPicker.maxWidth = displayLength - (int) (30 * dpScale);

        channelPicker.layoutItems();

        channelPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams paramWay = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramWay.setMargins((int) (15 * dpScale), (int) (10 * dpScale), 0, (int) (0 * dpScale));
        channelPicker.setLayoutParams(paramWay);

        layoutMain.addView(channelPicker);

        // Card number row, 55dp high with a nine-patch background, holding a label, a divider and
        // an input.
        LinearLayout layoutCardNum = new LinearLayout(context);
        LinearLayout.LayoutParams paramLayoutCardNum = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (55 * dpScale));
        paramLayoutCardNum.setMargins((int) (15 * dpScale), (int) (10 * dpScale), (int) (15 * dpScale), 0);
        layoutCardNum.setLayoutParams(paramLayoutCardNum);
        layoutCardNum.setOrientation(LinearLayout.HORIZONTAL);
        layoutCardNum.setGravity(Gravity.CENTER_VERTICAL);
        layoutCardNum.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_way.9.png", context));

        TextView tvCardNum = new TextView(context);
        LinearLayout.LayoutParams paramCardNum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramCardNum.setMargins((int) (15 * dpScale), 0, (int) (15 * dpScale), 0);
        tvCardNum.setLayoutParams(paramCardNum);
        tvCardNum.setText("卡号");
        tvCardNum.setTextSize(TextSizeUtil.designSize(30));
        tvCardNum.setTextColor(PayColors.textColor);

        ImageView ivLine = new ImageView(context);
        // Vertical divider, 1dp by 30dp, between the label and the input.
        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams((int) (1 * dpScale), (int) (30 * dpScale));
        ivLine.setLayoutParams(paramLine);
        ivLine.setBackgroundColor(PayColors.dividerColor);

        cardNumberEdit = new EditText(context);
        // Zero width with weight 1 lets the input take whatever width remains after the label and
        // the divider.
        LinearLayout.LayoutParams paramEditCardNum = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        paramEditCardNum.weight = 1;
        paramEditCardNum.setMargins((int) (15 * dpScale), 0, 0, 0);
        cardNumberEdit.setLayoutParams(paramEditCardNum);
        cardNumberEdit.setTextSize(TextSizeUtil.designSize(30));
        cardNumberEdit.setHint("请输入卡号");
        cardNumberEdit.setTextColor(PayColors.textColor);
        // Fully transparent background, so the row's nine-patch shows behind the text.
        cardNumberEdit.setBackgroundColor(0x00FFFFFF);
        cardNumberEdit.setGravity(Gravity.CENTER_VERTICAL);
        cardNumberEdit.setSingleLine();
        cardNumberEdit.setPadding(0, 0, 0, 0);

        layoutCardNum.addView(tvCardNum);
        layoutCardNum.addView(ivLine);
        layoutCardNum.addView(cardNumberEdit, paramEditCardNum);

        LinearLayout layoutCardPassword = new LinearLayout(context);
        // Reuses the card number row's LayoutParams object, and passwordEdit reuses
        // paramEditCardNum, so changing either object affects both rows.
        layoutCardPassword.setLayoutParams(paramLayoutCardNum);
        layoutCardPassword.setOrientation(LinearLayout.HORIZONTAL);
        layoutCardPassword.setGravity(Gravity.CENTER_VERTICAL);
        layoutCardPassword.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_way.9.png", context));

        TextView tvCardPassword = new TextView(context);
        tvCardPassword.setLayoutParams(paramCardNum);
        tvCardPassword.setText("密码");
        tvCardPassword.setTextSize(TextSizeUtil.designSize(30));
        tvCardPassword.setTextColor(PayColors.textColor);

        passwordEdit = new EditText(context);
        passwordEdit.setLayoutParams(paramEditCardNum);
        passwordEdit.setTextSize(TextSizeUtil.designSize(30));
        passwordEdit.setHint("请输入密码");
        passwordEdit.setTextColor(PayColors.textColor);
        passwordEdit.setBackgroundColor(0x00FFFFFF);
        passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
        passwordEdit.setSingleLine();
        passwordEdit.setPadding(0, 0, 0, 0);

        ImageView ivLine1 = new ImageView(context);
        LinearLayout.LayoutParams paramLine1 = new LinearLayout.LayoutParams((int) (1 * dpScale), (int) (30 * dpScale));
        ivLine1.setLayoutParams(paramLine1);
        ivLine1.setBackgroundColor(PayColors.dividerColor);
        layoutCardPassword.addView(tvCardPassword);
        layoutCardPassword.addView(ivLine1);
        layoutCardPassword.addView(passwordEdit, paramEditCardNum);

        layoutMain.addView(layoutCardNum);
        layoutMain.addView(layoutCardPassword);
        // The amount row is built separately and assigns amountEdit as a side effect.
        layoutMain.addView(createAmountRow(context));

        // Button width equals the picker's max width, displayLength minus 30dp.
        LinearLayout.LayoutParams paramBtnNext = new LinearLayout.LayoutParams(displayLength - (int) (30 * dpScale),
                (int) (50 * dpScale));
        paramBtnNext.setMargins((int) (15 * dpScale), (int) (20 * dpScale), 0, 0);

        Button btnRecharge = new Button(context);
        btnRecharge.setText("立即充值");
        btnRecharge.setTextColor(PayColors.lightColor);
        btnRecharge.setTextSize(TextSizeUtil.designSizeFor(context, 36));
        btnRecharge.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_btn.9.png", context));
        // Swaps between the normal and pressed nine-patch images while the button is touched.
        btnRecharge.setOnTouchListener(new PressStateListener(context, btnRecharge, "bg_pay_btn.9.png",
                "bg_pay_btn_press.9.png", true));
        btnRecharge.setOnClickListener(buttonClickListener);
        // Tag 2 matches the submit case of onButtonClicked; the back controls use 1.
        btnRecharge.setTag(2);
        btnRecharge.setLayoutParams(paramBtnNext);
        layoutMain.addView(btnRecharge);
        
        LinearLayout.LayoutParams paramTips = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramTips.setMargins((int) (15 * dpScale), (int) (20 * dpScale), (int) (15 * dpScale), 0);
        
        TextView tvTips = new TextView(context);
        tvTips.setLayoutParams(paramTips);
        tvTips.setTextSize(TextSizeUtil.designSize(24));
        tvTips.setTextColor(PayColors.tipColor);
        tvTips.setLineSpacing(5.0f, 1.2f);
        
        SpannableString ss = new SpannableString("温馨提示：\n1.如遇系统繁忙，您的充值可能会出现几分钟的延迟，请耐心等待！");
        // The first span colors the 5-character title "温馨提示：" and the second span colors the rest
        // of the text.
        ss.setSpan(new ForegroundColorSpan(PayColors.tipTitleColor), 0, "温馨提示：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(PayColors.tipColor), "温馨提示：".length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(ss);
        
        layoutMain.addView(tvTips);

        return layoutMain;
    }

    /**
     * Title bar, 55dp high, with a back control on the left and the centered title.
     */
    private View createTitleBar(Context context) {
        RelativeLayout.LayoutParams fillWrap = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (55 * dpScale));

        RelativeLayout layoutTitle = new RelativeLayout(context);
        layoutTitle.setLayoutParams(fillWrap);
        layoutTitle.setGravity(Gravity.CENTER_VERTICAL);
        layoutTitle.setBackgroundColor(PayColors.titleBarColor);

        // A 48dp square touch area around a 12x20dp back icon; both views carry tag 1 and the
        // click listener, so tapping either one goes back.
        RelativeLayout.LayoutParams wrapFillBack = new RelativeLayout.LayoutParams((int) (48 * dpScale),
                (int) (48 * dpScale));
        wrapFillBack.addRule(RelativeLayout.CENTER_VERTICAL);
        final LinearLayout layoutBack = new LinearLayout(context);
        layoutBack.setLayoutParams(wrapFillBack);
        layoutBack.setTag(1);
        layoutBack.setOnClickListener(buttonClickListener);
        layoutBack.setGravity(Gravity.CENTER);

        final ImageView ivBack = new ImageView(context);
        ivBack.setLayoutParams(new RelativeLayout.LayoutParams((int) (12 * dpScale), (int) (20 * dpScale)));
        ivBack.setBackgroundDrawable(DrawableLoader.loadDrawable("icon_back.png", context));
        ivBack.setOnClickListener(buttonClickListener);

        // Both press listeners target ivBack, so pressing the surrounding area or the icon swaps
        // the same icon image.
        layoutBack.setOnTouchListener(new PressStateListener(context, ivBack, "icon_back.png", "icon_back_press.png"));
        ivBack.setOnTouchListener(new PressStateListener(context, ivBack, "icon_back.png", "icon_back_press.png"));

        ivBack.setTag(1);
        layoutBack.addView(ivBack);

        layoutTitle.addView(layoutBack, wrapFillBack);

        RelativeLayout.LayoutParams paramTitle = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        TextView tvTaitle = new TextView(context);
        tvTaitle.setLayoutParams(paramTitle);
        tvTaitle.setText("手机充值卡");
        tvTaitle.setTextSize(TextSizeUtil.designSize(34));
        tvTaitle.setTextColor(PayColors.lightColor);

        layoutTitle.addView(tvTaitle, paramTitle);

        return layoutTitle;
    }

    @Override
    protected void onButtonClicked(int id) {
        switch (id) {
        // Back: refresh the top view, then report code 1.
        case 1:
            onBackPressed();
            reportPayResult(1, PayConstants.channelName);
            return;

        case 2:
            // An index at or past the list size means no valid operator is chosen, which also
            // covers an empty list.
            if (channelPicker.selectedIndex >= channelNames.size()) {
                ToastUtil.showToast(activity, "请选择卡种");
                return;
            }

            // 是否空
            if (cardNumberEdit.getText().toString().trim().equals("")) {
                ToastUtil.showToast(activity, "请输入卡号");
                return;
            }

            if (passwordEdit.getText().toString().trim().equals("")) {
                ToastUtil.showToast(activity, "请输入密码");
                return;
            }

            String strAmount = amountEdit.getText().toString();

            if (PayStringUtil.isBlank(strAmount)) {
                ToastUtil.showToast(activity, "请输入充值金额");
                return;
            }

            float amount = 0.0f;
            try {
                // Rounded to two decimals, half up. Text BigDecimal can't parse, such as a lone
                // ".", is logged and leaves amount at 0, which the greater-than-zero check then
                // rejects.
                BigDecimal b = new BigDecimal(strAmount);
                amount = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            } catch (Exception e) {
                Logger.log("GPRechargeGBTopUpCardActivity", e.toString());
            }

            if (strAmount.length() == 0) {
                ToastUtil.showToast(activity, "请输入充值金额");
                return;
            }

            if (amount <= 0.00f) {
                ToastUtil.showToast(activity, "充值金额应大于0.00元");
                return;
            }

            // Upper bound 50000, e.g. "60000" or "99999.9", which the 7-character watcher still
            // allows, are refused here.
            if (amount > 50000f) {
                ToastUtil.showToast(activity, "请输入0.01-50000.00以内的金额");
                return;
            }
            float fPrice = amount;
            String cardNumber = cardNumberEdit.getText().toString().trim();
            String cardPassword = passwordEdit.getText().toString().trim();
            // Maps the chosen label back to its code for the request.
            String cardType = PayStringUtil.cardTypeToCode(channelNames.get(channelPicker.selectedIndex));
            // 设定支付参数
            GPSDKPayArgs payArgs = new GPSDKPayArgs();
            payArgs.mCurrentActivity = activity;
            payArgs.mItemCount = 1;
            // The item id and the reserved string are built from the current time in milliseconds.
            payArgs.mItemId = "" + System.currentTimeMillis();
            payArgs.mItemName = "果币";
            payArgs.mItemOrigPrice = 0;
            // The rounded amount becomes the item price, which startRecharge sends as the order
            // price.
            payArgs.mItemPrice = fPrice;
            payArgs.mPaymentDes = "充值果币";
            payArgs.mReserved = "reserved string-" + System.currentTimeMillis();
            payArgs.mSerialNumber = "0";

            // Has to come before startRecharge, since the recharge steps build their requests from
            // PayCenter's current pay args.
            PayCenter.getInstance().setPayArgsAndObserver(payArgs, null);

            super.setCardInfo(cardNumber, cardPassword, cardType);
            // Card details are stored first, then the recharge starts with useVoucher set to true.
            super.startRecharge(true);
            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        ViewManager.getInstance(activity).refreshTopView();
    }
    
    /**
     * Assigned while the view is built in createContentView and createAmountRow, so they are null
     * until then.
     */
    AmountPickerView channelPicker;
    private EditText amountEdit;
    private EditText cardNumberEdit;
    private EditText passwordEdit;

    /**
     * Amount row with the same layout as the card rows; its input also gets the key listener and
     * text watcher that limit the amount.
     */
    private View createAmountRow(Context context) { // 金额
        LinearLayout layoutCardNum = new LinearLayout(context);
        LinearLayout.LayoutParams paramLayoutCardNum = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (55 * dpScale));
        paramLayoutCardNum.setMargins((int) (15 * dpScale), (int) (10 * dpScale), (int) (15 * dpScale), 0);
        layoutCardNum.setLayoutParams(paramLayoutCardNum);
        layoutCardNum.setOrientation(LinearLayout.HORIZONTAL);
        layoutCardNum.setGravity(Gravity.CENTER_VERTICAL);
        layoutCardNum.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_way.9.png", context));

        TextView tvCardNum = new TextView(context);
        LinearLayout.LayoutParams paramCardNum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramCardNum.setMargins((int) (15 * dpScale), 0, (int) (15 * dpScale), 0);
        tvCardNum.setLayoutParams(paramCardNum);
        tvCardNum.setText("金额");
        tvCardNum.setTextSize(TextSizeUtil.designSize(30));
        tvCardNum.setTextColor(PayColors.textColor);

        ImageView ivLine = new ImageView(context);
        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams((int) (1 * dpScale), (int) (30 * dpScale));
        ivLine.setLayoutParams(paramLine);
        ivLine.setBackgroundColor(PayColors.dividerColor);

        amountEdit = new EditText(context);
        LinearLayout.LayoutParams paramEditCardNum = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramEditCardNum.weight = 1;
        paramEditCardNum.setMargins((int) (15 * dpScale), 0, 0, 0);
        amountEdit.setLayoutParams(paramEditCardNum);
        amountEdit.setTextSize(TextSizeUtil.designSize(30));
        amountEdit.setTextColor(PayColors.amountColor);
        amountEdit.setBackgroundColor(0x00FFFFFF);
        amountEdit.setGravity(Gravity.CENTER_VERTICAL);
        amountEdit.setSingleLine();
        amountEdit.setHint("请输入充值卡面额");
        // The key listener accepts only digits and "."; the input type asks for a numeric keyboard
        // with a decimal point.
        amountEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        amountEdit.setPadding(0, 0, 0, 0);
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        layoutCardNum.addView(tvCardNum);
        layoutCardNum.addView(ivLine);
        layoutCardNum.addView(amountEdit, paramEditCardNum);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Selection is read before any edit so the loop knows where the inserted character
                // sits.
                int selectionStart = amountEdit.getSelectionStart();
                int selectionEnd = amountEdit.getSelectionEnd();
                // Removed while s is edited so the deletions don't call back into
                // afterTextChanged; it is added back once the text is valid.
                amountEdit.removeTextChangedListener(this);

                // Deletes the character before the cursor until the text is valid. Example: typing
                // "5" after "12.34" gives "12.345", which has three decimals, so index 5 is
                // removed and "12.34" remains.
                while (!isValidAmount(s.toString())) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart--;
                    selectionEnd--;
                    amountEdit.setSelection(selectionStart);
                }

                amountEdit.addTextChangedListener(this);

            }

            // Valid when the text has at most 7 characters and at most two characters after the
            // first ".". For example, "123.456" has 7 - 3 - 1 = 3 decimals and fails.
            private boolean isValidAmount(String strAmount) {
                // 限制总长度为 7
                if (strAmount.length() > 7) {
                    return false;
                }

                // 限制小数点
                if (strAmount.contains(".")) {
                    // 限制小数点位数
                    if (strAmount.length() - strAmount.indexOf(".") - 1 > 2) {
                        return false;
                    }
                }

                return true;
            }
        });

        return layoutCardNum;
    }
}
