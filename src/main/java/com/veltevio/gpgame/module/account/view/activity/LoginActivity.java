/*
 * Shows the account login screen and hands validated credentials to LoginManager, with this
 * activity as the callback. The account field is prefilled from a saved value. Touch listeners
 * record which field was last touched. ResizeLayout size callbacks then drive scrolling and
 * refocusing when the root shrinks. Leaving through the back button or back key passes code 2 to
 * UserCenterEngine.startLoginEmpty, and a successful login passes code 1. Both then finish the
 * screen. Each back, submit, register and forgot-password action reports its own numbered event
 * through DataReportUtil.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.LoginManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.ResizeLayout;
import com.xxlib.utils.ValidatorUtils;
import com.xxlib.utils.input.InputMethodUtil;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.log.Logger;

/**
 * 盒子登录页面
 */
public class LoginActivity extends UserBaseActivity implements View.OnClickListener, LoginManager.LoginCallback {
    private GPGameInput userIdInput;
    private GPGameInput passwordInput;
    private ScrollView inputScrollView;
    private ResizeLayout rootLayout;
    /**
     * Set true by a touch on the password field and false by a touch on the account field;
     * scrollToFocusedInput reads it to choose which field gets edit focus back.
     */
    private boolean passwordFocused;

    private String accountText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_login_activity);
        findViewById(R.id.login_icon_back).setOnClickListener(this);
        findViewById(R.id.login_login_btn).setOnClickListener(this);
        findViewById(R.id.login_forget_password).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_icon_gpgame_logo).setOnClickListener(this);
        inputScrollView = (ScrollView) findView(R.id.login_view_input_layout);
        rootLayout = (ResizeLayout) findView(R.id.login_view_root);
        userIdInput = (GPGameInput) findViewById(R.id.login_user_id_layout);
        passwordInput = (GPGameInput) findViewById(R.id.login_password_layout);
        // Masks the password; the password variation flag needs TYPE_CLASS_TEXT alongside it to
        // form a valid text input type.
        passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        setLongInputLimit(userIdInput);
        setShortInputLimit(passwordInput);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        applyStatusBarPadding(findViewById(R.id.gp_game_rl_root));
        adjustLogoSize();
        // ResizeLayout reports the root shrinking or growing, which here is treated as the soft
        // keyboard appearing or disappearing.
        rootLayout.setSizeChangeListener(new ResizeLayout.OnSizeChangeListener() {
            @Override
            public void onSizeReduce() {
                Logger.log("LoginActivity", "onSizeReduce");
                scrollToFocusedInput();
            }

            @Override
            public void onSizeAdd() {
                Logger.log("LoginActivity", "onSizeAdd");
                onKeyboardHidden();

            }
        });
        // Prefills the account saved under REGISTER_CUR_ACCOUNT and places the cursor after its
        // last character; an empty value leaves the field untouched.
        String savedAccount = PrefsUtils.getString("REGISTER_CUR_ACCOUNT", "");
        if (!TextUtils.isEmpty(savedAccount)) {
            userIdInput.setInputText(savedAccount);
            userIdInput.getEditText().setSelection(savedAccount.length());
        }

        // Letting the scroll view take focus before its children, even in touch mode, means a
        // touch on its empty area pulls focus out of the fields; the listener returns false so the
        // scroll view still scrolls.
        inputScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        inputScrollView.setFocusable(true);
        inputScrollView.setFocusableInTouchMode(true);
        inputScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Both field listeners only record the touched field and return false, so the field still
        // handles the touch normally.
        passwordInput.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordFocused = true;
                return false;
            }
        });
        userIdInput.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                passwordFocused = false;
                return false;
            }
        });
        userIdInput.requestFocus();
    }

    private void onKeyboardHidden() {
    }

    private void scrollToFocusedInput() {
        if (inputScrollView != null) {
            // Waits 500 ms after the size drop, then scrolls the input area to its bottom and
            // returns edit focus to the field last touched, since a touch on the scroll view may
            // have taken focus away.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputScrollView.fullScroll(View.FOCUS_DOWN);
                    if (passwordFocused) {
                        passwordInput.requestEditFocus();
                    } else {
                        userIdInput.requestEditFocus();
                    }
                }
            }, 500);
        }
    }

    /**
     * Sizes the logo to full screen width at a 720:354 ratio; on a 1080 px wide screen the height
     * is 1.0 * 1080 * 354 / 720 = 531 px, the 1.0 making the arithmetic double before truncation.
     */
    private void adjustLogoSize() {
        ImageView icon = (ImageView) findView(R.id.login_icon_gpgame_logo);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (1.0 * screenWidth * 354 / 720);
        icon.setLayoutParams(layoutParams);
        icon.requestLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_icon_back:
                exitLogin();
                break;
            case R.id.login_login_btn:
                submitLogin();
                break;
            case R.id.login_forget_password:
                openForgetPassword();
                break;
            case R.id.login_register:
                openRegister();
                break;
            // Tapping the logo only hides the soft keyboard.
            case R.id.login_icon_gpgame_logo:
                InputMethodUtil.hideSoftInput(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitLogin and is consumed by returning true, so the default
        // back handling does not also run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the screen, passes code 2 to UserCenterEngine.startLoginEmpty, hides the keyboard
     * and reports event 4300.
     */
    private void exitLogin() {
        finish();
        UserCenterEngine.startLoginEmpty(this, 2);
        InputMethodUtil.hideSoftInput(this);
        DataReportUtil.reportEvent(4300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("LoginActivity", "onDestroy");
    }

    /**
     * Checks run in order: empty account, account format (phone number or user name), empty
     * password, then password length of 6 to 16 inclusive. When a salt is saved for the account,
     * the login uses it. Event 4301 is reported whether or not validation passes.
     */
    public void submitLogin() {
        String userID = userIdInput.getText().toString();
        String password = passwordInput.getText().toString();
        String salt = LoginManager.getSalt(userID);
        if (TextUtils.isEmpty(userID)) {
            showToastRes(R.string.gp_user_login_user_name_null_toast);
        } else if (ValidatorUtils.isPhoneNumber(userID) || ValidatorUtils.isUserName(userID)) {
            if (TextUtils.isEmpty(password)) {
                showToastRes(R.string.gp_user_please_input_password);
            } else if (password.length() >= 6 && password.length() <= 16) {
                if (!TextUtils.isEmpty(salt)) {
                    // A false return from either login call shows the no-network toast; true shows
                    // the loading view, which onSuccess or onFailure later hides.
                    if (LoginManager.login(userID, password, salt, this)) {
                        showLoading();
                    } else {
                        showNoNetToast();
                    }
                } else {
                    if (LoginManager.loginWithSavedSalt(userID, password, this)) {
                        showLoading();
                    } else {
                        showNoNetToast();
                    }
                }
            } else {
                showToast(getString(R.string.register_password_format_error));
            }
        } else {
            showToastRes(R.string.gp_user_login_error_account_name);
        }
        DataReportUtil.reportEvent(4301);
    }

    private void openRegister() {
        startActivity(new Intent(this, PhoneNumRegister_ForgetPassword_Activity.class));
        DataReportUtil.reportEvent(4302);
    }

    /**
     * Opens the same activity as registration, but with the type extra set to 2; openRegister
     * passes no extra.
     */
    public void openForgetPassword() {
        Intent intent = new Intent(this, PhoneNumRegister_ForgetPassword_Activity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
        DataReportUtil.reportEvent(4303);
    }

    @Override
    public void onSuccess() {
        // When UserInfoManager reports a login, it waits 1000 ms on mMsgHandler before hiding
        // loading, passing code 1 to startLoginEmpty and finishing; otherwise it does the same at
        // once.
        if (UserInfoManager.isLogined()) {
            mMsgHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    UserCenterEngine.startLoginEmpty(LoginActivity.this, 1);
                    finish();
                }
            }, 1000);
        } else {
            hideLoading();
            UserCenterEngine.startLoginEmpty(this, 1);
            finish();
        }
    }

    @Override
    public void onFailure(int retCode) {
        // Failure only hides the loading view, leaving the entered account and password in place
        // for another attempt.
        hideLoading();
    }
}
