/*
 * Runs a phone screen with three modes, chosen by the "type" intent extra. Mode 1 binds a typed
 * number with an SMS code, mode 2 confirms the stored number with a code, and mode 3 is a
 * read-only change-phone page that moves on when submitted. onCreate reads the mode and wires the
 * code button, and onResume redraws the layout for that mode each time the screen returns. Code
 * requests, the countdown, auto-fill and verification come from the base class; this class only
 * supplies numbers, code types and button text. bindMode is the shared state that every click,
 * submit and back handler branches on.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.module.pay.helper.PayActivityHelper;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.LinkClickSpan;

/**
 * Implements View.OnClickListener so that the title bar's back image and the submit button both
 * reach the single onClick below.
 */
public class GPPhoneBindActivity extends UserBaseActivity implements View.OnClickListener {
    private GPGameTitleBar       titleBar;
    private GPGameInput          phoneNumInput;
    private GPGameInput          vcodeInput;
    /**
     * Mode 3 is also handled: it hides the code input, and its submit reports an event and calls
     * openPhoneBindForVerify. Any other value leaves the layout untouched, and submit then does
     * nothing.
     */
    private int                  bindMode          = 1;      //1 绑定手机; 2 验证老手机(手机没变的修改发送的验证短信)
    private boolean              bindTipsAppended;           // 绑定提示后缀只追加一次

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guopan_register_bind_phone_num);

        // Must run before the listener or onResume read bindMode; if there is no intent, the
        // default of 1 stays.
        readIntentType();

        // 设置状态栏颜色
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_action_bar);
        // This activity is the back image's listener, so a press goes to onClick and, when the id
        // is R.id.left_img, on to handleBack.
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);

        phoneNumInput = (GPGameInput) findView(R.id.bind_phone_number);
        vcodeInput = (GPGameInput) findView(R.id.bind_vcode);

        vcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each number and code type matches what submit later verifies. Mode 1 uses the trimmed
        // typed number with 102, mode 2 uses the stored number with 105, and mode 3 requests
        // nothing.
        vcodeInput.setRightTextListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (bindMode == 1) {
                    requestSmsCode(false, phoneNumInput.getText().toString().trim(), 102);
                } else if (bindMode == 2) {
                    requestSmsCode(false, UserInfoManager.getUserInfo().getPhoneNum(), 105);
                }
            }
        });
        vcodeInput
                .setRightTextStr(getString(R.string.register_get_verified_code_btn));
        findViewById(R.id.register_register).setOnClickListener(this);

        // Paired with unregisterSmsObserver in onDestroy; while it is registered, incoming codes
        // arrive through onSmsCodeReceived.
        registerSmsObserver();
    }

    @Override protected void onResume() {
        super.onResume();

        // Runs on every resume, not only once, so each mode's branch must be safe to repeat; mode
        // 1 relies on bindTipsAppended for that.
        updateUiForMode(bindMode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSmsObserver();
    }

    @Override public void finish() {
        super.finish();
        PayActivityHelper.onActivityFinish(this);
    }

    /**
     * 收到短信验证码后填充到验证码输入框
     */
    @Override protected void onSmsCodeReceived(String smsVerifyCode) {
        super.onSmsCodeReceived(smsVerifyCode);
        if (vcodeInput != null) {
            vcodeInput.setInputText(smsVerifyCode);
        }
    }

    private void readIntentType() {
        final Intent intent = getIntent();
        if (null != intent) {
            bindMode = intent.getIntExtra("type", 1);
        }
    }

    @Override protected void onCountdownTick(int value) {
        // The label changes only while the base class still reports a running countdown; value is
        // inserted into the grey retry string.
        if (isSmsCountingDown()) {
            vcodeInput.setRightTextStr(getString(R.string.gp_game_input_get_vcode_again, value));
            vcodeInput.setRightTextColor(R.color.gp_game_user_tips_grey);
        }
    }

    @Override protected void onCountdownFinished() {
        vcodeInput.setRightTextStr(getString(R.string.login_get_verified_code_again));
        vcodeInput.setRightTextColor(R.color.gp_game_v200_standard_color_blue);
    }

    private void updateUiForMode(int mode) {
        if (mode == 1) {
            titleBar.setTitle(R.string.my_info_bind_phone_title);
            phoneNumInput.setInputType(InputType.TYPE_CLASS_PHONE);
            // 追加黑色的绑定提示后缀
            if (!bindTipsAppended) {
                bindTipsAppended = true;
                SpannableString s = new SpannableString(getString(R.string.register_phone_bind_tips_suffix));
                // The black span covers only the appended suffix, from 0 to its length, so the
                // colour of the existing tip text is unchanged.
                s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.bind_phone_number_tips_below)).append(s);
            }
        } else if (mode == 2) {
            titleBar.setTitle(R.string.my_info_change_phone_title);
            phoneNumInput.setVisibility(View.GONE);
            findViewById(R.id.change_phone_tips).setVisibility(View.VISIBLE);
            findViewById(R.id.bind_phone_number_tips_below).setVisibility(View.GONE);
            findViewById(R.id.bind_phone_number).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.register_register)).setText(R.string.ok);
            // Mode 2 shows the masked stored number as plain text, while mode 3 colours it through
            // showBindTips.
            String tips = getString(R.string.my_info_has_bind_phone_tips)
                    + maskPhoneNumber(UserInfoManager.getUserInfo().getPhoneNum());
            ((TextView) findViewById(R.id.input_tips)).setText(tips);
        } else if (mode == 3) {
            titleBar.setTitle(R.string.my_info_change_phone_title);
            phoneNumInput.setVisibility(View.GONE);
            findViewById(R.id.bind_vcode).setVisibility(View.GONE);
            findViewById(R.id.bind_phone_number_tips_below).setVisibility(View.GONE);
            TextView changePhoneTips = (TextView) findViewById(R.id.change_phone_tips);
            changePhoneTips.setVisibility(View.VISIBLE);
            changePhoneTips.setText(R.string.view_guopan_logined_change_phone_num_content);

            // 根据是否已实名认证显示不同的可点击提示
            TextView changePhoneTip = (TextView) findViewById(R.id.gp_game_change_phone_number_tip);
            if (null != changePhoneTip) {
                // Real-name details count as missing when either the id or the name is empty; this
                // one flag picks the text, the link range and the link target.
                final boolean isRealNameMissing = TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealId()) || TextUtils.isEmpty(UserInfoManager.getUserInfo().getRealName());
                String text;
                if (isRealNameMissing) {
                    text = getString(R.string.gp_game_bind_phone_tips_of_not_bind);
                } else {
                    text = getString(R.string.gp_game_bind_phone_tips_of_had_bind);
                }
                // The clickable range is a fixed pair of character offsets into the chosen string:
                // 60 to 68 when details are missing, 72 to 76 otherwise. If a string resource is
                // edited, these must move with it; an end past the text length makes setSpan
                // throw.
                int spanStart = 60;
                int spanEnd = 68;
                if (isRealNameMissing) {
                    spanStart = 60;
                    spanEnd = 68;
                } else {
                    spanStart = 72;
                    spanEnd = 76;
                }
                final SpannableStringBuilder builder = new SpannableStringBuilder(text);
                LinkClickSpan linkClickSpan = new LinkClickSpan(getResources().getColor(R.color.gp_game_v200_standard_color_blue), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isRealNameMissing) {
                            ViewJumpManager.openRealNameVerified(28);
                        } else {
                            ViewJumpManager.openIdVerified();
                            DataReportUtil.reportEvent(6502);
                        }
                    }
                });
                builder.setSpan(linkClickSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for the span's click to fire, and the transparent
                // highlight hides the colour shown on press.
                changePhoneTip.setMovementMethod(LinkMovementMethod.getInstance());
                changePhoneTip.setHighlightColor(Color.TRANSPARENT);
                changePhoneTip.setText(builder);
                changePhoneTip.setVisibility(View.VISIBLE);
            }

            ((TextView) findViewById(R.id.register_register)).setText(R.string.my_info_change_phone_title);
            showBindTips();
        }
    }

    private void showBindTips() {
        String tips = getString(R.string.my_info_has_bind_phone_tips);
        // Example: with a 5-character prefix and an 11-character masked number, the span runs from
        // 5 to 16, so only the number is coloured.
        String tempStr = tips + maskPhoneNumber(UserInfoManager.getUserInfo().getPhoneNum());
        SpannableString str = new SpannableString(tempStr);
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gp_game_voucher_valid)),
                tips.length(), tempStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.input_tips)).setText(str);
    }

    @Override public void onClick(View v) {
        if (null != v) {
            if (v.getId() == R.id.left_img) {
                handleBack();
            } else if (v.getId() == R.id.register_register) {
                submitByMode();
            }
        }
    }

    /**
     * Mode 3 has no code to verify, so its submit reports 5600 and calls openPhoneBindForVerify.
     * Modes 1 and 2 verify the typed code.
     */
    protected void submitByMode() {
        if (bindMode == 1) {
            submitBindPhone();
        } else if (bindMode == 2) {
            submitChangePhone();
        } else if (bindMode == 3) {
            DataReportUtil.reportEvent(5600);
            openPhoneBindForVerify();
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        // Back is consumed here so that it always goes through handleBack.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    protected void submitChangePhone() {
        // Verifies against the stored number, not the hidden input, with 105, the same type used
        // when the code was requested.
        final String phone = UserInfoManager.getUserInfo().getPhoneNum();
        final String vcode = vcodeInput.getText().toString().trim();
        verifySmsCode(phone, vcode, 105);
    }

    protected void submitBindPhone() {
        final String phoneInput = phoneNumInput.getText().toString().trim();
        final String vcode = vcodeInput.getText().toString().trim();
        // Trimmed here, the same way as the number used to request the code.
        verifySmsCode(phoneInput, vcode, 102);
    }

    protected void handleBack() {
        // While a countdown runs in mode 1 or 2, back asks for confirmation instead of leaving.
        // Only mode 1 without a countdown reports result 1 to UserCenterEngine before going back;
        // every other case simply goes back.
        if (bindMode == 2 && isSmsCountingDown()) {
            showDefaultBackConfirm();
        } else if (bindMode == 1 && isSmsCountingDown()) {
            showDefaultBackConfirm();
        } else if (bindMode == 1) {
            UserCenterEngine.getInstance().notifyPhoneBindResult(1);
            onBackPressed();
        } else {
            onBackPressed();
        }
    }
}
