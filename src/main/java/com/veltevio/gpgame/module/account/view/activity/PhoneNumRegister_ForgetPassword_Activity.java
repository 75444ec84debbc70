/*
 * Collects a phone number and SMS code, either to register by phone (type 1, the default) or to
 * recover a forgotten password (type 2). The type comes from the launching intent and decides the
 * title, which hint and protocol views are visible, and which request type is sent with each SMS
 * call. Countdown and SMS-arrival callbacks from the base class update the code button and
 * auto-fill the code field. The SMS observer is registered in onCreate and released in onDestroy.
 * Both the hardware back key and the title-bar back image go through onBackAction, which asks for
 * confirmation while a countdown is running.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;

public class PhoneNumRegister_ForgetPassword_Activity extends UserBaseActivity implements View.OnClickListener {

    private GPGameTitleBar titleBar;
    private GPGameInput phoneInput;
    private GPGameInput verifyCodeInput;

    /**
     * Holds 1 for registration or 2 for password recovery. Any other value makes
     * updateTitleForType change nothing, and the SMS calls then use request type 103.
     */
    public int registerType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_phone_num_register_activity);
        // This must run before updateTitleForType, which reads the type. The SMS click handlers
        // read registerType when tapped, not here.
        readIntentType();
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));

        //head bar
        titleBar = (GPGameTitleBar) findViewById(R.id.register_title_bar);
        titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);

        //输入区域
        phoneInput = (GPGameInput) findView(R.id.register_phone_num);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

        verifyCodeInput = (GPGameInput) findView(R.id.register_verified_code_layout);
        verifyCodeInput.setRightTextStr(getString(R.string.register_get_verified_code_btn));
        verifyCodeInput.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求验证码
                int verifyRequestType = registerType == 1 ? 101 : 103;


                // The first argument is true only for registration. The request type is 101 for
                // type 1 and 103 for any other type. onRegisterClick repeats this mapping, so a
                // code is always verified with the same type it was requested with.
                requestSmsCode(registerType == 1, phoneInput.getText().toString(), verifyRequestType);
            }
        });

        //注册按钮响应
        findViewById(R.id.register_register).setOnClickListener(this);
        findViewById(R.id.register_gp_id_register).setOnClickListener(this);
        //协议点击
        findViewById(R.id.txt_treaty).setOnClickListener(this);


        //更新标题
        updateTitleForType(registerType);

        //触发底层注册回调
        registerSmsObserver();
    }

    private void readIntentType() {
        Intent intent = getIntent();

        if (null != intent) {
            registerType = intent.getIntExtra("type", 1);
        }
    }

    /**
     * Type 1 shows the protocol text and the "register by name" entry and hides the recovery tip.
     * Type 2 does the reverse. Any other value leaves the layout's defaults.
     */
    private void updateTitleForType(int type) {
        if (type == 1) {
            titleBar.setTitle(R.string.register_register_by_phone_num_title);
            findViewById(R.id.find_password_tips_below_textview).setVisibility(View.GONE);
            findViewById(R.id.protocol_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.register_gp_id_register).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            titleBar.setTitle(R.string.login_forget_password_title);
            findViewById(R.id.find_password_tips_below_textview).setVisibility(View.VISIBLE);
            findViewById(R.id.protocol_layout).setVisibility(View.GONE);
            findViewById(R.id.register_gp_id_register).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCountdownTick(int time) {
        // Ticks that arrive after the countdown has stopped are ignored, so the button does not
        // flip back to a countdown label. Each tick formats the remaining time into the grey
        // button text.
        if (isSmsCountingDown()) {
            if (null != verifyCodeInput) {
                verifyCodeInput.setRightTextStr(getString(R.string.gp_game_input_get_vcode_again, time));
                verifyCodeInput.setRightTextColor(R.color.gp_game_user_tips_grey);
            }
        }
    }

    @Override
    protected void onCountdownFinished() {
        if (null != verifyCodeInput) {
            verifyCodeInput.setRightTextStr(getString(R.string.login_get_verified_code_again));
            verifyCodeInput.setRightTextColor(R.color.gp_game_v200_standard_color_blue);
        }
    }

    @Override
    protected void onSmsCodeReceived(String code) {
        super.onSmsCodeReceived(code);

        if (null != verifyCodeInput) {
            verifyCodeInput.setInputText(code);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != v) {
            int id = v.getId();
            // left_img is the title bar's back image. It reaches this method because setLeftImage
            // was given this activity as its listener.
            if (id == R.id.left_img) {
                onBackAction();
            } else if (id == R.id.register_register) {
                onRegisterClick();
            } else if (id == R.id.register_gp_id_register) {
                onRegisterGuideClick();
            } else if (id == R.id.txt_treaty) {
                ViewJumpManager.openUserAgreement(this);
            }
        }
    }

    /**
     * While a countdown is running, leaving asks for confirmation first. Event 4400 is reported
     * for registration whether the user actually leaves or cancels the dialog.
     */
    private void onBackAction() {
        //在验证成功的状态下。需要重置验证状态
        if (isSmsCountingDown()) {
            showDefaultBackConfirm();
        } else {
            super.onBackPressed();
        }

        if (registerType == 1) {
            //统计码
            DataReportUtil.reportEvent(4400);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackAction();
            // Returning true consumes the back key so the system does not finish the activity on
            // its own. onBackAction decides instead.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //通过手机号注册
    private void onRegisterClick() {

        int verifyRequestType = registerType == 1 ? 101 : 103;

        //执行注册逻辑
        verifySmsCode(phoneInput.getText().toString(), verifyCodeInput.getText().toString(), verifyRequestType);

        // The stat is recorded on the tap, regardless of the outcome of verifySmsCode.
        if (registerType == 1) {
            //统计码
            DataReportUtil.reportEvent(4402);
        }

    }

    //去注册国盘名
    private void onRegisterGuideClick() {
        // While a countdown is running, the user must confirm, and the countdown is stopped before
        // moving on. Event 4401 is reported on every tap, whatever the type and whether or not the
        // user confirms.
        if (isSmsCountingDown()) {
            showBackConfirmDialog(new DialogConfig.ActionListener() {
                @Override
                public void onPositiveClick(Dialog dialog, Context context) {
                    //重制状态
                    stopCountdown();
                    dialog.dismiss();
                    goToNextStep();
                }

                @Override
                public void onNegativeClick(Dialog dialog, Context context) {
                    dialog.dismiss();
                }
            });
        } else {
            goToNextStep();
        }

        //统计码
        DataReportUtil.reportEvent(4401);


    }

    /**
     * The name-register screen is started without a "type" extra. finish() removes this screen
     * from the back stack.
     */
    protected void goToNextStep() {
        //去国盘名注册
        Intent intent = new Intent(this, GuopanNameRegister_ResetPasswordByOldPassword_Activity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //执行destroy
        unregisterSmsObserver();
    }
}
