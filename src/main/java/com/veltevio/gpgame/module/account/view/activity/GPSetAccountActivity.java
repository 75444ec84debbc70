/*
 * Lets the user set an account name and submits it with AccountApi.setAccountName. The input is
 * prefilled with the current user name and capped at 20 characters. The submit button starts grey
 * with no click listener, and turns green and clickable on the first text change. On success the
 * local user info is updated and saved, UserCenterEngine is told of the change, and the screen
 * closes. If the caller said it did not come from the My Info page, that page is opened first.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.net.AccountApi;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.UserInfo;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.regex.RegexUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;

public class GPSetAccountActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in readIntent before initViews runs. It stays true unless the extra is
     * present and false.
     */
    private boolean fromMyInfo = true;

    /** 用户账户 */
    private GPGameInput accountInput;

    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_set_account);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        readIntent();
        initViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without the extra, the field keeps its default of true.
        if (intent != null && intent.hasExtra("INTENT_KEY_OF_FROM_MY_INFO")) {
            fromMyInfo = intent.getBooleanExtra("INTENT_KEY_OF_FROM_MY_INFO", true);
        }
    }

    private void initViews() {
        initTitleBar();
        accountInput = (GPGameInput) findViewById(R.id.gp_game_set_account_input_account);
        if (accountInput != null) {
            accountInput.setInputHint(getString(R.string.register_password_gpgame_account));
            accountInput.setInputText(UserInfoManager.getUserInfo().getUserName());
            accountInput.setInputMaxLength(20);
            // Puts the caret after the prefilled user name.
            accountInput.getEditText().setSelection(accountInput.getText().toString().length());
            //监听输入变化, 控制"提交"按钮状态
            accountInput.setTextWatcher(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change sets the green background and the listener again. Clearing the
                    // text does not switch the button back to grey; validateAndSubmit rejects the
                    // empty name instead.
                    if (submitButton != null) {
                        submitButton.setBackgroundResource(R.drawable.gp_game_btn_green_selector);
                        submitButton.setOnClickListener(GPSetAccountActivity.this);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        TextView tips = (TextView) findViewById(R.id.gp_game_set_account_tips);
        if (tips != null) {
            tips.setText(StringUtils.formatTips(getString(R.string.gp_game_account_set_account_activity_tips)));
        }
        submitButton = (TextView) findViewById(R.id.gp_game_set_account_submit);
        if (submitButton != null) {
            // No click listener is set here, so taps on the grey button do nothing until the text
            // changes.
            submitButton.setBackgroundResource(R.drawable.gp_game_btn_grey_selector);
        }
    }

    private void initTitleBar() {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_set_account_title_bar);
        if (titleBar != null) {
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
            titleBar.setTitle(R.string.gp_game_account_set_account_activity_title);
        }
    }

    private void submitAccount() {
        // The loading view is shown before the name is read. The trimmed text is what gets sent,
        // and on success it is stored as the user name.
        showLoading();
        final String account = accountInput.getText().toString().trim();
        if (accountInput != null && !TextUtils.isEmpty(account)) {
            // A false return means the request was not sent, and the user sees the no-network
            // toast.
            if (!AccountApi.setAccountName(account, new NetCallback() {
                @Override
                public void onSuccess(NetResponse response) {
                    hideLoading();
                    AccountProto.AccountResponse resp = (AccountProto.AccountResponse) response.data;
                    // On code 0, the name and the account-set type are stored and saved through
                    // UserInfoManager. UserCenterEngine is then notified, and the screen closes.
                    if (resp.getCode() == 0) {
                        ToastUtils.showToast(R.string.gp_game_submit_success);
                        //更新本地用户信息
                        UserInfoManager.getUserInfo().setUserName(account);
                        UserInfoManager.getUserInfo().setAccountSetType(UserInfo.TYPE_OF_SET_ACCOUNT);
                        UserInfoManager.saveUserInfo();
                        UserCenterEngine.getInstance().onLoginStateChanged(3);

                        if (!fromMyInfo) {
                            ViewJumpManager.openMyInfo(GPSetAccountActivity.this);
                        }
                        finish();
                    } else {
                        // A message from the server is preferred over the generic failure text.
                        if (!TextUtils.isEmpty(resp.getMessage())) {
                            ToastUtils.showToast(resp.getMessage());
                        } else {
                            ToastUtils.showToast(R.string.gp_game_submit_failed);
                        }
                    }
                }

                @Override
                public void onFailure(NetResponse response) {
                    // A network failure shows the generic submit-failed text here, not the
                    // no-network one.
                    hideLoading();
                    ToastUtils.showToast(R.string.gp_game_submit_failed);
                }
            })) {
                hideLoading();
                ToastUtils.showToast(R.string.gp_game_no_net);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_img) {
            finish();
        } else if (id == R.id.gp_game_set_account_submit) {
            validateAndSubmit();
        }
    }

    /**
     * Rejects an empty name, then any name RegexUtils.isValidAccount refuses, each with its own
     * toast. Only a name that passes both reaches submitAccount.
     */
    private void validateAndSubmit() {
        String account = accountInput.getText().toString();
        if (accountInput != null && TextUtils.isEmpty(account)) {
            ToastUtils.showToast(R.string.gp_user_login_empty_account_name);
        } else if (!RegexUtils.isValidAccount(account)) {
            showToast(getResources().getString(R.string.register_account_format_error));
        } else {
            submitAccount();
        }
    }
}
