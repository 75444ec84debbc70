/*
 * Shows a dialog for choosing a recharge channel once the pay centre's setup data has loaded. The
 * constructor starts loadBalance, which runs the query on a worker thread and copies the response
 * into the PayCenter singleton. It then builds the list of supported channel types, and on the UI
 * thread either reports a failure and finishes the activity, or builds the view tree into
 * contentView and makes it visible. Each channel cell's tag is its button id. onButtonClicked
 * turns that id into a PayCenter channel and a RechargeView.payType, then shows the next screen
 * through ViewManager.
 */
package com.veltevio.gpgame.module.pay.ui.recharge;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.PayProto;
import com.veltevio.gpgame.module.pay.crypto.ToastUtil;
import com.veltevio.gpgame.module.pay.pay.PayCenter;
import com.veltevio.gpgame.module.pay.pay.PayConstants;
import com.veltevio.gpgame.module.pay.request.PayCenterRequest;
import com.veltevio.gpgame.module.pay.request.RequestResult;
import com.veltevio.gpgame.module.pay.ui.ViewManager;
import com.veltevio.gpgame.module.pay.ui.util.DrawableLoader;
import com.veltevio.gpgame.module.pay.ui.util.DrawableUtils;
import com.veltevio.gpgame.module.pay.ui.util.TextSizeUtil;
import com.veltevio.gpgame.module.pay.ui.theme.PayColors;
import com.xxlib.utils.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值渠道选择界面
 */
public class RechargeChannelDialog extends CardTypeDialog {

    private boolean keepOpen = false;
    /**
     * Filled on the worker thread in loadBalance and read by buildChannelList on the UI thread, so
     * it stays null until a load succeeds; buildRootView must not run before that.
     */
    private ArrayList<Integer> channelTypes;
    /**
     * Rounded-rect background for the centred main panel, created in buildRootView.
     */
    private Drawable backgroundDrawable;
    private Handler mainHandler;

    /**
     * Passing null args leaves keepOpen false.
     */
    public RechargeChannelDialog(Activity activity) {
        this(activity, null);
    }

    /**
     * args must be null or a Boolean, because the cast throws ClassCastException for any other
     * type.
     */
    public RechargeChannelDialog(Activity activity, Object args) {
        super(activity);
        if (args != null) {
            keepOpen = (Boolean) args;
        } else {
            keepOpen = false;
        }
        // Starts the asynchronous load; the dialog stays empty and invisible until its callback
        // adds the channel list.
        loadBalance();
        // Replaces contentView with an empty, invisible RelativeLayout, which the success path of
        // loadBalance later fills and shows.
        attachContext(this.activity);
        mainHandler = new Handler(this.activity.getMainLooper());
    }


