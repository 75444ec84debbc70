/*
 * One screen serves two flows, chosen by the intent extra "type", which defaults to 1. Type 1
 * registers an account with a name and two password entries. Type 2 resets the password, by old
 * password when the user has no bound phone, otherwise by an SMS code sent to that phone. The same
 * three inputs are reused, so accountInput holds the account name, the old password or the SMS
 * code depending on the mode. applyMode reconfigures them on every onResume. The countdown hooks
 * inherited from UserBaseActivity drive the label of the code button.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.LinkClickSpan;
import com.xxlib.utils.regex.RegexUtils;

/**
 * GP号注册, 或通过旧密码重置密码页面
 * 根据页面类型不同, 显示不同文案
 */
public class GuopanNameRegister_ResetPasswordByOldPassword_Activity extends UserBaseActivity implements View.OnClickListener {

    private GPGameTitleBar titleBar;
    private GPGameInput accountInput;
    private GPGameInput passwordInput;
    private GPGameInput passwordAgainInput;
    private TextView bindPhoneTips;
    private TextView phoneNumberText;

    /** 页面类型 */
    private int type = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_gp_account_register_activity);
        readIntent();
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = (GPGameTitleBar) findViewById(R.id.register_title_bar);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        // This button leads to the forgot-password screen (see openForgetPassword). In reset mode
        // applyMode hides it.
        findViewById(R.id.register_gp_id_register).setOnClickListener(this);
        findViewById(R.id.register_register).setOnClickListener(this);
        findViewById(R.id.txt_treaty).setOnClickListener(this);

        accountInput = (GPGameInput) findView(R.id.register_gp_id);
        passwordInput = (GPGameInput) findView(R.id.register_password);
        passwordAgainInput = (GPGameInput) findView(R.id.register_password_again);
        // Both new-password inputs are masked from the start; the type of accountInput is set
        // later, per mode, in applyMode.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        phoneNumberText = (TextView) findViewById(R.id.gp_game_reset_password_phone_number);
        bindPhoneTips = (TextView) findViewById(R.id.gp_game_reset_password_bind_phone_tips);
        if (bindPhoneTips != null) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(getString(R.string.gp_game_reset_password_bind_phone_tips));
            LinkClickSpan span = new LinkClickSpan(getResources().getColor(R.color.gp_game_v200_standard_color_blue),
                    true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewJumpManager.openPhoneBind(GuopanNameRegister_ResetPasswordByOldPassword_Activity.this, 1);
                }
            });
            // Characters 12 to 15 of the tips string become the tappable link that opens phone
            // binding. These offsets must move if that string resource's text changes.
            spannable.setSpan(span, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            bindPhoneTips.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight, so tapping the link shows no highlight box.
            bindPhoneTips.setHighlightColor(Color.TRANSPARENT);
            bindPhoneTips.setText(spannable);
        }


        initInputs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on each resume, not only in onCreate, means the phone number is read again after
        // the user returns from another screen. In reset mode the inputs follow a phone number
        // bound in the meantime.
        applyMode(type);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
    }

    private void applyMode(int type) {
        if (type == 1) {
            //帐号注册
            titleBar.setTitle(R.string.register_register_by_gp_id_title);
            String inputHint = getString(R.string.register_gp_id_hint);
            accountInput.setInputHint(createSizedText(inputHint, 0.8f, 3, inputHint.length() - 1));
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT);//设置为普通文本类型
            String passwordHint = getString(R.string.register_password_hint);
            passwordInput.setInputHint(createSizedText(passwordHint, 0.8f, 3, passwordHint.length() - 1));
            setLongInputLimit(accountInput);
            setShortInputLimit(passwordInput);
            setShortInputLimit(passwordAgainInput);
            bindPhoneTips.setVisibility(View.GONE);
            phoneNumberText.setVisibility(View.GONE);
        } else if (type == 2) {
            //重置密码
            titleBar.setTitle(R.string.gp_game_reset_password_title);
            //隐藏协议, 免费注册, 切换按钮
            findViewById(R.id.protocol_layout).setVisibility(View.GONE);
            // Reset mode hides the register switch and relabels the main button as submit.
            findViewById(R.id.register_gp_id_register).setVisibility(View.GONE);
            TextView register = (TextView) findViewById(R.id.register_register);
            register.setText(getString(R.string.submit));

            passwordInput.setInputHint(getString(R.string.gp_game_input_new_password_hint));
            passwordAgainInput.setInputHint(getString(R.string.gp_game_input_comform_password));

            setShortInputLimit(passwordInput);
            setShortInputLimit(passwordAgainInput);
            // With no bound phone, accountInput becomes a masked old-password field with no side
            // button. The tips line offering phone binding is shown.
            if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
                setShortInputLimit(accountInput);
                accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                accountInput.setInputHint(getString(R.string.gp_game_input_origin_password));
                accountInput.setRightTextStr("");
                accountInput.setRightTextListener(null);

                bindPhoneTips.setVisibility(View.VISIBLE);
                phoneNumberText.setVisibility(View.GONE);
            } else {
                // With a bound phone, accountInput takes a numeric SMS code. Its side button
                // requests a code for the stored phone number, which is shown masked.
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                accountInput.setInputHint(getString(R.string.register_verified_code_hint));
                accountInput.setRightTextStr(getString(R.string.register_get_verified_code_btn));
                accountInput.setRightTextListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSmsCode(false, UserInfoManager.getUserInfo().getPhoneNum(), 103);
                    }
                });
                bindPhoneTips.setVisibility(View.GONE);
                phoneNumberText.setVisibility(View.VISIBLE);
                phoneNumberText.setText(getString(R.string.gp_game_reset_password_phone_number, maskPhoneNumber(UserInfoManager.getUserInfo().getPhoneNum())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.register_gp_id_register) {
                openForgetPassword();
            } else if (v.getId() == R.id.left_img) {
                // Back is handled by the base class. The event is reported only in register mode.
                super.onBackPressed();
                if (type == 1) {
                    DataReportUtil.reportEvent(4404);
                }
            } else if (v.getId() == R.id.register_register) {
                if (type == 1) {
                    submitRegister();
                } else if (type == 2) {
                    //密码重置
                    submitResetPassword();
                }
            } else if (v.getId() == R.id.txt_treaty) {
                ViewJumpManager.openUserAgreement(this);
            }
        }
    }

    private void submitResetPassword() {
        String originPassword = accountInput.getText().toString();
        String newPassword = passwordInput.getText().toString();
        String newPasswordAgain = passwordAgainInput.getText().toString();
        // Uses the same phone test as applyMode. accountInput therefore holds the old password
        // when no phone is stored, and the SMS code otherwise.
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
            if (TextUtils.isEmpty(originPassword)) {
                showToastRes(R.string.gp_user_origin_password_null_toast);
                return;
            }
        } else {
            String phoneCode = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneCode)) {
                showToastRes(R.string.login_forget_sms_code_not_null);
                return;
            }
            // Only the length is checked: a 6-digit code passes, and a 9-character entry is
            // rejected.
            if (phoneCode.length() > 8) {
                showToastRes(R.string.login_forget_sms_code_format_wrong);
                return;
            }
        }
        // Both new-password entries must pass checkPasswordValid before they are compared. This
        // method shows no toast of its own in that case.
        if (!checkPasswordValid(newPassword) || !checkPasswordValid(newPasswordAgain)) {
            return;
        }
        if (!newPassword.equals(newPasswordAgain)) {
            showToastRes(R.string.gp_user_password_not_same);
            return;
        }
        // Without a phone, the change is sent with the old password; with one, it is sent with the
        // phone number and the trimmed SMS code.
        if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
            changePassword(newPassword, originPassword);
        } else {
            resetPasswordByMobile(newPassword, UserInfoManager.getUserInfo().getPhoneNum(), accountInput.getText().toString().trim());
        }
    }

    private void openForgetPassword() {
        startActivity(new Intent(this, PhoneNumRegister_ForgetPassword_Activity.class));
        // Closing this screen means that leaving the forgot-password screen does not come back
        // here.
        finish();
        DataReportUtil.reportEvent(4405);
    }

    private void submitRegister() {
        DataReportUtil.reportEvent(4406);

        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        String passwordAgain = passwordAgainInput.getText().toString();

        // Checks run in order: empty name, name format, each password through checkPasswordValid,
        // then equality. The first failure stops with its own message.
        if (TextUtils.isEmpty(account)) {
            showToastRes(R.string.gp_user_login_empty_account_name);
            return;
        }
        if (!RegexUtils.isValidAccount(account)) {
            showToast(getResources().getString(R.string.register_account_format_error));
            return;
        }
        if (!checkPasswordValid(password) || !checkPasswordValid(passwordAgain)) {
            return;
        }
        if (!password.equals(passwordAgain)) {
            showToastRes(R.string.gp_user_password_not_same);
            return;
        }
        registerByAccount(account, password);
    }

    @Override
    protected void onCountdownTick(int seconds) {
        // Ticks update the side button only while the SMS countdown is running.
        if (isSmsCountingDown()) {
            if (accountInput != null) {
                accountInput.setRightTextStr(getString(R.string.gp_game_input_get_vcode_again, seconds));
                accountInput.setRightTextColor(R.color.gp_game_user_tips_grey);
            }
        }
    }

    @Override
    protected void onCountdownFinished() {
        if (accountInput != null) {
            // Restores the button text and the blue color once the countdown ends, so the user can
            // ask for a new code.
            accountInput.setRightTextStr(getString(R.string.login_get_verified_code_again));
            accountInput.setRightTextColor(R.color.gp_game_v200_standard_color_blue);
        }
    }

    @Override
    protected void onPrefillAccount(String account) {
        super.onPrefillAccount(account);
        if (accountInput != null) {
            accountInput.setInputText(account);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS code countdown when the screen goes away.
        stopCountdown();
    }
}
