/*
 * Builds a game-card payment screen in code and turns what the user enters into an order request.
 * The constructor maps the allowed channel codes to card-type names. setupView then measures the
 * shorter screen side, builds the form and locks portrait; onDestroy restores the activity's
 * default orientation. The form has a card-type picker, a card-number field, a password field and
 * a pay button, and both the pay and back controls carry tags that onButtonClicked switches on. On
 * pay, the selection and both fields are checked, the values are handed to setParams, and then
 * requestOrder runs.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.ui.GPMainActivity;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.veltevio.gpgame.module.pay.ui.widget.AmountPickerView;

import java.util.ArrayList;

/**
 * One recharge page whose view is built once, in the constructor, and kept in the inherited
 * contentView.
 */
public class CardPayPage extends RechargeTask {

    /**
     * Picker over cardNames; its selectedIndex indexes cardNames directly, so the two must keep
     * the same order.
     */
    private AmountPickerView cardListView;

    private EditText cardNumberInput;

    private EditText passwordInput;

    /**
     * Display names of the allowed card types, in the order PayCenter returns the channel codes.
     * The submit step turns a name back into a code with cardTypeToCode, so each name must map
     * back to exactly one code.
     */
    private ArrayList<String> cardNames = new ArrayList<String>();

    /**
     * Fills cardNames before setupView runs, because buildForm hands the list to the picker. If
     * PayCenter allows no channels, the picker is empty and every pay tap stops at the card-type
     * check.
     */
    public CardPayPage(Activity activity, int channelId) {
        super(activity, channelId);

        for (String s : PayCenter.getInstance().getAllowedChannelNames()) {
            cardNames.add(PayStringUtil.codeToCardType(s));
        }

        setupView(activity);

    }

