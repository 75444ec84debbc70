/*
 * Shows the signed-in user's avatar and nickname, and whether a phone number and WeChat are bound,
 * with a bind button for each one that is missing. refreshBindStatus redraws everything from
 * UserInfoManager. It runs once in initViews and again each time UserCenterEngine reports state 1
 * to this listener. On open, user info is requested: error code 1004 or 1032 logs out and offers a
 * new login, and any other failure shows a no-network toast. Phone binding runs through
 * UserCenterEngine with a callback that updates the phone row directly. WeChat binding opens
 * another screen and sets weChatBindRequested, so a later redraw can guide the user to bind a
 * phone as well.
 */
package com.veltevio.gpgame.module.my.honey.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.PhoneBindCallback;
import com.veltevio.gpgame.engine.usercenter.LoginCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.AppContext;
import com.xxlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bind setting activity.
 */
public class BindSettingActivity extends BaseActivity implements UserCenterListener {
    /**
     * All views below are injected by ButterKnife.bind in onCreate and must not be touched before
     * it runs.
     */
    @Bind(R.id.gp_game_activity_bind_setting_title)
    GPGameTitleBar mTitleBar;

    @Bind(R.id.gp_game_activity_bind_setting_head_icon)
    GPImageView mHeadIcon;
    @Bind(R.id.gp_game_activity_bind_setting_nickname)
    TextView mNickname;
    @Bind(R.id.gp_game_activity_bind_setting_tips_root)
    LinearLayout mBindTipsRoot;
    @Bind(R.id.gp_game_activity_bind_setting_tips)
    TextView mBindTips;

    /**
     * Filled in initViews as a plain prefix followed by a bold suffix.
     */
    @Bind(R.id.gp_game_bind_setting_warning)
    TextView mWarning;

    /**
     * These two rows show either a bind button or the bound value, as decided in refreshBindStatus
     * and in the bindPhone callback.
     */
    @Bind(R.id.gp_game_bind_setting_phone)
    TextView mSettingPhone;
    @Bind(R.id.gp_game_bind_setting_we_chat)
    TextView mSettingWeChat;


    /**
     * phoneBound mirrors the phone row as last drawn. weChatBindRequested is set once bindWeChat
     * runs and is cleared when the phone guide is shown.
     */
    private boolean phoneBound;
    private boolean weChatBindRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        setContentView(R.layout.gp_game_activity_bind_setting);
        // Must follow setContentView, because the injected views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        applyStatusBarPadding(mTitleBar);

