/*
 * Builds and drives a coin payment screen: a centered card with a back toolbar, then a scrolling
 * column holding the order amount with a collapsible account and balance block, a pay button, and
 * a collapsible list of other payment channels. Each clickable view set up here carries an integer
 * tag and shares the inherited buttonClickListener, which leads to onButtonClicked, where the tag
 * picks the action. The balance block reads PayCenter once at build time. updateBalance later
 * rewrites the balance and the coins still owed, and stores that owed amount back into PayCenter
 * through setDiscount. The pay button reads that stored value to choose between opening a channel
 * page and starting the purchase directly, which is why onResume refreshes the balance.
 */
package com.veltevio.gpgame.module.pay.ui.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltevio.gpgame.module.pay.util.UserSession;
import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.PressStateListener;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;

import java.util.List;

public class RechargePanel extends ChannelPayView {
    /**
     * Holds a divider and the channel list under the other-payments header. It starts GONE and is
     * flipped by tag 3.
     */
    private LinearLayout otherPayLayout;
    /**
     * Arrow in the order amount row. It starts with the hide icon because the account block starts
     * visible, and tag 2 swaps the icon each time the block is toggled.
     */
    private ImageView orderInfoToggle;
    /**
     * Arrow in the other-payments header. It starts with the show icon because otherPayLayout
     * starts hidden.
     */
    private ImageView otherPayToggle;
    /**
     * Written at build time and again by updateBalance. It stays null until setup has built the
     * content.
     */
    private TextView balanceText;
    /**
     * Shows the coins still owed, which is the value PayCenter keeps as its discount.
     */
    private TextView owedText;
    /**
     * The account, balance and owed block. It is kept so tag 2 can hide it while the order amount
     * row stays on screen.
     */
    private View accountInfoView;
    /**
     * Kept as a field so scrollToBottom can scroll it after the channel list is expanded.
     */
    private ScrollView contentScroll;
    /**
     * The two backgrounds are held in fields only so that onDestroy can release them.
     */
    private Drawable sectionBackground;
    private Drawable layoutBackground;

    @Override
    public void onBackPressed() {
        // Back does the same as the toolbar back icon (tag 1) and hands control to
        // ViewManager.refreshTopView.
        ViewManager.getInstance(this.activity).refreshTopView();
    }

    public RechargePanel(Activity activity) {
        super(activity);
        // setup must run before the listener is set, because updateBalance writes to balanceText,
        // which only exists once the content is built.
        setup(activity);
        setListener(new ChannelPayView.AmountListener() {
            @Override
            public void onAmountChanged(float f) {
                // Each balance change reported through the inherited listener is forwarded here,
                // so the owed coins are recomputed from the new balance.
                RechargePanel.this.updateBalance(f);
            }
        });
    }

    @Override
    public void setup(Context context) {
        // Only builds the view tree and stores it in contentView. Values shown in it are read from
        // PayCenter and UserSession during this pass.
        this.contentView = createRow(context);
    }