    /**
     * displayLength must be set before buildForm, which reads it for the picker's maxWidth and the
     * pay button's width.
     */
    public void setupView(Context context) {
        // Takes the smaller of width and height, which is the width once portrait is locked. For
        // example, a 1280x720 screen gives 720 either way.
        displayLength = screenWidth > screenHeight ? screenHeight : screenWidth;
        contentView = buildForm(context);
        // The orientation is locked here and restored in onDestroy from
        // GPMainActivity.defaultOrientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Undoes the orientation lock from setupView. Without this call, the activity would stay in
     * portrait after the page closes.
     */
    @Override
    public void onDestroy() {
        activity.setRequestedOrientation(GPMainActivity.defaultOrientation);
    }

    /**
     * Stacks the title bar, the type label, the picker, the two input rows, the pay button and the
     * tips vertically. All sizes are design values in dp multiplied by dpScale.
     */
    private View buildForm(Context context) {

        LinearLayout.LayoutParams searchBarLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout mainPanel = new LinearLayout(context);
        mainPanel.setOrientation(LinearLayout.VERTICAL);
        mainPanel.setLayoutParams(searchBarLayoutParams);
        mainPanel.setBackgroundColor(PayColors.lightColor);

        // Added first so the title bar sits at the top of the vertical panel.
        mainPanel.addView(buildTitleBar(context));

        /**
         * 请选择卡种
         */
        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextParams.setMargins((int) (dpScale * 15), (int) (dpScale * 15), 0, 0);
        titleText.setText("请选择卡种");
        titleText.setTextSize(TextSizeUtil.sizeOf(30));
        titleText.setTextColor(PayColors.textColor);
        titleText.setLayoutParams(titleTextParams);
        mainPanel.addView(titleText);

        /**
         * 卡种选择
         */
        cardListView = new AmountPickerView(context, cardNames, (int) dpScale, false);
        // layoutItems reads columnCount, itemSpacing, itemHeight and maxWidth, so all four must be
        // set before it is called.
        cardListView.columnCount = 4;
        // Worked example with dpScale 2 and displayLength 720: spacing is 20 px, item height is
        // 120 px, and maxWidth is 720 - 60 = 660 px. That leaves room for the 15 dp left margin
        // plus an equal gap on the right.
        cardListView.itemSpacing = (int) (10 * dpScale);

        cardListView.itemHeight = (int) (60 * dpScale);
        cardListView.maxWidth = displayLength - (int) (30 * dpScale);
        // Arranges the items from the four values set above. Any later change to those values
        // needs another call to take effect.
        cardListView.layoutItems();
        cardListView.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams cardListViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardListViewParams.setMargins((int) (dpScale * 15), (int) (dpScale * 10), 0, (int) (0 * dpScale));
        cardListView.setLayoutParams(cardListViewParams);
        mainPanel.addView(cardListView);

        /**
         * 卡序列号输入框
         */
        LinearLayout cardNumberInputPanel = new LinearLayout(context);
        // One row height of 55 dp with 15 dp side margins. The same params object is reused by the
        // password row, so both rows change together.
        LinearLayout.LayoutParams cardNumberInputPanelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, (int) (55 * dpScale));
        cardNumberInputPanelParams.setMargins((int) (dpScale * 15), (int) (dpScale * 10),
                (int) (dpScale * 15), (int) (0 * dpScale));
        cardNumberInputPanel.setLayoutParams(cardNumberInputPanelParams);
        cardNumberInputPanel.setOrientation(LinearLayout.HORIZONTAL);
        cardNumberInputPanel.setGravity(Gravity.CENTER_VERTICAL);
        cardNumberInputPanel.setBackgroundDrawable(DrawableLoader
                .loadNinePatch("bg_pay_way.9.png", context));

        TextView cardNumberHintText = new TextView(context);
        LinearLayout.LayoutParams cardNumberHintTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        cardNumberHintTextParams.setMargins((int) (dpScale * 15), 0, (int) (dpScale * 15), 0);
        cardNumberHintText.setLayoutParams(cardNumberHintTextParams);
        cardNumberHintText.setText("卡号");
        cardNumberHintText.setTextSize(TextSizeUtil.sizeOf(30));
        cardNumberHintText.setTextColor(PayColors.textColor);
        ImageView cardNumberSeperator1 = new ImageView(context);
        cardNumberSeperator1.setLayoutParams(new LinearLayout.LayoutParams((int) (1 * dpScale),
                (int) (30 * dpScale)));
        cardNumberSeperator1.setBackgroundColor(PayColors.dividerColor);

        cardNumberInput = new EditText(context);
        // Zero width with weight 1 lets each text field take whatever width is left after the
        // label and the divider. The same object serves the password field.
        LinearLayout.LayoutParams cardNumberInputParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.FILL_PARENT);
        cardNumberInputParams.weight = 1;
        cardNumberInputParams.setMargins((int) (dpScale * 15), 0, 0, 0);
        cardNumberInput.setLayoutParams(cardNumberInputParams);
        cardNumberInput.setTextSize(TextSizeUtil.sizeOf(30));
        cardNumberInput.setHint("请输入卡号");
        cardNumberInput.setTextColor(PayColors.textColor);
        // A colour with alpha 00 is fully transparent, which removes the default field background
        // so the row's nine-patch shows through.
        cardNumberInput.setBackgroundColor(0x00ffffff);
        cardNumberInput.setGravity(Gravity.CENTER_VERTICAL);
        cardNumberInput.setSingleLine();
        cardNumberInput.setPadding(0, 0, 0, 0);

        cardNumberInputPanel.addView(cardNumberHintText);
        cardNumberInputPanel.addView(cardNumberSeperator1);
        // Passing cardNumberInputParams again replaces the params set earlier with the same
        // object, so the weight still applies.
        cardNumberInputPanel.addView(cardNumberInput, cardNumberInputParams);

        /**
         * 卡密码输入框
         */
        LinearLayout cardPasswordInputPanel = new LinearLayout(context);
        cardPasswordInputPanel.setLayoutParams(cardNumberInputPanelParams);
        cardPasswordInputPanel.setOrientation(LinearLayout.HORIZONTAL);
        cardPasswordInputPanel.setGravity(Gravity.CENTER_VERTICAL);
        cardPasswordInputPanel.setBackgroundDrawable(DrawableLoader
                .loadNinePatch("bg_pay_way.9.png", context));

