/*
 * Runs one screen for two flows, chosen by the intent extra "type": 1 is phone-number registration
 * and 2 is forgot-password. registerType decides the title and which views are visible, and it
 * picks the code type (101 or 103) sent with both the SMS request and the verification. Countdown
 * callbacks from the base class rewrite the right-hand text of the code field, and a received SMS
 * code is filled into that field. The back action and the ID-register button both check whether a
 * countdown is running before leaving. The SMS observer registered in onCreate is released in
 * onDestroy.
 */
package com.veltevio.gpgame.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

/**
 * 手机号注册页面
 *
 */
public class PhoneNumRegister_ForgetPassword_Activity extends UserBaseActivity implements View.OnClickListener
{
    private GPGameInput phoneInput;
    private GPGameInput verifiedCodeInput;
    private GPGameTitleBar titleBar;
    /**
     * Stays 1 unless the intent carries "type"; the click handlers read it when clicked, not when
     * created.
     */
    public int registerType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_phone_num_register_activity);

        // Runs before updateTitleForType so the layout matches the flow given by the intent.
        readIntentType();

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        titleBar = (GPGameTitleBar) findViewById(R.id.register_title_bar);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);

        phoneInput = (GPGameInput) findView(R.id.register_phone_num);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        verifiedCodeInput = (GPGameInput) findView(R.id.register_verified_code_layout);
        verifiedCodeInput.setRightTextStr(getString(R.string.register_get_verified_code_btn));

        verifiedCodeInput.setRightTextListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Example: registerType 2 gives false and 103, and so does any value other than 1.
                int type = registerType == 1 ? 101 : 103;

                requestSmsCode(registerType == 1, phoneInput.getText().toString(), type);
            }
        });

        findViewById(R.id.register_register).setOnClickListener(this);
        findViewById(R.id.register_gp_id_register).setOnClickListener(this);
        findViewById(R.id.txt_treaty).setOnClickListener(this);

        // Needs titleBar, which is assigned above; a type other than 1 or 2 leaves the layout's
        // default title and visibility.
        updateTitleForType(registerType);

        // 注册短信广播
        registerSmsObserver();
    }

    private void readIntentType()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            registerType = intent.getIntExtra("type", 1);
        }
    }

    private void updateTitleForType(int type)
    {
        if (type == 1)
        {
            titleBar.setTitle(R.string.register_register_by_phone_num_title);
            findViewById(R.id.find_password_tips_below_textview).setVisibility(View.GONE);
            findViewById(R.id.protocol_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.register_gp_id_register).setVisibility(View.VISIBLE);
        }
        else if (type == 2)
        {
            titleBar.setTitle(R.string.login_forget_password_title);
            findViewById(R.id.find_password_tips_below_textview).setVisibility(View.VISIBLE);
            findViewById(R.id.protocol_layout).setVisibility(View.GONE);
            findViewById(R.id.register_gp_id_register).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCountdownTick(int leftTime)
    {
        // The label changes only while a countdown is active; leftTime fills the placeholder of
        // the "get again" string.
        if(isSmsCountingDown())
        {
            verifiedCodeInput.setRightTextStr(getString(R.string.gp_game_input_get_vcode_again, String.valueOf(leftTime)));
            verifiedCodeInput.setRightTextColor(R.color.gp_game_user_tips_grey);
        }
    }

    @Override
    protected void onCountdownFinished()
    {
        // Restores the clickable-looking blue "get again" label once the countdown ends.
        verifiedCodeInput.setRightTextStr(getString(R.string.login_get_verified_code_again));
        verifiedCodeInput.setRightTextColor(R.color.gp_game_v200_standard_color_blue);
    }

    @Override
    protected void onSmsCodeReceived(String code)
    {
        super.onSmsCodeReceived(code);
        // Fills the field only once onCreate has looked it up.
        if(verifiedCodeInput != null)
        {
            verifiedCodeInput.setInputText(code);
        }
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
            // Both the title-bar back image and the hardware back key end up here.
            handleBack();
        }
        else if (viewId == R.id.register_register)
        {
            onRegisterClick();
        }
        else if (viewId == R.id.register_gp_id_register)
        {
            onIdRegisterClick();
        }
        else if (viewId == R.id.txt_treaty)
        {
            ViewJumpManager.openUserAgreement(this);
        }
    }

    private void handleBack()
    {
        // While a countdown runs, the base class confirm dialog is shown instead of leaving at
        // once.
        if (isSmsCountingDown())
        {
            showDefaultBackConfirm();
        }
        else
        {
            super.onBackPressed();
        }

        // Event 4400 is reported for type 1 on either branch, even when the dialog keeps the
        // screen open.
        if(registerType == 1)
        {
            DataReportUtil.reportEvent(4400);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Returning true consumes the key, so the default back handling does not also run
            // after handleBack.
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onRegisterClick()
    {
        // 验证码输入是否正确
        verifySmsCode(phoneInput.getText().toString(), verifiedCodeInput.getText().toString(), registerType == 1 ? 101 : 103);
        // Reported only for registration, right after the verify call and whatever its result.
        if(registerType == 1)
        {
            DataReportUtil.reportEvent(4402);
        }
    }

    private void onIdRegisterClick()
    {
        // With a countdown running, the positive button stops it, dismisses the dialog and then
        // calls startCountdown; the negative button only dismisses.
        if (isSmsCountingDown())
        {
            showBackConfirmDialog(new DialogConfig.ActionListener()
            {
                @Override
                public void onPositiveClick(Dialog dialog, Context context)
                {
                    stopCountdown();
                    dialog.dismiss();
                    startCountdown();
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context)
                {
                    dialog.dismiss();
                }
            });
        }
        else
        {
            startCountdown();
        }

        // Event 4401 is reported on every tap, whatever the type or the dialog choice.
        DataReportUtil.reportEvent(4401);
    }

    protected void startCountdown()
    {
        // Opens the name-register screen and finishes this one, so back does not return here.
        Intent intent = new Intent(PhoneNumRegister_ForgetPassword_Activity.this, GuopanNameRegister_ResetPasswordByOldPassword_Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerSmsObserver in onCreate.
        unregisterSmsObserver();
    }
}
