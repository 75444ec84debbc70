/*
 * Shows the withdraw-options screen: it fetches withdraw configs, lists them in a three-column
 * grid and tracks the chosen one. The withdraw button is enabled only when the chosen config's
 * cost plus handling charge fits within the balance stored in prefs. A tap on that button checks
 * the phone number, then the WeChat binding, then the real-name fields, in that order, before it
 * offers a confirm dialog. Confirming calls requestWithdraw, which shows a result dialog chosen by
 * the response code. The config request and balance listener start on the first loadListOnce and
 * are repeated for a recreated view, and the listener is removed in onDestroyView.
 */
package com.veltevio.gpgame.module.my.honey.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.honey.HoneyListener;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.engine.core.FeatureSwitches;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.module.guide.GuideClickListener;
import com.veltevio.gpgame.module.guide.GuideTargetListener;
import com.veltevio.gpgame.module.guide.GuideView;
import com.veltevio.gpgame.module.my.honey.data.HoneyPlaceholder;
import com.veltevio.gpgame.module.my.honey.request.BindRequests;
import com.veltevio.gpgame.module.my.honey.view.activity.MyHoneyActivity;
import com.veltevio.gpgame.module.my.honey.view.adapter.WithdrawHoneyConfigAdapter;
import com.veltevio.gpgame.module.my.honey.view.adapter.holder.WithdrawHoneyConfigHolder;
import com.veltevio.gpgame.module.pay.crypto.MoneyFormat;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.text.TextStyles;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.fragment.BaseFragment;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.veltevio.gpgame.view.widget.LinkClickSpan;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;
import com.veltevio.gpgame.view.widget.recycler.GridSpacingItemDecoration;
import com.xxlib.utils.AppUtils;
import com.xxlib.utils.ScreenUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements HoneyListener so balance changes from HoneyManager can refresh the count text and the
 * withdraw button state while the listener is registered.
 */
public class WithdrawHoneyConfigFragment extends BaseFragment implements HoneyListener {