        TextView cardPasswordHintText = new TextView(context);
        // Shares the card-number label's params, so both labels get identical 15 dp margins.
        cardPasswordHintText.setLayoutParams(cardNumberHintTextParams);
        cardPasswordHintText.setText("密码");
        cardPasswordHintText.setTextSize(TextSizeUtil.sizeOf(30));
        cardPasswordHintText.setTextColor(PayColors.textColor);

        passwordInput = new EditText(context);
        passwordInput.setLayoutParams(cardNumberInputParams);
        passwordInput.setTextSize(TextSizeUtil.sizeOf(30));
        passwordInput.setHint("请输入密码");
        passwordInput.setTextColor(PayColors.textColor);
        passwordInput.setBackgroundColor(0x00ffffff);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput.setSingleLine();
        passwordInput.setPadding(0, 0, 0, 0);

        ImageView cardPasswordSeperator1 = new ImageView(context);
        cardPasswordSeperator1.setLayoutParams(new LinearLayout.LayoutParams((int) (1 * dpScale),
                (int) (30 * dpScale)));
        cardPasswordSeperator1.setBackgroundColor(PayColors.dividerColor);

        cardPasswordInputPanel.addView(cardPasswordHintText);
        cardPasswordInputPanel.addView(cardPasswordSeperator1);
        cardPasswordInputPanel.addView(passwordInput, cardNumberInputParams);

        mainPanel.addView(cardNumberInputPanel);
        mainPanel.addView(cardPasswordInputPanel);

        // The pay button is as wide as the picker's maxWidth, displayLength minus 30 dp; with the
        // 15 dp left margin it is centred on the shorter screen side.
        LinearLayout.LayoutParams payButtonLayoutParams = new LinearLayout.LayoutParams(
                (int) (displayLength - 30 * dpScale), (int) (50 * dpScale));
        payButtonLayoutParams.setMargins((int) (dpScale * 15),
                (int) (dpScale * 20), 0, 0);

        Button payButton = new Button(context);
        payButton.setText("立即支付");
        payButton.setTextColor(PayColors.lightColor);
        payButton.setTextSize(TextSizeUtil.sizeFor(context, 36));
        payButton.setBackgroundDrawable(DrawableLoader.loadNinePatch(
                "bg_pay_btn.9.png", context));
        // Swaps the button between its normal and pressed nine-patch images on touch. The click
        // itself goes to buttonClickListener.
        payButton.setOnTouchListener(new PressStateListener(context,
                payButton, "bg_pay_btn.9.png", "bg_pay_btn_press.9.png", true));
        payButton.setOnClickListener(buttonClickListener);
        // Tag 2 matches the pay branch in onButtonClicked.
        payButton.setTag(2);
        payButton.setLayoutParams(payButtonLayoutParams);
        mainPanel.addView(payButton);