    /**
     * Shows a loading indicator, then runs the query off the UI thread and posts every view change
     * back with runOnUiThread. Each outcome dismisses the loading indicator on the UI thread (or
     * cancels the payment), so the indicator never stays up.
     */
    private void loadBalance() {
        showLoading("正在加载");
        new Thread() {
            public void run() {
                super.run();
                // The request blocks, which is why it runs on this thread and not on the UI
                // thread.
                final RequestResult result = new PayCenterRequest().queryBalance();
                if (result.errCode != 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            Logger.log("GPRechargeGBChannelActivity", "error exit:" + result.extra);
                            // Error code 300 and any unmatched error both report result 1, toast
                            // and exit. Only errCode 201 whose extra parses to 1002 goes to
                            // cancelPayment, with no report and no toast. For example, errCode 201
                            // with extra "1002" cancels, while errCode 201 with extra "7" takes
                            // the last branch.
                            if (result.errCode == 300) {
                                reportResult(1);
                                ToastUtil.showToast(activity, "网络异常，请稍后再试");
                                closeAndExit();
                            } else if (result.errCode == 201 && Integer.valueOf(result.extra) == 1002) {
                                cancelPayment();
                            } else {
                                reportResult(1);
                                ToastUtil.showToast(activity, "网络异常，请稍后再试");
                                closeAndExit();
                            }
                        }
                    });
                } else {
                    // 初始化支付渠道
                    final PayProto.PayInitResponse payInitResponse = (PayProto.PayInitResponse) result.data;
                    // The singleton is written here on the worker thread and read later, for
                    // example by onButtonClicked for the allowed and disabled name lists.
                    PayCenter payCenter = PayCenter.getInstance();
                    payCenter.setDisabledChannelNames(payInitResponse.getDisabledChannelList());
                    payCenter.setAllowedChannelNames(payInitResponse.getAllowedChannelList());
                    payCenter.setAmount(payInitResponse.getAmount());
                    payCenter.setDiscount(payInitResponse.getDiscount());
                    payCenter.setChannelMask(payInitResponse.getPayChannelControls());
                    // Copies the supported channels into a new list, so later changes to the
                    // PayCenter collection do not alter the cells built from it.
                    channelTypes = new ArrayList<Integer>(payCenter.getSupportedChannels());

                    // 判断一下获取到渠道的数量
                    if (channelTypes.size() == 0) {
                        // 支付渠道获取不到； 失败
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Result 4 marks "no channels", next to 1 for a failed request and
                                // 0 for success.
                                reportResult(4);
                                dismissLoading();
                                ToastUtil.showToast(activity, "网络异常，请稍后再试");
                                closeAndExit();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                dismissLoading();
                                // Takes the shorter screen side, for example 1080 for a 1080x1920
                                // screen, so the dialog width set from it in buildRootView fits in
                                // either orientation.
                                displayLength = screenWidth > screenHeight ? screenHeight : screenWidth;
                                ((ViewGroup) contentView).addView(buildRootView(activity));
                                contentView.setVisibility(View.VISIBLE);
                                reportResult(0);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * Sends event 4800 with the outcome code and mPos. mPos is the pay info's mFromWhere, or 0
     * when there is no pay info yet.
     */
    public static void reportResult(int result) {
        final Map<String, String> reportBundle = new HashMap<String, String>();
        reportBundle.put("mPos", String.valueOf((PayConstants.getInstance().getPayInfo() != null) ? PayConstants.getInstance().getPayInfo().mFromWhere : 0));
        reportBundle.put("result", String.valueOf(result));
        PayConstants.getInstance().reportEvent(4800, reportBundle);
    }

    @Override
    public void attachContext(Context context) {
        contentView = new RelativeLayout(context);
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * 构造界面布局
     */
    private View buildRootView(Context context) {
        // root view to fill the whole screen
        RelativeLayout rootContentView = new RelativeLayout(activity);
        // Full-screen overlay. Its padding is given in dp, so with dpScale 2 it becomes 32 px left
        // and right and 28 px top and bottom.
        rootContentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootContentView.setBackgroundColor(PayColors.overlayBackground);
        rootContentView.setPadding((int) (16 * dpScale), (int) (14 * dpScale), (int) (16 * dpScale), (int) (14 * dpScale));

        // main content layout
        LinearLayout mainLayout = new LinearLayout(activity);
        dialogWidth = displayLength;
        // The panel is dialogWidth pixels wide, which is the shorter screen side, and is centred
        // in the overlay.
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(new LayoutParams(dialogWidth, LayoutParams.WRAP_CONTENT));
        mainLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        // Raw 2 px padding leaves a thin edge of the border drawable visible around the panel's
        // content.
        mainLayout.setPadding(2, 2, 2, 2);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundDrawable = DrawableUtils.createRoundRect(PayColors.dialogBorder, 8);
        // Without the drawable the panel keeps no background; the children still draw their own
        // colours.
        if (backgroundDrawable != null)
            mainLayout.setBackgroundDrawable(backgroundDrawable);

        rootContentView.addView(mainLayout);

        // title
        mainLayout.addView(buildTitleBar(context));

        // horizontal line
        mainLayout.addView(buildDivider(context));

        // Wraps the channel grid so a long list can scroll inside the panel.
        final ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(PayColors.contentBackground);
        mainLayout.addView(scrollView);

        // 内容显示区域
        final LinearLayout contentLayout = new LinearLayout(activity);
        final LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.setPadding((int) (14 * dpScale), (int) (14 * dpScale), (int) (14 * dpScale), (int) (14 * dpScale));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(PayColors.contentBackground);
        contentLayout.setLayoutParams(contentParams);
        scrollView.addView(contentLayout);
        // The content area holds one child: the grid plus the tip text built by buildChannelList.
        contentLayout.addView(buildChannelList(context));

        return rootContentView;
    }

    /**
     * 构造标题栏
     */
    private View buildTitleBar(Context context) {
        final RelativeLayout barLayout = new RelativeLayout(context);
        // The title bar is 40 dp tall. The title is centred, and the close icon is pinned to the
        // right edge and centred vertically.
        barLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * dpScale)));

        final TextView title = new TextView(context);
        final RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(titleParams);
        title.setText("请选择充值方式");
        title.setTextSize(TextSizeUtil.getTextSize(32));
        title.setTextColor(PayColors.primaryText);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        barLayout.addView(title, titleParams);

        final ImageView closeButton = new ImageView(context);
        final RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams((int) (32 * dpScale), (int) (32 * dpScale));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButton.setLayoutParams(closeParams);
        closeButton.setPadding((int) (8 * dpScale), (int) (8 * dpScale), (int) (8 * dpScale), (int) (8 * dpScale));
        // The 8 dp padding shrinks the icon inside its 32 dp square, while the whole square
        // remains the click target.
        closeButton.setImageDrawable(DrawableLoader.loadAsset("icon_title_close.png", context));
        // 关闭按钮
        closeButton.setTag(1);
        closeButton.setOnClickListener(buttonClickListener);
        barLayout.addView(closeButton);
        return barLayout;
    }

