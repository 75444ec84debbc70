/*
 * Collects and checks a new password as the last step of phone registration or of password reset
 * by mobile. The mobile number, SMS code and type come from the intent. On confirm, both entries
 * are trimmed and checked, and they must match. Type 2 then calls resetPasswordByMobile, and any
 * other type calls registerByPhone.
 */
package com.veltevio.gpgame.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class PhoneRegisterSetPassword_ResetPasswordByMobile_Activity extends UserBaseActivity implements View.OnClickListener
{
    GPGameInput passwordInput;

    GPGameInput confirmInput;

    String mobileNum;

    String smsCode;

    /**
     * Overwritten from the intent; any value other than 2 leads to registration on confirm.
     */
    private int registerType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_password_registet_activity);

        Intent intent = getIntent();
        if (intent != null)
        {
            // These stay null when the extras are missing and are passed on as they are.
            mobileNum = intent.getStringExtra("KEY_MOBILE_NUM");
            smsCode = intent.getStringExtra("KEY_SMS_CODE");
            registerType = intent.getIntExtra("type", 1);
        }

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        GPGameTitleBar bar = (GPGameTitleBar) findViewById(R.id.register_title_bar);
        bar.setTitle(R.string.gp_game_set_password_title);
        bar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);

        passwordInput = (GPGameInput) findView(R.id.register_password);
        confirmInput = (GPGameInput) findView(R.id.register_password_confirm);

        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        String passwordHint = getString(R.string.register_password_hint);
        passwordInput.setInputHint(passwordHint);

        // Both fields get the same limit, so the confirmation can hold anything the password field
        // can.
        setShortInputLimit(passwordInput);
        setShortInputLimit(confirmInput);

        findViewById(R.id.register_confirm).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // The hardware back key is consumed and does nothing; only the title-bar back image
            // leaves this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        if (null == v)
        {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.left_img)
        {
            super.onBackPressed();
        }
        else if (viewId == R.id.register_confirm)
        {
            if(registerType == 1)
            {
                // Reported for registration on each confirm tap, before validation, so rejected
                // input is counted too.
                DataReportUtil.reportEvent(4403);
            }
            // Trimming makes "abc123 " and "abc123" compare equal.
            String password = passwordInput.getText().toString().trim();
            String confirmPassword = confirmInput.getText().toString().trim();
            // If either entry fails checkPasswordValid, neither the mismatch toast nor any request
            // follows.
            if(checkPasswordValid(password) && checkPasswordValid(confirmPassword))
            {
                if (!password.equals(confirmPassword))
                {
                    showToastRes(R.string.gp_user_password_not_same);
                }
                else
                {
                    if (registerType == 2)
                    {
                        // The argument order differs: reset takes the password first, and
                        // registration takes it last.
                        resetPasswordByMobile(password, mobileNum, smsCode);
                    }
                    else
                    {
                        registerByPhone(mobileNum, smsCode, password);
                    }
                }
            }
        }

    }
}