        /**
         * 温馨提示
         */
        LinearLayout.LayoutParams tipsLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.setMargins((int) (dpScale * 15), (int) (dpScale * 20), (int) (dpScale * 15), 0);
        TextView tips = new TextView(context);
        tips.setLayoutParams(tipsLayoutParams);
        tips.setTextSize(TextSizeUtil.sizeOf(24));
        tips.setTextColor(PayColors.hintColor);
        // The header is five characters, and every offset below is built from the lengths of these
        // literal pieces, so any change to the text must keep the pieces in step.
        SpannableString s = new SpannableString("温馨提示：\n1.完成支付后若有余额将转存为果币\n2.如遇系统繁忙，您的充值可能会出现几分钟的延迟，请耐心等待！");
        // Colours offsets 0 to 5, the header, in the accent colour.
        s.setSpan(new ForegroundColorSpan(PayColors.accentColor), 0, "温馨提示：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The two hint-colour spans run back to back from offset 5 to s.length(), so everything
        // after the header is drawn in hintColor.
        s.setSpan(new ForegroundColorSpan(PayColors.hintColor), "温馨提示：".length(), "温馨提示：".length() + "1.完成支付后若有余额将转存为果币".length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(new ForegroundColorSpan(PayColors.hintColor), "温馨提示：".length() + "1.完成支付后若有余额将转存为果币".length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(s);
        tips.setLineSpacing(5, 1.2f);
        mainPanel.addView(tips);

        return mainPanel;
    }

    /**
     * Builds a 55 dp bar with a back control pinned left and the page title centred in the whole
     * bar, not in the space beside the button.
     */
    private View buildTitleBar(Context context) {

        RelativeLayout titleBar = new RelativeLayout(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, (int) (55 * dpScale));
        titleBar.setLayoutParams(param);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(PayColors.titleBarColor);

        /**
         * 返回按钮
         */
        LinearLayout backButtonPanel = new LinearLayout(context);
        RelativeLayout.LayoutParams backButtonPanelParam = new RelativeLayout.LayoutParams(
                (int) (48 * dpScale), (int) (48 * dpScale));
        backButtonPanelParam.addRule(RelativeLayout.CENTER_VERTICAL);
        backButtonPanel.setLayoutParams(backButtonPanelParam);
        // The 48 dp panel and the smaller icon inside it both carry tag 1 and the click listener,
        // so a tap on either one goes back.
        backButtonPanel.setTag(1);
        backButtonPanel.setOnClickListener(buttonClickListener);
        backButtonPanel.setGravity(Gravity.CENTER);

        ImageView backButton = new ImageView(context);
        RelativeLayout.LayoutParams backButtonParam = new RelativeLayout.LayoutParams(
                (int) (12 * dpScale), (int) (20 * dpScale));
        backButton.setLayoutParams(backButtonParam);
        backButton.setBackgroundDrawable(DrawableLoader.loadDrawable("icon_back.png",
                context));
        backButton.setOnClickListener(buttonClickListener);
        // Both touch listeners point at backButton, so pressing the panel or the icon swaps the
        // icon's image.
        backButtonPanel.setOnTouchListener(new PressStateListener(context, backButton,
                "icon_back.png", "icon_back_press.png"));
        backButton.setTag(1);
        backButton.setOnTouchListener(new PressStateListener(context, backButton,
                "icon_back.png", "icon_back_press.png"));
        backButtonPanel.addView(backButton);
        titleBar.addView(backButtonPanel, backButtonPanelParam);
        /**
         * 标题
         */
        TextView title = new TextView(context);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT keeps the title centred regardless of the back button's width.
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(textLayoutParams);
        title.setText("游戏卡");
        title.setTextSize(TextSizeUtil.sizeOf(34));
        title.setTextColor(PayColors.lightColor);
        titleBar.addView(title, textLayoutParams);

        return titleBar;
    }

    /**
     * Receives the tag of the tapped control: 1 goes back and 2 submits. Any other value is
     * ignored.
     */
    @Override
    protected void onButtonClicked(int view) {
        switch (view) {
            // Back from the title bar does the same thing as the hardware back key.
            case 1: {
                ViewManager.getInstance(activity).refreshTopView();
            }
            break;
            // The checks run in this order: card type, then card number, then password. Only the
            // first failing check shows its toast, and nothing is sent. Because of trim, input
            // made only of spaces counts as empty.
            case 2: {
                // 检查输入
                if (cardListView.selectedIndex >= cardNames.size()) {
                    ToastUtil.showToast(activity, "请选择卡种");
                    return;
                }

                if (cardNumberInput.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(activity, "请输入卡号");
                    return;
                }

                if (passwordInput.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(activity, "请输入密码");
                    return;
                }

                // Sends the trimmed number and password together with the channel code for the
                // chosen name. For example, choosing the third picker item sends
                // cardTypeToCode(cardNames.get(2)).
                setParams(cardNumberInput.getText().toString().trim(), passwordInput.getText()
                                .toString().trim(),
                        PayStringUtil.cardTypeToCode(cardNames.get(cardListView.selectedIndex)));

                // Runs after setParams so the request is made with the values just passed in.
                requestOrder();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Leaves the page by refreshing the top view rather than finishing the activity, the same as
     * tag 1.
     */
    @Override
    public void onBackPressed() {
        ViewManager.getInstance(activity).refreshTopView();
    }
}