    /**
     * 构造标示线
     */
    private View buildDivider(Context context) {
        final View view = new View(context);
        // The divider height is a raw 2 px and is not scaled by dpScale.
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2));
        view.setBackgroundColor(PayColors.divider);
        return view;
    }

    private View buildChannelList(Context context) {
        final LinearLayout channelListLayout = new LinearLayout(context);
        final LinearLayout.LayoutParams channelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        channelListLayout.setLayoutParams(channelLayoutParams);
        channelListLayout.setOrientation(LinearLayout.VERTICAL);

        List<LinearLayout> rows = new ArrayList<LinearLayout>();
        int channelCount = channelTypes.size();
        // Two channels per row, so the row count rounds up. For example, 5 channels give ceil(2.5)
        // = 3 rows.
        int rowCount = (int) Math.ceil(channelCount / 2.0f);
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            rows.add(buildChannelRow(context));
        }

        for (int channelIndex = 0; channelIndex < channelCount; channelIndex++) {
            // Channel i goes into row floor(i / 2). With 5 channels, indices 0 and 1 fill row 0, 2
            // and 3 fill row 1, and 4 goes into row 2.
            rows.get((int) Math.floor(channelIndex / 2.0f)).addView(buildChannelItem(context, toButtonId(channelTypes.get(channelIndex))));
        }

        // 单数时用空白项补齐最后一行
        int lostParts = channelCount % 2;
        for (int lostIndex = 0; lostIndex < lostParts; lostIndex++) {
            rows.get(rows.size() - 1).addView(buildChannelItem(context, 16));
        }

        for (LinearLayout row : rows) {
            channelListLayout.addView(row);
        }

        TextView deductExplainTv = new TextView(context);
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.setMargins((int) (4 * dpScale), (int) (15 * dpScale), (int) (4 * dpScale), (int) (0 * dpScale));
        deductExplainTv.setLayoutParams(params);
        deductExplainTv.setTextColor(PayColors.tipText);
        deductExplainTv.setTextSize(TextSizeUtil.getTextSize(24));
        deductExplainTv.setText("温馨提示：云币仅用在云游平台对应的游戏内消费，云币不可以在代金券商城使用。");
        deductExplainTv.setBackgroundResource(R.drawable.gp_sdk_recharge_tips_bg);
        deductExplainTv.setPadding((int) (10 * dpScale), (int) (10 * dpScale), (int) (10 * dpScale), (int) (10 * dpScale));
        channelListLayout.addView(deductExplainTv);
        return channelListLayout;
    }

    /**
     * 充值渠道一行
     */
    private LinearLayout buildChannelRow(Context context) {
        LinearLayout rowLayout = new LinearLayout(context);
        rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        return rowLayout;
    }

    /**
     * 充值渠道一个单项
     */
    private View buildChannelItem(Context context, int layoutType) {
        LinearLayout rootLayout = new LinearLayout(context);
        // Zero width with weight 1 splits each row evenly between its two cells.
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(0, (int) (60 * dpScale), 1);
        rootLayoutParams.setMargins((int) (4 * dpScale), (int) (4 * dpScale), (int) (4 * dpScale), (int) (4 * dpScale));
        rootLayout.setLayoutParams(rootLayoutParams);
        // Id 16 is the padding cell. It gets no border here, and the switch has no case for it, so
        // it shows neither an icon nor text. It still gets the click listener, but onButtonClicked
        // ignores it through its default branch.
        if (layoutType != 16) {
            rootLayout.setBackgroundDrawable(DrawableUtils.createStrokedRoundRect(PayColors.contentBackground, (int) (8 * dpScale), (int) (1 * dpScale), PayColors.itemBorder));
        }
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.setPadding((int) (8 * dpScale), (int) (8 * dpScale), (int) (8 * dpScale), (int) (8 * dpScale));
        // The tag doubles as the button id passed to onButtonClicked, so the cases there must use
        // the same numbers as this switch and as toButtonId.
        rootLayout.setTag(layoutType);
        // The listener is shared with the close button; cells are told apart only by the tag set
        // above.
        rootLayout.setOnClickListener(buttonClickListener);

        ImageView channelIcon = new ImageView(context);
        channelIcon.setLayoutParams(new LinearLayout.LayoutParams((int) (42 * dpScale), (int) (42 * dpScale)));
        rootLayout.addView(channelIcon);

        TextView channelName = new TextView(context);
        channelName.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        channelName.setTextColor(PayColors.primaryText);
        channelName.setTextSize(TextSizeUtil.getTextSize(24));
        channelName.setPadding((int) (4 * dpScale), (int) (4 * dpScale), (int) (4 * dpScale), (int) (4 * dpScale));
        rootLayout.addView(channelName);
        // Ids 18 and 19 look the same, as do 21 to 24. They are told apart only in
        // onButtonClicked, where each picks a different payType and title.
        switch (layoutType) {
            case 14:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_game_card.png", context));
                channelName.setText("游戏卡");
                break;
            case 15:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_mobile_card.png", context));
                channelName.setText("手机充值卡");
                break;
            case 11://支付宝
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_alipay.png", context));
                channelName.setText("支付宝");
                break;
            case 18://微信支付
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_wechat.png", context));
                channelName.setText("微信支付");
                break;
            case 19://微信支付
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_wechat.png", context));
                channelName.setText("微信支付");
                break;
            case 17://mo9支付
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_mo9.png", context));
                channelName.setText("mo9支付");
                break;
            case 21:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_bank_card.png", context));
                channelName.setText("银行卡");
                break;
            case 22:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_bank_card.png", context));
                channelName.setText("银行卡");
                break;
            case 23:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_bank_card.png", context));
                channelName.setText("银行卡");
                break;
            case 24:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_bank_card.png", context));
                channelName.setText("银行卡");
                break;
            case 20:
                channelIcon.setImageDrawable(DrawableLoader.loadAsset("icon_channel_qr_code.png", context));
                channelName.setText("扫码支付");
                break;
            default:
                break;
        }
        return rootLayout;
    }

    /**
     * Reports the chosen channel name through reportPayResult and stores it in the static
     * PayConstants.channelName. In cases 14 and 15 this happens before the availability check, so
     * the name is recorded even when only the message dialog appears.
     */
    protected void setTitle(String title) {
        reportPayResult(0, title);
        PayConstants.channelName = title;
    }

    @Override
    protected void onButtonClicked(int buttonId) {
        switch (buttonId) {
            case 1:
                // Logs event 4801 for a user close before the activity is finished.
                PayConstants.getInstance().reportEvent(4801, null);
                closeAndExit();
                break;
            case 14:
                setTitle("游戏卡");
                List<String> allowedChannelNames = PayCenter.getInstance().getAllowedChannelNames();
                // When the list is null or empty, a message dialog is shown instead and the
                // channel is left unchanged; its button only dismisses that dialog.
                if (allowedChannelNames == null || allowedChannelNames.isEmpty()) {
                    showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                    return;
                }
                PayCenter.getInstance().setChannel(2);
                GameCardRechargeView gameCardRechargeView = new GameCardRechargeView(activity, 2);
                ViewManager.getInstance(activity).showView(gameCardRechargeView);
                break;
            case 15:
                setTitle("手机充值卡");
                List<String> disabledChannelNames = PayCenter.getInstance().getDisabledChannelNames();
                // Same guard as in case 14, here applied to getDisabledChannelNames.
                if (disabledChannelNames == null || disabledChannelNames.isEmpty()) {
                    showMessageDialog("没有可用的充值卡类型", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                        }
                    });
                    return;
                }
                PayCenter.getInstance().setChannel(4);
                TopUpCardView topUpCardView = new TopUpCardView(activity, 4);
                ViewManager.getInstance(activity).showView(topUpCardView);
                break;
            case 11:
                setTitle("支付宝");
                PayCenter.getInstance().setChannel(1);
                // payType is a static field shared by every RechargeView, so the value set here
                // stays until the next selection overwrites it.
                RechargeView.payType = 1;
                RechargeView rechargeView = new RechargeView(activity);
                ViewManager.getInstance(activity).showView(rechargeView);
                break;

            case 18:
                setTitle("微信支付");
                // As in the other openRechargeView cases, payType is set before the call, because
                // openRechargeView only sets the channel.
                RechargeView.payType = 9;
                openRechargeView();
                break;
            case 19:
                setTitle("微信支付");
                RechargeView.payType = 10;
                openRechargeView();
                break;
            case 20:
                setTitle("扫码支付");
                PayCenter.getInstance().setChannel(11);
                RechargeView.payType = 11;
                RechargeView qrRechargeView = new RechargeView(activity);
                ViewManager.getInstance(activity).showView(qrRechargeView);
                break;
            case 17:
                setTitle("mo9支付");
                RechargeView.payType = 8;
                openRechargeView();
                break;
            case 21:
                setTitle("支付宝银行卡");
                RechargeView.payType = 3;
                openRechargeView();
                break;
            case 22:
                setTitle("连连银行卡");
                RechargeView.payType = 5;
                openRechargeView();
                break;
            case 23:
                setTitle("易联银行卡");
                RechargeView.payType = 6;
                openRechargeView();
                break;
            case 24:
                setTitle("PP银行卡");
                RechargeView.payType = 7;
                openRechargeView();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a RechargeView on channel 3 for every card or wallet option routed here. The caller
     * must set RechargeView.payType first to pick the concrete method.
     */
    private void openRechargeView() {
        PayCenter.getInstance().setChannel(3);
        RechargeView boKuRechargeview = new RechargeView(activity);
        ViewManager.getInstance(activity).showView(boKuRechargeview);
    }

    /**
     * Used by the close button and by every load failure.
     */
    private void closeAndExit() {
        // The activity is finished before notifyResult is called with 4.
        activity.finish();
        PayConstants.getInstance().notifyResult(4);
    }
}
