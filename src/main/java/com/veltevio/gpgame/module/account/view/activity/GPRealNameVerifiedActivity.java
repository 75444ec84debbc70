/*
 * Collects a real name, ID number, phone and SMS code, checks them locally and sends them in one
 * real-name verification request. Views come from ButterKnife after setContentView. The phone row
 * shows either an editable input or the masked stored number, depending on whether the user
 * already has one, and the same rule picks the number for both the code request and the
 * submission. On server success the local user info is updated, the login state change is
 * announced and the screen closes. The origin value from the intent goes with both the open report
 * and the success report.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.net.AccountApi;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.dialog.DialogConfig;
import com.veltevio.gpgame.view.dialog.CommonDialogs;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.PhoneUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 用户实名认证界面
 */

public class GPRealNameVerifiedActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind through the generated ViewBinder and set back to null by
     * ButterKnife.unbind, so they are package-private rather than private.
     */
    @Bind(R.id.gp_game_real_name_verified_name_input)   GPGameInput mNameInput;
    @Bind(R.id.gp_game_real_name_verified_id_input)     GPGameInput mIdInput;
    @Bind(R.id.gp_game_real_name_verified_phone_input)  GPGameInput mPhoneInput;
    @Bind(R.id.gp_game_real_name_verified_phone_num)    TextView mPhoneNumTextView;
    @Bind(R.id.gp_game_real_name_verified_sms_code_input)GPGameInput mSmsCodeInput;

    /**
     * Stays 0 when the intent lacks the extra; it is sent as "fromWhere" with events 6500 and
     * 6501.
     */
    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_real_name_verified);

        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // Runs before the open report below, so that report carries the real origin value.
        readIntentFromWhere();
        initViews();
        registerSmsObserver();

        Map<String, String> map = new HashMap<String, String>();
        map.put("fromWhere", String.valueOf(fromWhere));
        DataReportUtil.reportExEvent(6500, map);
    }

    private void readIntentFromWhere() {
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("INTENT_KEY_OF_REAL_NAME_VERIFIED_FROM_WHERE")) {
            fromWhere = intent.getIntExtra("INTENT_KEY_OF_REAL_NAME_VERIFIED_FROM_WHERE", 0);
        }
    }

    private void initViews() {
        initTitleBar();

        TextView tipsView = (TextView) findViewById(R.id.gp_game_real_name_verified_tips);
        if(tipsView != null) {
            tipsView.setText(StringUtils.toDisplayText(getString(R.string.gp_game_real_name_verified_tips)));
        }

        findViewById(R.id.gp_game_real_name_verified_submit).setOnClickListener(this);

        initIdInput();
        initPhoneInput();
        initSmsCodeInput();
    }

    private void initTitleBar() {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_real_name_verified_title_bar);
        if(titleBar != null) {
            titleBar.setTitle(R.string.gp_game_real_name_verified_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }
    }

    private void initIdInput() {
        if(mIdInput != null) {
            // 18 is the longest length validateAndSubmit accepts; the text type, rather than
            // number, lets non-digit characters be typed.
            mIdInput.setInputMaxLength(18);
            mIdInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void initPhoneInput() {
        if(mPhoneInput != null && mPhoneNumTextView != null) {
            // With no stored number the user types one. Otherwise the input is hidden and the
            // masked number's parent row is shown, so the label goes together with the text.
            if(TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
                mPhoneInput.setVisibility(View.VISIBLE);
                ((View) mPhoneNumTextView.getParent()).setVisibility(View.GONE);
            } else {
                mPhoneInput.setVisibility(View.GONE);
                ((View) mPhoneNumTextView.getParent()).setVisibility(View.VISIBLE);
                mPhoneNumTextView.setText(maskPhoneNumber(UserInfoManager.getUserInfo().getPhoneNum()));
            }
        }
    }

    private void initSmsCodeInput() {
        if (mSmsCodeInput != null) {
            mSmsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            mSmsCodeInput
                    .setRightTextStr(getString(R.string.register_get_verified_code_btn));
            mSmsCodeInput.setRightTextListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same choice as validateAndSubmit, so the code is requested for the
                    // number that is later submitted; 107 is the code type passed here.
                    String phone = TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())
                            ? mPhoneInput.getText().toString() : UserInfoManager.getUserInfo().getPhoneNum();
                    requestSmsCode(false, phone, 107);
                }
            });
        }
    }

    @Override
    protected void onCountdownTick(int value) {
        // Null checks here and in the next two callbacks matter because ButterKnife.unbind in
        // onDestroy clears the field.
        if (isSmsCountingDown() && mSmsCodeInput != null) {
            mSmsCodeInput.setRightTextStr(getString(R.string.gp_game_input_get_vcode_again, value));
            mSmsCodeInput.setRightTextColor(R.color.gp_game_user_tips_grey);
        }
    }

    @Override
    protected void onCountdownFinished() {
        if(mSmsCodeInput != null) {
            mSmsCodeInput.setRightTextStr(getString(R.string.login_get_verified_code_again));
            mSmsCodeInput.setRightTextColor(R.color.gp_game_v200_standard_color_blue);
        }
    }

    @Override
    protected void onSmsCodeReceived(String smsVerifyCode) {
        super.onSmsCodeReceived(smsVerifyCode);
        if (mSmsCodeInput != null) {
            mSmsCodeInput.setInputText(smsVerifyCode);
        }
    }

    private void validateAndSubmit() {
        final String name = mNameInput.getText().toString();
        final String id = mIdInput.getText().toString();
        final String phone = TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())
                ? mPhoneInput.getText().toString() : UserInfoManager.getUserInfo().getPhoneNum();
        final String smsCode = mSmsCodeInput.getText().toString();

        // Checks run in order and stop at the first failure with one toast; the request is sent
        // only when every check passes.
        if(TextUtils.isEmpty(name)) {
            ToastUtils.show(R.string.gp_game_real_name_verified_name_is_null_toast);
        } else if(!StringUtils.isValidName(name)) {
            ToastUtils.show(R.string.gp_game_real_name_verified_name_error_toast);
        } else if(TextUtils.isEmpty(id)) {
            ToastUtils.show(R.string.gp_game_real_name_verified_id_is_null_toast);
        } else if(id.length() != 15 && id.length() != 18) {
            ToastUtils.show(R.string.gp_game_real_name_verified_id_error_toast);
        } else if(TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.login_forget_phone_num_not_null);
        } else if(!PhoneUtils.isPhoneNum(phone)) {
            showToastRes(R.string.login_forget_phone_num_format_wrong);
        } else if(TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(R.string.login_forget_sms_code_not_null);
        } else if(smsCode.length() > 8) {
            showToastRes(R.string.login_forget_sms_code_format_wrong);
        } else {
            submitRealName(name, id, phone, smsCode);
        }
    }

    private void submitRealName(final String name, final String id, final String phoneNum, final String smsCode) {
        // Each outcome below hides this loading again: success, server failure, or a false return
        // from the request call.
        showLoading();

        // A false return is treated as the request not going out, so the loading is hidden and the
        // no-network toast is shown at once.
        if(!AccountApi.requestRealNameVerified(name, id, phoneNum, smsCode, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                hideLoading();
                AccountProto.AccountResponse rsp = (AccountProto.AccountResponse) response.result;
                // A result of 0 means success. Any other result shows the server's message, or the
                // generic failure text when that message is empty.
                if (rsp.getResult() == 0) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("fromWhere", String.valueOf(fromWhere));
                    DataReportUtil.reportExEvent(6501, map);

                    // Local user info is updated before LoginManager is notified, so it sees the
                    // new values.
                    UserInfoManager.getUserInfo().setRealName(name);
                    UserInfoManager.getUserInfo().setRealId(id);
                    UserInfoManager.getUserInfo().setPhoneNum(phoneNum);

                    ToastUtils.show(R.string.gp_game_real_name_verified_success);

                    // The change is announced with 3 only after the three fields above are set,
                    // and then the screen closes.
                    UserCenterEngine.getInstance().onLoginStateChanged(3);
                    finish();
                    
                } else {
                    if(TextUtils.isEmpty(rsp.getErrMsg())) {
                        ToastUtils.show(R.string.gp_game_submit_failed);
                    } else {
                        ToastUtils.show(rsp.getErrMsg());
                    }
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                hideLoading();
                // Error code 1001 clears the saved login and shows the login-expired dialog with
                // 25; every other failure shows the generic toast.
                if(response.errorCode == 1001) {
                    UserInfoManager.clearLoginInfo();
                    CommonDialogs.showLoginExpiredDialog(GPRealNameVerifiedActivity.this, null, 25);
                } else {
                    ToastUtils.show(R.string.gp_game_submit_failed);
                }
            }
        })) {
            hideLoading();
            ToastUtils.show(R.string.gp_game_no_net);
        }
    }

    private void showExitConfirm() {
        DialogConfig builder = new DialogConfig();
        // Outside touches cannot dismiss this dialog, so the user must choose; only the positive
        // button closes the screen.
        builder.setCanceledOnTouchOutside(false);
        builder.setContent(getString(R.string.gp_game_real_name_verified_confirm_dialog_content));
        builder.setMessage(getString(R.string.gp_game_real_name_verified_confirm_dialog_neg));
        builder.setTitle(getString(R.string.gp_game_real_name_verified_confirm_dialog_pos));
        builder.setListener(new DialogConfig.ActionListener() {
            @Override
            public void onNegativeClick(Dialog dialog, Context context) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(Dialog dialog, Context context) {
                dialog.dismiss();
                finish();
            }
        });
        CommonDialogs.showCommonDialog(this, builder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                // The screen closes at once only when all four inputs are empty; any typed value
                // leads to the confirm dialog instead.
                if(TextUtils.isEmpty(mNameInput.getText().toString())
                        && TextUtils.isEmpty(mIdInput.getText().toString())
                        && TextUtils.isEmpty(mPhoneInput.getText().toString())
                        && TextUtils.isEmpty(mSmsCodeInput.getText().toString())) {
                    finish();
                } else {
                    showExitConfirm();
                }
                break;
            case R.id.gp_game_real_name_verified_submit:
                validateAndSubmit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields are cleared here, before the SMS observer is unregistered; the callbacks'
        // null checks cover that.
        ButterKnife.unbind(this);
        unregisterSmsObserver();
    }

}
