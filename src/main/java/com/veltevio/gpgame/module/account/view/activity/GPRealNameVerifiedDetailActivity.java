/*
 * Shows the user's real name and ID number masked, and lets them edit QQ, email and address,
 * prefilled from the user info kept by UserInfoManager. The three input fields come from
 * ButterKnife through the generated binder, so they are only usable between bind in onCreate and
 * unbind in onDestroy. Tapping submit validates the inputs and sends them with
 * AccountApi.updateAccountDetails. When the server answers with code 0, the same values are
 * written back into the in-memory user info.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.activity.UserBaseActivity;
import com.veltevio.gpgame.proto.AccountProto;
import com.veltevio.gpgame.net.AccountApi;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.view.widget.GPGameInput;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;

/**
 * 用户详细信息页面
 */

public class GPRealNameVerifiedDetailActivity extends UserBaseActivity implements View.OnClickListener {

    @Bind(R.id.gp_game_real_name_verified_detail_qq)
    GPGameInput mQQInput;
    @Bind(R.id.gp_game_real_name_verified_detail_email)
    GPGameInput mEmailInput;
    @Bind(R.id.gp_game_real_name_verified_detail_address)
    GPGameInput mAddressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_real_name_verified_detail);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);

        // Must follow setContentView, since the binder finds the fields in the inflated layout,
        // and must precede initViews, whose fill methods read those fields.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        initTitleBar();

        fillQQ();
        fillEmail();
        fillAddress();

        TextView txt = (TextView) findViewById(R.id.gp_game_real_name_verified_detail_name);
        if (txt != null) {
            String newName = UserInfoManager.getUserInfo().getRealName();
            // A value that already holds "*" is taken as masked and shown unchanged. Otherwise
            // only the last character survives, so "abc" becomes "*c".
            if (!TextUtils.isEmpty(newName) && !newName.contains("*")) {
                newName = "*" + newName.substring(newName.length() - 1);
            }
            txt.setText(getString(R.string.gp_game_real_name_verified_detail_name, newName));
        }
        txt = (TextView) findViewById(R.id.gp_game_real_name_verified_detail_id);
        if (txt != null) {
            String newId = UserInfoManager.getUserInfo().getRealId();
            if (!TextUtils.isEmpty(newId) && !newId.contains("*")) {
                // For 18 characters this keeps 3 leading and 4 trailing characters around 11
                // stars, so the length stays 18.
                if (newId.length() == 18) {
                    newId = newId.substring(0, 3) + "***********" + newId.substring(14);
                } else if (newId.length() >= 11) {
                    // For other lengths of at least 11, keep the first 3 characters and everything
                    // from index 11 on. A 15-character value keeps its last 4 characters and stays 15 long.
                    newId = newId.substring(0, 3) + "********" + newId.substring(11);
                } else {
                    // Shorter values keep only the last character, as the name does.
                    newId = "*" + newId.substring(newId.length() - 1);
                }
            }
            txt.setText(getString(R.string.gp_game_real_name_verified_detail_id, newId));
        }

        View view = findViewById(R.id.gp_game_real_name_verified_detail_submit);
        view.setOnClickListener(this);
    }

    private void initTitleBar() {
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_real_name_verified_detail_title_bar);
        if (titleBar != null) {
            titleBar.setTitle(R.string.gp_game_real_name_verified_title);
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }
    }

    private void fillQQ() {
        // Fills the input only when a stored value exists; otherwise the input keeps what the
        // layout gives it.
        if (mQQInput != null && !TextUtils.isEmpty(UserInfoManager.getUserInfo().getQQNum())) {
            mQQInput.setInputText(UserInfoManager.getUserInfo().getQQNum());
        }
    }

    private void fillEmail() {
        if (mEmailInput != null && !TextUtils.isEmpty(UserInfoManager.getUserInfo().getEmail())) {
            mEmailInput.setInputText(UserInfoManager.getUserInfo().getEmail());
        }
    }

    private void fillAddress() {
        if (mAddressInput != null && !TextUtils.isEmpty(UserInfoManager.getUserInfo().getAddress())) {
            mAddressInput.setInputText(UserInfoManager.getUserInfo().getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_img) {
            finish();
        } else if (id == R.id.gp_game_real_name_verified_detail_submit) {
            submitDetails();
        }
    }

    /**
     * At least one of the three fields must be filled. QQ and email are checked only when they are
     * non-empty, and the address is never format-checked. The first failing rule shows its toast
     * and stops the submit.
     */
    private void submitDetails() {
        final String qq, email, address;
        qq = mQQInput.getText().toString();
        email = mEmailInput.getText().toString();
        address = mAddressInput.getText().toString();
        if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(email) && TextUtils.isEmpty(address)) {
            ToastUtils.showToast(R.string.gp_game_real_name_verified_detail_null_info);
            return;
        }
        if (!TextUtils.isEmpty(qq) && !StringUtils.isQQ(qq)) {
            ToastUtils.showToast(R.string.gp_game_real_name_verified_detail_qq_error_toast);
            return;
        }
        if (!TextUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            ToastUtils.showToast(R.string.gp_game_real_name_verified_detail_email_error_toast);
            return;
        }
        showLoading();
        // A false return means the request was not sent, so the loading view is hidden here with
        // the same no-network toast that onFailure shows.
        if (!AccountApi.updateAccountDetails(qq, email, address, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                hideLoading();
                AccountProto.AccountResponse baseResponse = (AccountProto.AccountResponse) response.data;
                // Code 0 is success. All three values are stored locally as typed, and an empty
                // field replaces any stored value with an empty string.
                if (baseResponse.getCode() == 0) {
                    UserInfoManager.getUserInfo().setQQNum(qq);
                    UserInfoManager.getUserInfo().setEmail(email);
                    UserInfoManager.getUserInfo().setAddress(address);
                    ToastUtils.showToast(R.string.gp_game_submit_success);
                } else if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtils.showToast(baseResponse.getMessage());
                } else {
                    ToastUtils.showToast(R.string.gp_game_submit_failed);
                }
            }

            @Override
            public void onFailure(NetResponse response) {
                hideLoading();
                ToastUtils.showToast(R.string.gp_game_no_net);
            }
        })) {
            hideLoading();
            ToastUtils.showToast(R.string.gp_game_no_net);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the activity's own teardown.
        ButterKnife.unbind(this);
    }
}
