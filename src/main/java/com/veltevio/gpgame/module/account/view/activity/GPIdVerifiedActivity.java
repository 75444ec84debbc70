/*
 * Screen where a user enters a real name and id number to verify identity. Submitting runs two
 * requests in sequence: verifyIdentity with the stored phone number, then sendVerifyCode with the
 * token from its response and the shared submitCallback. Success opens GPPhoneBindActivity and
 * closes this screen. One loading indicator covers both requests and is hidden on every ending
 * path: a request that could not be sent, a failure, or a non-zero result.
 */
package com.veltevio.gpgame.module.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

public class GPIdVerifiedActivity extends UserBaseActivity implements View.OnClickListener{

    @Bind(R.id.gp_game_id_verified_name_input)
    GPGameInput mNameInput;
    @Bind(R.id.gp_game_id_verified_id_input)
    GPGameInput mIdInput;

    /**
     * Handles the second request, sendVerifyCode. Result 0 means done; otherwise the server's
     * message is shown, or a generic failure text if that message is empty.
     */
    NetCallback submitCallback = new NetCallback() {
        @Override
        public void onSuccess(NetResponse response) {
            hideLoading();
            AccountProto.AccountResponse rsp = (AccountProto.AccountResponse) response.body;
            if (rsp.getResult() == 0) {
                ToastUtils.show(R.string.gp_game_submit_success);
                Intent intent = new Intent(GPIdVerifiedActivity.this, GPPhoneBindActivity.class);
                intent.putExtra("type", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                if (!TextUtils.isEmpty(rsp.getErrorMsg())) {
                    ToastUtils.show(rsp.getErrorMsg());
                } else {
                    ToastUtils.show(R.string.gp_game_submit_failed);
                }
            }
        }

        @Override
        public void onFailure(NetResponse response) {
            hideLoading();
            ToastUtils.show(R.string.gp_game_submit_failed);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_activity_id_verified);
        setStatusBarColorRes(R.color.gp_game_v200_standard_color_title_bar_bg);
        // Must follow setContentView so the generated binder finds both inputs; onDestroy undoes
        // it.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
        initTitleBar();
        findViewById(R.id.gp_game_id_verified_submit).setOnClickListener(this);
    }

    private void initTitleBar(){
        GPGameTitleBar titleBar = (GPGameTitleBar) findViewById(R.id.gp_game_id_verified_title_bar);
        if (null != titleBar) {
            titleBar.setTitle(R.string.gp_game_id_verified_title);
            // The activity itself listens to the back image, handled by the left_img case in
            // onClick.
            titleBar.setLeftImage(R.drawable.gp_game_title_bar_back_selector, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.gp_game_id_verified_submit:
                submitIdVerify();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order. If either field is empty, the missing-info toast shows. Otherwise the
     * name must pass StringUtils.isValidName and the id must be 15 to 18 characters long: 15 or 18
     * passes, while 14 or 19 gives the invalid-info toast.
     */
    private void submitIdVerify() {
        String nameStr = mNameInput.getText().toString();
        String idStr = mIdInput.getText().toString();
        if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(idStr)) {
            if (StringUtils.isValidName(nameStr) && idStr.length() >= 15 && idStr.length() <= 18) {
                showLoading();
                // A false return means the request was not sent, so the loading shown just above
                // is hidden here rather than in a callback.
                if (!AccountApi.verifyIdentity(UserInfoManager.getInstance().getPhoneNum(), nameStr, idStr, new NetCallback() {
                    @Override
                    public void onSuccess(NetResponse response) {
                        AccountProto.AccountResponse rsp = (AccountProto.AccountResponse) response.body;
                        if (rsp.getResult() == 0) {
                            AccountProto.VerifyInfo verifyInfo = rsp.getVerifyInfo();
                            if (null != verifyInfo) {
                                // The token from this response is forwarded to sendVerifyCode; 105
                                // is passed as given.
                                String token = verifyInfo.getToken();
                                // Loading stays visible here, and submitCallback hides it when the
                                // second request ends.
                                if (!AccountApi.sendVerifyCode(UserInfoManager.getInstance().getPhoneNum(), token, 105, submitCallback)) {
                                    hideLoading();
                                    ToastUtils.show(R.string.gp_game_no_net);
                                }
                            } else {
                                hideLoading();
                                ToastUtils.show(R.string.gp_game_submit_failed);
                            }
                        } else {
                            hideLoading();
                            if (!TextUtils.isEmpty(rsp.getErrorMsg())) {
                                ToastUtils.show(rsp.getErrorMsg());
                            } else {
                                ToastUtils.show(R.string.gp_game_submit_failed);
                            }
                        }
                    }

                    @Override
                    public void onFailure(NetResponse response) {
                        // A network failure on the first request shows the no-network text,
                        // whereas submitCallback shows the submit-failed text instead.
                        hideLoading();
                        ToastUtils.show(R.string.gp_game_no_net);
                    }
                })) {
                    hideLoading();
                    ToastUtils.show(R.string.gp_game_no_net);
                }
            } else {
                ToastUtils.show(R.string.gp_game_id_verified_error_info_toast);
            }
        } else {
            ToastUtils.show(R.string.gp_game_id_verified_null_info_toast);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