    /**
     * Bound fields are set by the ViewBinder in onCreateView and nulled in onDestroyView. Network
     * callbacks that may arrive later check mStateLayout before touching any of them.
     */
    @Bind(R.id.gp_game_fragment_withdraw_honey_config_state) GPGameStateLayout mStateLayout;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_content) LinearLayout mContentLayout;

    @Bind(R.id.gp_game_view_my_honey_count_text) TextView mMyHoneyCount;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_bind) TextView mBindSetting;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_recycler_view) GPRecyclerView mWithdrawRecyclerView;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_handling_charge) TextView mHandlingCharge;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_to_withdraw) TextView mToWithdraw;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_customer_service_qq) TextView mCustomerServiceQQ;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_invite_friends_banner) GPImageView mInviteFriendsBanner;

    @Bind(R.id.gp_game_fragment_withdraw_honey_config_tips) TextView mTips;

    /**
     * Keeps the lazy-load config request and listener registration to one run per instance, even
     * if loadListOnce fires again. A recreated view repeats them in onViewCreated.
     */
    private boolean loaded = false;

    /**
     * Created in setupViews each time the view is built. The retry listener and the config success
     * callback both use it.
     */
    private WithdrawHoneyConfigAdapter adapter;

    /**
     * Null until the adapter reports a selection. onClickToWithdraw, onBalanceChanged and the
     * confirm dialog read it, so it must match the item that is shown as selected.
     */
    private ConfigProto.WithdrawConfig selectedConfig;

    /**
     * Assigned only when the bind guide is shown for the first time, so dismissGuideIfShowing
     * finds null on every other run.
     */
    private GuideView guideView;

    /**
     * The views are bound immediately after inflation so that setupViews in onViewCreated can use
     * every field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gp_game_fragment_withdraw_honey_config, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * On the first creation loaded is false and loadListOnce starts the work. When the view is
     * recreated after loading, the request and listener must start again here because
     * onDestroyView removed the listener and the new views are empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        if(loaded) {
            requestWithdrawConfig();
            HoneyManager.getInstance().addListener(this);
        }
    }

    /**
     * The loaded flag makes the first call the only one that requests configs and registers the
     * listener. Without it a repeat call would add the same listener twice.
     */
    @Override
    public void loadListOnce() {
        super.loadListOnce();
        if(!loaded) {
            loaded = true;
            requestWithdrawConfig();
            HoneyManager.getInstance().addListener(this);
        }
    }

    /**
     * The content is hidden behind the loading state until the config request succeeds and makes
     * it visible again.
     */
    private void setupViews() {
        mContentLayout.setVisibility(View.GONE);
        mStateLayout.showLoading();

        // Shows the last balance stored under this prefs key, or 0 when none is stored, until
        // onBalanceChanged refreshes it.
        updateHoneyCount(PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0));

        // Three columns with 15 dp spacing. The false argument is passed through to
        // GridSpacingItemDecoration unchanged.
        mWithdrawRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mWithdrawRecyclerView.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils.dpToPx(getActivity(), 15.0F), false));
        adapter = new WithdrawHoneyConfigAdapter(getActivity()).setListener(new WithdrawHoneyConfigHolder.ItemSelectListener() {
            @Override
            public void onItemSelected(int position, ConfigProto.WithdrawConfig config) {
                selectedConfig = config;
                // Cost and charge are added before comparing with the stored balance. For example,
                // cost 100 plus charge 5 gives 105: a balance of 104 disables the button and a
                // balance of 105 enables it.
                if((config.getHoneyCost()+config.getHandlingChargeHoney()) <= PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0)) {
                    mToWithdraw.setEnabled(true);
                } else {
                    mToWithdraw.setEnabled(false);
                }
                mHandlingCharge.setText(String.format(getString(R.string.gp_game_my_honey_handling_charge_honey), config.getHandlingChargeHoney()));
            }
        });
        mWithdrawRecyclerView.setAdapter(adapter);

        mStateLayout.setStateChangeListener(new GPGameStateLayout.OnStateChangeListener() {
            @Override
            public void onStateChanged(GPGameStateLayout.ClickState state) {
                // Only taps on the no-network and request-failed states retry. Before requesting
                // again, the screen goes back to loading, the first item is selected and the
                // button is disabled, so no stale choice can be withdrawn mid-reload.
                if(state == GPGameStateLayout.ClickState.CLICK_NO_NET
                || state == GPGameStateLayout.ClickState.CLICK_REQUEST_FAILED) {
                    mContentLayout.setVisibility(View.GONE);
                    mStateLayout.showLoading();
                    adapter.setSelectedPosition(0);
                    mToWithdraw.setEnabled(false);
                    requestWithdrawConfig();
                }
            }
        });

        // The link span runs from a fixed character offset to the end of the tips string. The
        // string resource must be at least that long, or setSpan throws.
        if(mTips != null) {
            String str = getResources().getString(R.string.gp_game_my_honey_important_tips);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
            // the tail of the tips text, from a fixed offset, links to the introduction page
            spannableStringBuilder.setSpan(new LinkClickSpan(getResources().getColor(R.color.gp_game_v200_standard_color_blue), false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewJumpManager.openSimpleWebView(getContext(), getString(R.string.gp_game_my_honey_withdraw_introduction),
                                    "http://www.gamecenter.example/h5/shop/huamiIntro.html");
                        }
                    }),
                    127, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the span receive taps, and the transparent
            // highlight hides the pressed-state tint on the linked text.
            mTips.setMovementMethod(LinkMovementMethod.getInstance());
            mTips.setHighlightColor(Color.TRANSPARENT);
            mTips.setText(spannableStringBuilder);
        }

        // The chat is opened only when the checked package is installed. Otherwise a tap on this
        // text does nothing.
        new TextStyles.StyleBuilder(mCustomerServiceQQ).
                setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue_alpha_60))
                .setTextSize(20.0F).setLinkColor(getResources().getColor(R.color.gp_game_v200_standard_color_blue))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(AppUtils.isAppInstalled(getActivity(), "com.tencent.mobileqq")) {
                            ViewJumpManager.openQqChat(getString(R.string.gp_user_help_qq));
                        }
                    }
                })
                .apply();

        // The banner is shown only when the invite switch is on, invite info exists and its banner
        // URL is non-empty. When it is hidden, the customer-service text gets a bottom margin from
        // a dimension resource; when it is shown, that margin is 0 so the banner sits directly
        // below. The cast requires the text's parent to use margin layout params.
        FeatureSwitches.InviteInfo inviteInfo = FeatureSwitches.getInstance().getInviteInfo();
        if (!FeatureSwitches.inviteEnabled ||
                inviteInfo == null || TextUtils.isEmpty(inviteInfo.getBannerUrl())) {
            mInviteFriendsBanner.setVisibility(View.GONE);
            if (null != mCustomerServiceQQ) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCustomerServiceQQ.getLayoutParams();
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.gp_game_honey_to_cash_qq_margin_bottom);
            }
        } else {
            if (null != mCustomerServiceQQ) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCustomerServiceQQ.getLayoutParams();
                layoutParams.bottomMargin = 0;
            }
            mInviteFriendsBanner.loadImage(inviteInfo.getBannerUrl(), R.drawable.gp_game_default_banner);
        }
    }

    /**
     * A false return from requestWithdrawConfigs means no callback will come, so the no-network
     * state is shown at once. That state's tap then retries through the state listener.
     */
    private void requestWithdrawConfig() {
        if(!BindRequests.requestWithdrawConfigs(new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                TaskResponseProto.TaskInfoResponse configResponse = (TaskResponseProto.TaskInfoResponse) response.data;

                // The response can arrive after onDestroyView has nulled the views. Returning here
                // keeps the callback from touching a destroyed screen.
                if (mStateLayout == null || adapter == null) {
                    return;
                }

                mStateLayout.hideState();
                // Code 0 with a non-empty list fills the grid. An empty list and any other code
                // both go to onFailure, which shows the request-failed state whose tap retries.
                if (configResponse.getCode() == 0) {
                    TaskResponseProto.HoneyInfo honeyInfo = configResponse.getHoneyInfo();
                    if (honeyInfo.getConfigList() == null || honeyInfo.getConfigCount() == 0) {
                        onFailure(null);
                        return;
                    }
                    adapter.setItems(honeyInfo.getConfigList());
                    // Posting defers revealing the content and starting the guide until the state
                    // layout's queued work runs, after the adapter has its new items.
                    mStateLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mContentLayout.setVisibility(View.VISIBLE);
                            showBindGuide();
                        }
                    });
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                if(mStateLayout != null) {
                    mStateLayout.showRequestFailed();
                }
            }
        }) && mStateLayout != null) {
            mStateLayout.showNoNet();
        }
    }

    /**
     * The first time the pref flag is false, the guide points at the bind button, and the flag is
     * set to true right after show(), so the guide appears once per install. Both dismissal paths,
     * and every later call, chain to the host's withdraw guide. The cast requires the host
     * activity to be MyHoneyActivity.
     */
    private void showBindGuide() {
        if(!PrefsUtils.getBoolean("KEY_GUIDE_WITHDRAW_BIND_SETTING", false)) {
            guideView = new GuideView.GuideViewBuilder(getActivity()).setTarget(mBindSetting)
                    .setLayoutResId(R.layout.gp_game_guide_view_bind_setting).setPassThrough(true).setClickListener(new GuideClickListener() {
                        @Override
                        public void onClick(GuideView dialog) {
                            dialog.dismiss();
                            ((MyHoneyActivity)getActivity()).showWithdrawGuide();
                        }
                    }).setTargetListener(new GuideTargetListener() {
                        @Override
                        public void onTargetClick(GuideView dialog, View contentView) {
                            dialog.dismiss();
                            ((MyHoneyActivity)getActivity()).showWithdrawGuide();
                        }
                    }).build();
            guideView.show();
            PrefsUtils.putBoolean("KEY_GUIDE_WITHDRAW_BIND_SETTING", true);
        } else {
            ((MyHoneyActivity)getActivity()).showWithdrawGuide();
        }
    }

    /**
     * Returns true only when the bind guide was visible and is now dismissed. It chains to the
     * withdraw guide just as the guide's own clicks do.
     */
    public boolean dismissGuideIfShowing() {
        boolean showing = false;
        if(guideView != null && guideView.isShowing()) {
            showing = true;
            guideView.dismiss();
            ((MyHoneyActivity)getActivity()).showWithdrawGuide();
        }
        return showing;
    }

    @OnClick(R.id.gp_game_fragment_withdraw_honey_config_bind)
    public void onClickWithdrawBind() {
        ViewJumpManager.openBindSetting();
        DataReportUtil.reportEvent(6202);
    }

    /**
     * The switch and invite info are read again at tap time, and the page opened uses the invite
     * URL, which is a different field from the banner URL checked in setupViews.
     */
    @OnClick(R.id.gp_game_fragment_withdraw_honey_config_invite_friends_banner)
    public void onInviteFriendsBannerClicked() {
        if (FeatureSwitches.inviteEnabled) {
            FeatureSwitches.InviteInfo inviteInfo = FeatureSwitches.getInstance().getInviteInfo();
            if (inviteInfo != null && !TextUtils.isEmpty(inviteInfo.getUrl())) {
                ViewJumpManager.openSimpleWebViewWithShare(getActivity(),getResources().getString(R.string.gp_game_my_invite_friends_title), inviteInfo.getUrl(), false,true);
                Map<String,String> map = new HashMap<String,String>();
                map.put("fromWhere", String.valueOf(24));
                DataReportUtil.reportExEvent(4065, map);
            }
        }
    }

    /**
     * The checks run in order and the first one that fails picks the dialog: empty phone number,
     * then no WeChat binding, then empty real name or id. Only when all pass is the confirm dialog
     * with the cost breakdown built. Every branch shows the dialog and reports the same event.
     * With no selection, the button is simply disabled.
     */
    @OnClick(R.id.gp_game_fragment_withdraw_honey_config_to_withdraw)
    public void onClickToWithdraw() {
        if(selectedConfig != null) {
            DialogConfig dialogBuilder = new DialogConfig();
            dialogBuilder.canceledOnTouchOutside = true;
            dialogBuilder.canceledOnTouchOutside = false;
            dialogBuilder.cancelable = false;
            dialogBuilder.message = getString(R.string.cancel);
            if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
                dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.tips));
                dialogBuilder.content = getString(R.string.gp_game_my_honey_withdraw_dialog_not_bind_phone_num);
                dialogBuilder.title = getString(R.string.gp_game_my_honey_withdraw_dialog_btn_bind_now);
                dialogBuilder.listener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        ViewJumpManager.openBindSetting();
                        dialog.dismiss();
                        DataReportUtil.reportEvent(6207);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        DataReportUtil.reportEvent(6208);
                    }
                };
            } else if (!UserInfoManager.isWeChatBound()) {
                dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.tips));
                dialogBuilder.content = getString(R.string.gp_game_my_honey_withdraw_dialog_not_bind_we_chat_num);
                dialogBuilder.title = getString(R.string.gp_game_my_honey_withdraw_dialog_btn_bind_now);
                dialogBuilder.listener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        ViewJumpManager.openBindSetting();
                        dialog.dismiss();
                        DataReportUtil.reportEvent(6207);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        DataReportUtil.reportEvent(6208);
                    }
                };
            } else if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealName()) ||
                    TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealId())) {
                dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.tips));
                dialogBuilder.content = getString(R.string.gp_game_my_honey_withdraw_dialog_not_verified_real_name);
                dialogBuilder.title = getString(R.string.gp_game_my_honey_withdraw_dialog_not_verified_real_name_btn);
                dialogBuilder.listener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        ViewJumpManager.openRealNameVerified(24);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        DataReportUtil.reportEvent(6217);
                    }
                };
                // This event is reported when the real-name prompt is shown, separately from the
                // events for its button taps.
                DataReportUtil.reportEvent(6218);
            } else {
                dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.gp_name_my_honey_withdraw_dialog_title));
                // The confirm layout is inflated without a parent. The dialog places it through
                // contentView.
                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.gp_game_dialog_withdraw_confirm, null);

                // The green span starts at index 0 and is as long as the formatted amount, which
                // assumes the string resource puts the amount first. If the amount formats to
                // "10.00", characters 0 to 5 are colored.
                SpannableString prize = new SpannableString(String.format(getString(R.string.gp_game_my_honey_earn_money), MoneyFormat.formatPrice(selectedConfig.getAmount())));
                prize.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gp_game_my_honey_withdraw_color_green)),
                        0, MoneyFormat.formatPrice(selectedConfig.getAmount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)customView.findViewById(R.id.gp_game_dialog_withdraw_confirm_earn_money)).append(prize);

                ((TextView)customView.findViewById(R.id.gp_game_dialog_withdraw_confirm_cost_honey)).setText(
                        String.format(getString(R.string.gp_name_my_honey_withdraw_dialog_cost_honey), selectedConfig.getHoneyCost()));

                ((TextView)customView.findViewById(R.id.gp_game_dialog_withdraw_confirm_handling_charge_honey)).setText(
                        String.format(getString(R.string.gp_name_my_honey_withdraw_dialog_handling_charge_honey), selectedConfig.getHandlingChargeHoney()));

                // The total is cost plus charge, and the red span covers exactly its digits. For
                // cost 100 and charge 5 the text begins "105", so characters 0 to 3 turn red.
                SpannableString allCostHoney = new SpannableString(String.format(getString(R.string.gp_game_my_honey_cost_honey),
                        selectedConfig.getHoneyCost()+selectedConfig.getHandlingChargeHoney()));
                allCostHoney.setSpan(new ForegroundColorSpan(Color.RED), 0,
                        String.valueOf(selectedConfig.getHoneyCost()+selectedConfig.getHandlingChargeHoney()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)customView.findViewById(R.id.gp_game_dialog_withdraw_confirm_all_cost_honey)).append(allCostHoney);

                dialogBuilder.contentView = customView;
                dialogBuilder.title = getString(R.string.confirm);
                dialogBuilder.listener = new DialogConfig.ActionListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        // The config id and amount are read from selectedConfig when confirm is
                        // tapped, so they come from the item selected at that moment.
                        requestWithdraw(selectedConfig.getConfigId(), selectedConfig.getAmount());
                        DataReportUtil.reportEvent(6205);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, Context context) {
                        dialog.dismiss();
                        DataReportUtil.reportEvent(6206);
                    }
                };
            }
            CommonDialogs.showCommonDialog(getActivity(), dialogBuilder);
            DataReportUtil.reportEvent(6204);
        } else {
            mToWithdraw.setEnabled(false);
        }
    }

    /**
     * A loading dialog is created before the call and dismissed on every path: success, failure,
     * or no request sent.
     */
    private void requestWithdraw(long configId, float rate) {
        final Dialog progressDialog = CommonDialogs.createDefaultLoadingDialog(getActivity());
        if(!BindRequests.withdraw(configId, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                final TaskResponseProto.TaskInfoResponse recordListResponse = (TaskResponseProto.TaskInfoResponse) response.data;

                progressDialog.dismiss();

                DialogConfig dialogBuilder = new DialogConfig();
                dialogBuilder.canceledOnTouchOutside = true;
                dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.tips));
                dialogBuilder.canceledOnTouchOutside = false;
                // Code 0 stores the new balance and withdrawn total in HoneyManager, shows the
                // server message, and posts a HoneyPlaceholder event on EventBus when the dialog
                // is acknowledged. Code 1201 refreshes HoneyManager and offers the earn-money
                // task. Codes 1202 and 1203 show the server message, or a generic error when it is
                // empty. Any other code shows the generic error.
                switch (recordListResponse.getCode()) {
                    case 0: {
                        TaskResponseProto.ExchangeResult exchangeResult = recordListResponse.getExchangeResult();
                        HoneyManager.getInstance().setBalance(exchangeResult.getBalance());
                        HoneyManager.getInstance().setWithdrew(exchangeResult.getTotalHoney());
                        dialogBuilder.cancelable = true;
                        dialogBuilder.content = exchangeResult.getMessage();
                        dialogBuilder.title = getString(R.string.i_got_it);
                        dialogBuilder.listener = new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new HoneyPlaceholder());
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {

                            }
                        };
                        break;
                    }
                    case 1001: {
                        ToastUtils.showToast(recordListResponse.getMessage());
                        // This returns before the shared CommonDialogs.showCommonDialog, so no dialog appears
                        // for this code.
                        return;
                    }
                    case 1201: {
                        HoneyManager.getInstance().refresh();
                        dialogBuilder.cancelable = false;
                        dialogBuilder.content = getString(R.string.gp_game_my_honey_withdraw_dialog_honey_not_enough);
                        dialogBuilder.message = getString(R.string.gp_game_close);
                        dialogBuilder.title = getString(R.string.gp_game_my_honey_withdraw_dialog_btn_earn_honey);
                        dialogBuilder.listener = new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                ViewJumpManager.openMakeMoneyTask();
                                Map<String,String> map = new HashMap<String,String>();
                                map.put("fromWhere", String.valueOf(24));
                                DataReportUtil.reportExEvent(5215, map);
                                DataReportUtil.reportEvent(6209);
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                                DataReportUtil.reportEvent(6210);
                            }
                        };
                        break;
                    }
                    case 1202: {
                        dialogBuilder.cancelable = true;
                        dialogBuilder.content = TextUtils.isEmpty(recordListResponse.getMessage()) ?
                                getString(R.string.gp_game_my_honey_withdraw_dialog_withdraw_error):recordListResponse.getMessage();
                        dialogBuilder.title = getString(R.string.i_got_it);
                        dialogBuilder.listener = new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {

                            }
                        };
                        break;
                    }
                    case 1203: {
                        dialogBuilder.cancelable = true;
                        dialogBuilder.content = TextUtils.isEmpty(recordListResponse.getMessage()) ?
                                getString(R.string.gp_game_my_honey_withdraw_dialog_withdraw_error):recordListResponse.getMessage();
                        dialogBuilder.title = getString(R.string.i_got_it);
                        dialogBuilder.listener = new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {

                            }
                        };
                        break;
                    }
                    default: {
                        dialogBuilder.cancelable = true;
                        dialogBuilder.content = getString(R.string.gp_game_my_honey_withdraw_dialog_withdraw_error);
                        dialogBuilder.title = getString(R.string.i_got_it);
                        dialogBuilder.listener = new DialogConfig.ActionListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, Context context) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, Context context) {

                            }
                        };
                        break;
                    }
                }
                CommonDialogs.showCommonDialog(getActivity(), dialogBuilder);
            }

            @Override
            public void onFailure(NetResponse response) {
                progressDialog.dismiss();
                // For failure code 1001 the session is cleared and a login prompt is shown. The
                // activity finishes after the login result or after the prompt is declined, and it
                // reopens the honey screen first only when login returns 0. Any other failure
                // shows the no-network toast.
                if(response.code == 1001) {
                    UserInfoManager.clearSession();
                    CommonDialogs.showLoginExpiredDialogWithCallback(getActivity(), new DialogConfig.ActionListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, final Context context) {
                            dialog.dismiss();
                            UserCenterEngine.getInstance().loginForResult(context, new LoginCallback() {
                                @Override
                                public void onResult(int result) {
                                    if(result == 0) {
                                        ViewJumpManager.openMyHoney(getActivity());
                                    }
                                    getActivity().finish();
                                }
                            }, 24);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    });
                } else {
                    ToastUtils.showToastRes(R.string.gp_game_no_net);
                }
            }
        })) {
            progressDialog.dismiss();
            ToastUtils.showToastRes(R.string.gp_game_no_net);
        }
    }

    /**
     * The count and the button state are recomputed from the prefs balance rather than from
     * newValue, using the same cost-plus-charge rule as item selection.
     */
    @Override
    public void onBalanceChanged(int newValue) {
        updateHoneyCount(PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0));
        if(selectedConfig != null && (selectedConfig.getHoneyCost()+selectedConfig.getHandlingChargeHoney()) <= PrefsUtils.getInt("HONEY_MONEY_BALANCE", 0)) {
            mToWithdraw.setEnabled(true);
        } else {
            mToWithdraw.setEnabled(false);
        }
    }

    @Override
    public void onWithdrewChanged(float newValue) {

    }

    /**
     * Builds the label followed by the count. Only the count digits get the larger size and the
     * count color, because both spans cover the count string alone.
     */
    private void updateHoneyCount(int allCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.gp_game_my_honey_current_all_honey_count));
        SpannableString allCountStr = new SpannableString(String.valueOf(allCount));
        allCountStr.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.px_68)),
                0, allCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allCountStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gp_game_my_honey_all_count_color)),
                0, allCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(allCountStr);
        mMyHoneyCount.setText(builder);
    }

    /**
     * The listener is removed before unbinding so that balance callbacks stop before the bound
     * views are set to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HoneyManager.getInstance().removeListener(this);
        ButterKnife.unbind(this);
    }
}