        initViews();
    }

    private void initViews() {
        mTitleBar.setTitle(R.string.gp_game_bind_setting_title);
        mTitleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWarning.setText(R.string.gp_game_bind_setting_warning_prefix);
        SpannableString suffix = new SpannableString(getString(R.string.gp_game_bind_setting_warning_suffix));
        // The bold span covers the whole suffix string. Because it is appended after the prefix
        // text, only the suffix shows in bold.
        suffix.setSpan(new StyleSpan(Typeface.BOLD), 0, suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mWarning.append(suffix);
        // Draws from the user info already held, before the request below returns.
        refreshBindStatus();
        // Registered after the first draw and removed in onDestroy. After this, state-1 events
        // redraw the screen.
        UserCenterEngine.getInstance().addListener(this);
        LoginManager.requestUserInfo(new LoginManager.LoginCallback() {
            public void onSuccess() {
            }

            public void onFailure(int errorCode) {
                // Only these two codes are handled as an expired login: the user is logged out
                // first, then offered a new login.
                if (errorCode == 1004 || errorCode == 1032) {
                    UserInfoManager.logout();
                    CommonDialogs.showLoginExpiredDialogWithCallback(BindSettingActivity.this, new DialogConfig.ActionListener() {
                        public void onPositiveClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                            // Request code 11. The activity finishes whatever the login result is.
                            UserCenterEngine.getInstance().loginForResult(BindSettingActivity.this, new LoginCallback() {
                                public void onResult(int loginResult) {
                                    finish();
                                }
                            }, 11);
                        }

                        public void onNegativeClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                            // Declining opens the main page. This callback does not finish the
                            // activity.
                            ViewJumpManager.openMainPage(BindSettingActivity.this);
                        }
                    });
                } else {
                    ToastUtils.show(AppContext.get(), R.string.gp_game_no_net);
                }
            }
        }, false);
    }

    /**
     * Redraws both rows and the tip bar from UserInfoManager's user info. The bar is green only when
     * the phone number is non-empty and WeChat is bound.
     */
    private void refreshBindStatus() {
        mHeadIcon.loadImage(UserInfoManager.getUserInfo().getHeadImgUrl(), ImageOptions.getAvatarOptions());
        mNickname.setText(UserInfoManager.getUserInfo().getNickName());

        // WeChat state is taken from isWeChatBound, not from whether this nickname is empty.
        String phoneNum = UserInfoManager.getUserInfo().getPhoneNum();
        String weChatNickName = UserInfoManager.getUserInfo().getWeChatNickName();
        if (TextUtils.isEmpty(phoneNum) || !UserInfoManager.isWeChatBound()) {
            mBindTipsRoot.setBackgroundColor(getResources().getColor(R.color.gp_game_bind_setting_color_red));
            mBindTips.setText(R.string.gp_game_bind_setting_tips_not_all_had_bound);
            mBindTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gp_game_icon_unbind, 0, 0, 0);
        } else {
            mBindTipsRoot.setBackgroundColor(getResources().getColor(R.color.gp_game_my_honey_withdraw_color_green));
            mBindTips.setText(R.string.gp_game_bind_setting_tips_all_had_bound);
            mBindTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gp_game_icon_bind, 0, 0, 0);
        }

        // Each redraw sets phoneBound from the phone number. An empty number gives a white,
        // clickable bind button. A non-empty number gives the masked number in grey with no
        // background.
        if (TextUtils.isEmpty(phoneNum)) {
            phoneBound = false;
            mSettingPhone.setClickable(true);
            mSettingPhone.setTextColor(Color.WHITE);
            mSettingPhone.setText(R.string.gp_game_bind_setting_bind);
            mSettingPhone.setBackgroundResource(R.drawable.gp_game_bg_bind_setting_bind);
            mSettingPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindPhone();
                }
            });
        } else {
            phoneBound = true;
            mSettingPhone.setClickable(false);
            mSettingPhone.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray2));
            mSettingPhone.setText(UserBaseActivity.maskPhoneNumber(phoneNum));
            // Resource id 0 removes the background drawable, so the bound value shows as plain
            // text.
            mSettingPhone.setBackgroundResource(0);
        }

        // The WeChat row follows the same pattern, but shows the WeChat nickname unmasked once
        // bound.
        if (!UserInfoManager.isWeChatBound()) {
            mSettingWeChat.setClickable(true);
            mSettingWeChat.setTextColor(Color.WHITE);
            mSettingWeChat.setText(R.string.gp_game_bind_setting_bind);
            mSettingWeChat.setBackgroundResource(R.drawable.gp_game_bg_bind_setting_bind);
            mSettingWeChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindWeChat();
                }
            });
        } else {
            mSettingWeChat.setClickable(false);
            mSettingWeChat.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray2));
            mSettingWeChat.setText(weChatNickName);
            mSettingWeChat.setBackgroundResource(0);
        }

        // The phone guide appears only after binding WeChat from this screen while the phone is
        // still empty. The flag is cleared when the guide is shown, so it appears once per
        // request.
        if (TextUtils.isEmpty(phoneNum) && UserInfoManager.isWeChatBound() && weChatBindRequested) {
            weChatBindRequested = false;
            DialogConfig dialogBuilder = new DialogConfig();
            dialogBuilder.showButtons = true;
            // The buttons flag is set both directly and through the builder call, which also sets
            // the button text.
            dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.gp_game_dialog_default_title));
            dialogBuilder.canceledOnTouchOutside = false;
            dialogBuilder.canceledOnTouchOutside = false;
            dialogBuilder.content = getString(R.string.gp_game_bind_setting_dialog_guide_to_bind_phone);
            dialogBuilder.message = getString(R.string.gp_game_bind_setting_dialog_close);
            dialogBuilder.title = getString(R.string.gp_game_bind_setting_dialog_bind_phone);
            dialogBuilder.listener = new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                    bindPhone();
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            };
            CommonDialogs.showCommonDialog(this, dialogBuilder);
        }
    }

    /**
     * Starts the phone-bind flow. The result is handled in the callback, and the event below is
     * reported as soon as the flow starts, whatever the result.
     */
    private void bindPhone() {
        UserCenterEngine.getInstance().startPhoneBind(this, new PhoneBindCallback() {
            @Override
            public void onResult(int bindStatus) {

                // phoneBound still holds its value from before this bind, because it is only set
                // further down. For example, with nothing bound yet and a status other than 1,
                // this shows the WeChat guide, whose positive button calls bindWeChat.
                if(bindStatus != 1 && !phoneBound && !UserInfoManager.isWeChatBound()){
                    DialogConfig dialogBuilder = new DialogConfig();
                    dialogBuilder.showButtons = true;
                    dialogBuilder.setShowButtons(true).setButtonText(getString(R.string.gp_game_dialog_default_title));
                    dialogBuilder.canceledOnTouchOutside = false;
                    dialogBuilder.canceledOnTouchOutside = false;
                    dialogBuilder.content = getString(R.string.gp_game_bind_setting_dialog_guide_to_bind_we_chat);
                    dialogBuilder.message = getString(R.string.gp_game_bind_setting_dialog_close);
                    dialogBuilder.title = getString(R.string.gp_game_bind_setting_dialog_bind_we_chat);
                    dialogBuilder.listener = new DialogConfig.ActionListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                            bindWeChat();
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, Context context) {
                            dialog.dismiss();
                        }
                    };
                    CommonDialogs.showCommonDialog(BindSettingActivity.this, dialogBuilder);
                }

                // Any status other than 1 marks the phone as bound, and the phone row is redrawn
                // from the refreshed user info. The tip bar turns green only if WeChat is also
                // bound. Otherwise it keeps its red state.
                if (bindStatus != 1) {
                    if (!TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum()) && UserInfoManager.isWeChatBound()) {
                        mBindTipsRoot.setBackgroundColor(getResources().getColor(R.color.gp_game_my_honey_withdraw_color_green));
                        mBindTips.setText(R.string.gp_game_bind_setting_tips_all_had_bound);
                        mBindTips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gp_game_icon_bind, 0, 0, 0);
                    }

                    phoneBound = true;
                    mSettingPhone.setClickable(false);
                    mSettingPhone.setTextColor(getResources().getColor(R.color.gp_game_v200_standard_color_gray2));
                    mSettingPhone.setText(UserBaseActivity.maskPhoneNumber(UserInfoManager.getUserInfo().getPhoneNum()));
                    mSettingPhone.setBackgroundResource(0);
                }
            }
        });

        DataReportUtil.reportEvent(6213);
    }

    private void bindWeChat() {
        // Set before the WeChat screen opens, so the redraw that follows a state-1 event can show
        // the phone guide if the phone is still empty.
        weChatBindRequested = true;
        ViewJumpManager.openBindWeChat();

        Map<String, String> kv = new HashMap<String, String>();
        kv.put("fromWhere", String.valueOf(25));
        DataReportUtil.reportExEvent(6214, kv);
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 1 triggers a redraw. Other states are ignored.
        if (state == 1) {
            refreshBindStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the views are unbound, so no state event redraws into
        // unbound views.
        UserCenterEngine.getInstance().removeListener(this);
        ButterKnife.unbind(this);
    }
}
