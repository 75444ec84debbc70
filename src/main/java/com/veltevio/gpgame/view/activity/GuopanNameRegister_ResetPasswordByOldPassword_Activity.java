/*
 * One screen serves two modes, picked by the "type" intent extra: mode 1 registers an account from
 * a name and a password typed twice, and mode 2 changes a password from the old one and a new one
 * typed twice. onCreate binds the views and reads the mode, then setupMode relabels and limits the
 * same three inputs, so the first input holds the account name in mode 1 but the old password in
 * mode 2. onClick routes each button and validates the fields before handing off to
 * registerByAccount or changePassword, inherited from UserBaseActivity. A mode other than 1 or 2
 * keeps the layout's defaults, and the submit button then does nothing.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.account.AccountUtils;

/**
 * @description: Gpid注册页
 */
public class GuopanNameRegister_ResetPasswordByOldPassword_Activity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Stays 1 (register) when the intent lacks a "type" extra; both setupMode and onClick branch
     * on it.
     */
    private int registerType = 1;
    private GPGameInput accountInput;
    private GPGameInput passwordInput;
    private GPGameInput passwordAgainInput;
    private GPGameTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_gp_account_register_activity);
        // Must run before setupMode further down, or setupMode would always see the default mode
        // 1.
        parseIntent();
        setStatusBarColor(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding((View) findViewById(R.id.gp_game_rl_root));
        titleBar = (GPGameTitleBar) findViewById(R.id.register_title_bar);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        findViewById(R.id.register_gp_id_register).setOnClickListener(this);
        findViewById(R.id.register_register).setOnClickListener(this);
        findViewById(R.id.txt_treaty).setOnClickListener(this);
        accountInput = (GPGameInput) findView(R.id.register_gp_id);
        passwordInput = (GPGameInput) findView(R.id.register_password);
        passwordAgainInput = (GPGameInput) findView(R.id.register_password_again);
        // Masks both password fields in either mode; setupMode additionally masks the first field
        // in mode 2.
        passwordInput.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordAgainInput.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        setupMode(registerType);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            registerType = intent.getIntExtra("type", 1);
        }
    }

    private void setupMode(int type) {
        if (type == 1) {
            titleBar.setTitle(R.string.register_register_by_gp_id_title);
            String accountHint = getString(R.string.register_gp_id_hint);
            // The hint is passed with a 0.8 factor and the span from index 3 to its last index
            // minus one, e.g. a 10-character hint gives 3 to 9.
            accountInput.setInputHint(
                    createSizedText(accountHint, 0.8f, 3, accountHint.length() - 1));
            String passwordHint = getString(R.string.register_password_hint);
            passwordInput.setInputHint(
                    createSizedText(passwordHint, 0.8f, 3, passwordHint.length() - 1));
            // The account field gets the long limit while both password fields get the short one.
            setLongInputLimit(accountInput);
            setShortInputLimit(passwordInput);
            setShortInputLimit(passwordAgainInput);
        } else if (type == 2) {
            titleBar.setTitle(R.string.gp_game_reset_password_title);
            // Reset mode hides the agreement row and the forgot-password link and relabels the
            // main button as submit.
            findViewById(R.id.protocol_layout).setVisibility(View.GONE);
            findViewById(R.id.register_gp_id_register).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.register_register)).setText(getString(R.string.submit));
            accountInput.setInputHint(getString(R.string.gp_game_input_origin_password));
            passwordInput.setInputHint(getString(R.string.gp_game_input_new_password_hint));
            passwordAgainInput
                    .setInputHint(getString(R.string.gp_game_input_comform_password));
            // Here the first field takes the old password, so it is masked like the others and
            // limited as a password.
            accountInput.setInputType(
                    InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            setShortInputLimit(accountInput);
            setShortInputLimit(passwordInput);
            setShortInputLimit(passwordAgainInput);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.register_gp_id_register) {
            goToForgetPassword();
        } else if (view.getId() == R.id.left_img) {
            // The analytics event 4404 is reported only when leaving from register mode.
            super.onBackPressed();
            if (registerType == 1) {
                DataReportUtil.reportEvent(4404);
            }
        } else if (view.getId() == R.id.register_register) {
            // Any registerType besides 1 or 2 makes this button a no-op.
            if (registerType == 1) {
                submitRegister();
            } else if (registerType == 2) {
                submitResetPassword();
            }
        } else if (view.getId() == R.id.txt_treaty) {
            ViewJumpManager.openUserAgreement(this);
        }
    }

    /**
     * Checks stop at the first failure; the old password is only tested for being non-empty, not
     * for format.
     */
    private void submitResetPassword() {
        String originPassword = accountInput.getText().toString();
        String newPassword = passwordInput.getText().toString();
        String againPassword = passwordAgainInput.getText().toString();
        if (TextUtils.isEmpty(originPassword)) {
            showToastRes(R.string.gp_user_origin_password_null_toast);
            return;
        }
        if (!checkPasswordValid(newPassword)) {
            return;
        }
        // Both entries must pass checkPasswordValid before they are compared, so the mismatch
        // toast appears only for two well-formed passwords.
        if (!checkPasswordValid(againPassword)) {
            return;
        }

        if (!newPassword.equals(againPassword)) {
            showToastRes(R.string.gp_user_password_not_same);
            return;
        }
        // Argument order is new password first, then the old one.
        changePassword(newPassword, originPassword);
    }

    private void goToForgetPassword() {
        Intent intent = new Intent(this, PhoneNumRegister_ForgetPassword_Activity.class);
        startActivity(intent);
        // Finishing here means pressing back on the forgot-password screen does not return to this
        // one.
        finish();
        DataReportUtil.reportEvent(4405);
    }

    private void submitRegister() {
        // Reported before any validation, so failed submit attempts are counted too.
        DataReportUtil.reportEvent(4406);
        String name = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        String passwordAgain = passwordAgainInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.gp_user_login_empty_account_name);
            return;
        }
        // Format rules for the name come from AccountUtils.isValidAccount, checked only after the
        // empty check.
        if (!AccountUtils.isValidAccount(name)) {
            showToast(getResources().getString(R.string.register_account_format_error));
            return;
        }
        if (!checkPasswordValid(password)) {
            return;
        }
        if (!checkPasswordValid(passwordAgain)) {
            return;
        }

        if (!password.equals(passwordAgain)) {
            showToastRes(R.string.gp_user_password_not_same);
            return;
        }
        // Reached only when the name is valid and both passwords pass checkPasswordValid and are
        // equal.
        registerByAccount(name, password);
    }
}