    /**
     * Assembles the tree top-down. The root fills the screen with 16dp padding, the card is
     * dialogWidth wide and centered, and the scroll view holds the order section, the pay button
     * and the other-payments block, in that order. Fields such as balanceText, owedText and
     * otherPayLayout are assigned during this pass, and the click handlers and updateBalance
     * depend on it having run.
     */
    private View createRow(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        relativeLayout.setBackgroundColor(PayColors.BACKGROUND);
        // Multiplying by dpScale turns dp into pixels, and the int cast truncates. With dpScale
        // 1.5, 16dp gives 24px. With 2.75 it gives 44px.
        relativeLayout.setPadding((int) (16.0f * this.dpScale), (int) (16.0f * this.dpScale), (int) (16.0f * this.dpScale), (int) (16.0f * this.dpScale));
        LinearLayout linearLayout = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(dialogWidth, -2));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        // These 2 pixels are raw and not scaled by dpScale, so the gap around the card's children
        // stays 2px on every screen.
        linearLayout.setPadding(2, 2, 2, 2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.layoutBackground = DrawableUtils.createRoundedDrawable(PayColors.CARD_BACKGROUND, 8);
        // A null from the helper leaves the card with no background instead of passing null on.
        if (this.layoutBackground != null) {
            linearLayout.setBackgroundDrawable(this.layoutBackground);
        }
        relativeLayout.addView(linearLayout);
        linearLayout.addView(createToolbar(context));
        linearLayout.addView(createDivider(context));
        this.contentScroll = new ScrollView(this.activity);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(-1, -1);
        this.contentScroll.setLayoutParams(layoutParams2);
        this.contentScroll.setBackgroundColor(PayColors.WHITE);
        linearLayout.addView(this.contentScroll);
        LinearLayout linearLayout2 = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, -2);
        linearLayout2.setPadding((int) (dpScale * 8.0f), (int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale));
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setBackgroundColor(PayColors.WHITE);
        linearLayout2.setLayoutParams(layoutParams3);
        this.contentScroll.addView(linearLayout2);
        linearLayout2.addView(createOrderSection(context));
        Button button = new Button(context);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, (int) (40.0f * this.dpScale));
        layoutParams4.setMargins(0, (int) (14.0f * this.dpScale), 0, (int) (14.0f * this.dpScale));
        button.setLayoutParams(layoutParams4);
        button.setBackgroundDrawable(DrawableLoader.loadNinePatch("bg_pay_btn.9.png", context));
        // The touch listener is given the normal and pressed nine-patch names, so the pressed look
        // is handled there and not by a state list drawable.
        button.setOnTouchListener(new PressStateListener(context, button, "bg_pay_btn.9.png", "bg_pay_btn_press.9.png", true));
        button.setText("立即支付");
        button.setTextColor(PayColors.WHITE);
        button.setTextSize(TextSizeUtil.getTextSize(30));
        button.setOnClickListener(this.buttonClickListener);
        // Tag 12 sends taps to the branch that checks the owed coins before paying.
        button.setTag(12);
        linearLayout2.addView(button);
        linearLayout2.addView(createOtherPayments(context));
        return relativeLayout;
    }

    /**
     * A 40dp bar with the back icon, tag 1, at the left. The title is centered in the whole bar,
     * not in the space beside the icon, and is kept to one ellipsized line.
     */
    private View createToolbar(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) (40.0f * this.dpScale)));
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (32.0f * this.dpScale), (int) (32.0f * this.dpScale));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(layoutParams);
        imageView.setPadding((int) (dpScale * 8.0f), (int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale));
        imageView.setImageDrawable(DrawableLoader.loadDrawable("icon_back_press.png", context));
        imageView.setTag(1);
        imageView.setOnClickListener(this.buttonClickListener);
        relativeLayout.addView(imageView);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams2);
        textView.setText("果币支付");
        textView.setTextSize(TextSizeUtil.getTextSize(32));
        textView.setTextColor(PayColors.TEXT_PRIMARY);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        relativeLayout.addView(textView, layoutParams2);
        return relativeLayout;
    }

    private View createDivider(Context context) {
        View view = new View(context);
        // Full width and 2 raw pixels high. It is not scaled by dpScale, so it stays thin on dense
        // screens.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 2));
        view.setBackgroundColor(PayColors.DIVIDER);
        return view;
    }

    /**
     * A bordered box holding the order amount row and, below it, the account block. Its minimum
     * height is 44dp even when the account block is hidden.
     */
    private View createOrderSection(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.sectionBackground = DrawableUtils.createRoundedBorderDrawable(PayColors.ORDER_BACKGROUND, 8, 1, PayColors.ORDER_BORDER);
        if (this.sectionBackground != null) {
            linearLayout.setBackgroundDrawable(this.sectionBackground);
        }
        linearLayout.setPadding((int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale), (int) (8.0f * this.dpScale));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setMinimumHeight((int) (44.0f * this.dpScale));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(createOrderAmountRow(context));
        this.accountInfoView = createAccountSection(context);
        linearLayout.addView(this.accountInfoView);
        return linearLayout;
    }

    private View createOrderAmountRow(Context context) {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The whole row is clickable with tag 2. The arrow gets no listener of its own, so a tap
        // on the arrow is handled by the row.
        linearLayout.setOnClickListener(this.buttonClickListener);
        linearLayout.setTag(2);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView.setText("订单金额: ");
        textView.setTextColor(PayColors.TEXT_PRIMARY);
        textView.setTextSize(TextSizeUtil.getTextSize(28));
        linearLayout.addView(textView);
        TextView textView2 = new TextView(context);
        // Zero width with weight 1 lets the amount take the free space and pushes the arrow to the
        // right edge.
        textView2.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        // The total price is formatted to two decimals with the yuan unit. It is read once at
        // build and is not refreshed by updateBalance.
        textView2.setText(MoneyFormat.formatPriceTwoDecimals(PayCenter.getInstance().getTotalPrice()) + "元");
        textView2.setTextColor(PayColors.TEXT_HIGHLIGHT);
        textView2.setTextSize(TextSizeUtil.getTextSize(28));
        linearLayout.addView(textView2);
        this.orderInfoToggle = new ImageView(context);
        this.orderInfoToggle.setLayoutParams(new LinearLayout.LayoutParams((int) (32.0f * dpScale), (int) (32.0f * dpScale)));
        this.orderInfoToggle.setPadding((int) (8.0f * dpScale), (int) (8.0f * dpScale), (int) (8.0f * dpScale), (int) (8.0f * dpScale));
        this.orderInfoToggle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.orderInfoToggle.setBackgroundColor(0);
        this.orderInfoToggle.setImageDrawable(DrawableLoader.loadDrawable("icon_hide_info.png", context));
        linearLayout.addView(this.orderInfoToggle);
        return linearLayout;
    }

    /**
     * Shows the username, the balance with the one-coin-per-yuan rate, and the coins owed.
     * UserSession.getUserInfo must return a non-null value here, or building the panel fails.
     */
    private View createAccountSection(Context context) {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 2);
        view.setBackgroundColor(PayColors.DIVIDER);
        view.setLayoutParams(layoutParams2);
        linearLayout.addView(view);
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.setMargins(0, (int) (4.0f * dpScale), 0, (int) (4.0f * dpScale));
        textView.setLayoutParams(layoutParams3);
        textView.setText("账号: " + UserSession.getUserInfo().getUsername());
        textView.setTextColor(PayColors.TEXT_SECONDARY);
        textView.setTextSize(TextSizeUtil.getTextSize(26));
        linearLayout.addView(textView);
        LinearLayout linearLayout2 = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams4.setMargins(0, (int) (2.0f * dpScale), 0, (int) (2.0f * dpScale));
        linearLayout2.setLayoutParams(layoutParams4);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView2 = new TextView(context);
        textView2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView2.setText("余额: ");
        textView2.setTextColor(PayColors.TEXT_SECONDARY);
        textView2.setTextSize(TextSizeUtil.getTextSize(26));
        linearLayout2.addView(textView2);
        this.balanceText = new TextView(context);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
        this.balanceText.setLayoutParams(layoutParams5);
        // This is the balance at build time. Later changes arrive through updateBalance.
        this.balanceText.setText(MoneyFormat.formatPriceTwoDecimals(PayCenter.getInstance().getAmount()) + "果币");
        this.balanceText.setTextColor(PayColors.TEXT_HIGHLIGHT);
        this.balanceText.setTextSize(TextSizeUtil.getTextSize(26));
        linearLayout2.addView(this.balanceText);
        TextView textView3 = new TextView(context);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView3.setText(" (1果币 = 1元)");
        textView3.setTextColor(PayColors.TEXT_SECONDARY);
        textView3.setTextSize(TextSizeUtil.getTextSize(26));
        linearLayout2.addView(textView3);
        linearLayout.addView(linearLayout2);
        LinearLayout linearLayout3 = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams6.setMargins(0, (int) (2.0f * dpScale), 0, (int) (2.0f * dpScale));
        linearLayout3.setLayoutParams(layoutParams6);
        linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView4 = new TextView(context);
        textView4.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView4.setText("应付果币数量: ");
        textView4.setTextColor(PayColors.TEXT_SECONDARY);
        textView4.setTextSize(TextSizeUtil.getTextSize(26));
        linearLayout3.addView(textView4);
        TextView textView5 = new TextView(context);
        // Kept in owedText so updateBalance can overwrite the figure later.
        this.owedText = textView5;
        textView5.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView5.setTextColor(PayColors.TEXT_HIGHLIGHT);
        textView5.setTextSize(TextSizeUtil.getTextSize(26));
        // The first owed figure is whatever PayCenter holds as the discount when the panel is
        // built. The first updateBalance replaces it.
        if (PayCenter.getInstance().getDiscount() > 0.0f) {
            textView5.setText(MoneyFormat.formatPriceTwoDecimals(PayCenter.getInstance().getDiscount()) + "果币");
        } else {
            textView5.setText(MoneyFormat.formatPriceTwoDecimals(PayCenter.getInstance().getDiscount()) + "果币");
        }
        linearLayout3.addView(textView5);
        linearLayout.addView(linearLayout3);
        return linearLayout;
    }

    /**
     * Builds the header row, with tag 3 and its arrow, and then otherPayLayout. That layout holds
     * a divider and the channel list returned by buildChannelView.
     */
    private View createOtherPayments(Context context) {
        LinearLayout linearLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout2.setPadding((int) (8.0f * dpScale), (int) (dpScale * 8.0f), (int) (8.0f * dpScale), (int) (8.0f * dpScale));
        linearLayout2.setOnClickListener(this.buttonClickListener);
        linearLayout2.setTag(3);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        textView.setText("其他支付方式: ");
        textView.setTextColor(PayColors.TEXT_PRIMARY);
        textView.setTextSize(TextSizeUtil.getTextSize(28));
        linearLayout2.addView(textView);
        this.otherPayToggle = new ImageView(context);
        this.otherPayToggle.setLayoutParams(new LinearLayout.LayoutParams((int) (32.0f * dpScale), (int) (32.0f * dpScale)));
        this.otherPayToggle.setPadding((int) (8.0f * dpScale), (int) (dpScale * 8.0f), (int) (8.0f * dpScale), (int) (8.0f * dpScale));
        this.otherPayToggle.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.otherPayToggle.setBackgroundColor(0);
        this.otherPayToggle.setImageDrawable(DrawableLoader.loadDrawable("icon_show_info.png", context));
        linearLayout2.addView(this.otherPayToggle);
        linearLayout.addView(linearLayout2);
        this.otherPayLayout = new LinearLayout(this.activity);
        this.otherPayLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.otherPayLayout.setOrientation(LinearLayout.VERTICAL);
        // When expanded, the channel block takes at least 50dp even if the list inside it is
        // shorter.
        this.otherPayLayout.setMinimumHeight((int) (50.0f * dpScale));
        this.otherPayLayout.setVisibility(View.GONE);
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 2);
        layoutParams2.setMargins((int) (8.0f * dpScale), 0, (int) (8.0f * dpScale), (int) (4.0f * dpScale));
        view.setBackgroundColor(PayColors.DIVIDER);
        view.setLayoutParams(layoutParams2);
        this.otherPayLayout.addView(view);
        this.otherPayLayout.addView(buildChannelView(context, false, -1));
        linearLayout.addView(this.otherPayLayout);
        return linearLayout;
    }

    @Override
    protected void onButtonClicked(int i) {
        // Dispatches on the clicked view's tag. Tags 1, 2, 3 and 12 are set in this class. Eight
        // of the other tags call requestPay with a channel code and the owed coins currently
        // stored in PayCenter, and 14 and 15 open card pages.
        switch (i) {
            case 1:
                ViewManager.getInstance(this.activity).refreshTopView();
                return;
            case 2:
                // The arrow icon shows what the next tap will do: hide while the block is visible,
                // show while it is hidden.
                if (this.accountInfoView.getVisibility() == View.VISIBLE) {
                    this.accountInfoView.setVisibility(View.GONE);
                    this.orderInfoToggle.setImageDrawable(DrawableLoader.loadDrawable("icon_show_info.png", this.activity));
                    return;
                } else {
                    this.accountInfoView.setVisibility(View.VISIBLE);
                    this.orderInfoToggle.setImageDrawable(DrawableLoader.loadDrawable("icon_hide_info.png", this.activity));
                    return;
                }
            case 3:
                if (this.otherPayLayout.getVisibility() == View.VISIBLE) {
                    this.otherPayLayout.setVisibility(View.GONE);
                    this.otherPayToggle.setImageDrawable(DrawableLoader.loadDrawable("icon_show_info.png", this.activity));
                    return;
                } else {
                    this.otherPayLayout.setVisibility(View.VISIBLE);
                    this.otherPayToggle.setImageDrawable(DrawableLoader.loadDrawable("icon_hide_info.png", this.activity));
                    // Scrolls only when expanding, so the channel list that just appeared is
                    // brought into view.
                    scrollToBottom();
                    return;
                }
            case 11:
                requestPay(1, PayCenter.getInstance().getDiscount());
                return;
            case 12:
                // A positive owed amount means the balance does not cover the order, so another
                // channel is offered. Zero means the coins cover it and the purchase starts at
                // once. For example, with total 30, no selected order and a balance of 40,
                // updateBalance stores 0 and this branch calls startPurchase(false).
                if (PayCenter.getInstance().getDiscount() > 0.0f) {
                    showInsufficientCoinDialog();
                    return;
                } else {
                    startPurchase(false);
                    return;
                }
            case 14:
                List<String> allowedChannelNames = PayCenter.getInstance().getAllowedChannelNames();
                // A null or empty list shows a message whose button only closes the dialog.
                // Otherwise channel 2 is set in PayCenter before the card page opens, and the page
                // is given the same code.
                if (allowedChannelNames == null || allowedChannelNames.isEmpty()) {
                    showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RechargePanel.this.dismissDialog();
                        }
                    });
                    return;
                } else {
                    PayCenter.getInstance().setChannel(2);
                    CardPayPage cardPage = new CardPayPage(this.activity, 2);
                    ViewManager.getInstance(this.activity).showView(cardPage);
                    return;
                }
            case 15:
                List<String> disabledChannelNames = PayCenter.getInstance().getDisabledChannelNames();
                // Same pattern as tag 14, but it checks the disabled-name list and uses channel 4
                // with CardRechargeView. It shows the same message when the list is empty.
                if (disabledChannelNames == null || disabledChannelNames.isEmpty()) {
                    showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RechargePanel.this.dismissDialog();
                        }
                    });
                    return;
                } else {
                    PayCenter.getInstance().setChannel(4);
                    CardRechargeView cardRechargePage = new CardRechargeView(this.activity, 4);
                    ViewManager.getInstance(this.activity).showView(cardRechargePage);
                    return;
                }
            case 17:
                requestPay(8, PayCenter.getInstance().getDiscount());
                return;
            case 18:
                requestPay(9, PayCenter.getInstance().getDiscount());
                return;
            case 19:
                requestPay(10, PayCenter.getInstance().getDiscount());
                return;
            case 20:
                requestPay(11, PayCenter.getInstance().getDiscount());
                return;
            case 21:
                requestPay(3, PayCenter.getInstance().getDiscount());
                return;
            case 22:
                requestPay(5, PayCenter.getInstance().getDiscount());
                return;
            case 23:
                requestPay(6, PayCenter.getInstance().getDiscount());
                return;
            case 24:
                requestPay(7, PayCenter.getInstance().getDiscount());
                return;
            default:
                return;
        }
    }

    private void scrollToBottom() {
        // Posting defers the scroll until after the current click handling. Scrolling at once
        // would use the content height measured before otherPayLayout became visible. new
        // Handler() binds to the calling thread's looper, which the click path on the UI thread
        // provides.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                RechargePanel.this.contentScroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void showInsufficientCoinDialog() {
        // If the channel mask is 0, no channel page is opened. A message is shown through
        // showDialogThenFinish with 1000 passed along instead.
        if (PayCenter.getInstance().getChannelMask() == 0) {
            showDialogThenFinish("无支持的支付渠道", 1000);
            return;
        }
        PayChannelPage payChannelPage = new PayChannelPage(this.activity);
        ViewManager.getInstance(this.activity).showView(payChannelPage);
    }

    // Refreshes the balance text and recomputes the coins still to pay from the given balance.
    private void updateBalance(final float f) {
        // Posted to the UI thread because the text views may only be changed there, whichever
        // thread reports the balance. The owed amount is the total price minus the selected
        // order's amount, rounded, then minus the balance f, floored at zero and rounded again.
        // For example, with total 30, selected order 10 and balance 5, the result is 20 - 5 = 15.
        // With balance 25 it is 0, because 20 is below 25.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The balance text reads PayCenter.getAmount rather than f. It matches f only when
                // the caller passes that same amount, as refreshBalance does.
                RechargePanel.this.balanceText.setText(MoneyFormat.formatPriceTwoDecimals(PayCenter.getInstance().getAmount()) + "果币");
                PayCenter payCenter = PayCenter.getInstance();
                // A missing selected order counts as 0, so the whole total is set against the
                // balance.
                float order = payCenter.getSelectedOrder() == null ? 0.0f : payCenter.getSelectedOrder().getAmount();
                float totalPrice = MoneyFormat.roundPriceValue(payCenter.getTotalPrice() - order);
                // The result is written back into PayCenter, where the pay button and the
                // requestPay branches read it.
                payCenter.setDiscount(MoneyFormat.roundPriceValue(totalPrice >= f ? totalPrice - f : 0.0f));
                RechargePanel.this.owedText.setText(MoneyFormat.formatPriceTwoDecimals(payCenter.getDiscount()) + "果币");
            }
        });
    }

    protected void refreshBalance() {
        // Recomputes from the current PayCenter amount. onResume calls this, so returning to the
        // panel updates the balance and owed figures.
        updateBalance(PayCenter.getInstance().getAmount());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBalance();
    }

    @Override
    public void onDestroy() {
        // Clears the listener so later balance changes no longer reach updateBalance, then
        // releases the view tree and both background drawables.
        setListener(null);
        this.contentView = null;
        this.layoutBackground = null;
        this.sectionBackground = null;
    }
}
