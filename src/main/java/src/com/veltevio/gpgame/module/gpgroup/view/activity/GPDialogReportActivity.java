/*
 * Dialog-style screen that collects a reason and then either reports a post or removes it, as
 * chosen by the INTENT_KEY_IS_REPORT extra. onCreate parses the post from bytes and closes the
 * screen if that fails. The three radio buttons fill the reason field with their label, and typing
 * clears the radio choice. Confirm sends one request at a time, guarded by submitting.
 * reportCallback clears that flag, closes the loading dialog, and either finishes or shows the
 * error.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.GPGroupProtos;
import com.veltevio.gpgame.model.GroupProto;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.request2.ProtoResult;
import com.veltevio.gpgame.request2.RequestCallback;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class GPDialogReportActivity extends BaseActivity {

    @Bind(R.id.gp_game_dialog_report_and_delet_tv_title)
    TextView mTvTitle;
    @Bind(R.id.gp_game_dialog_report_and_delet_et_reason)
    EditText mEtReason;

    @Bind(R.id.gp_game_dialog_report_and_delet_radio_ad)
    RadioButton mRadioAd;
    @Bind(R.id.gp_game_dialog_report_and_delet_radio_sexy)
    RadioButton mRadioSexy;
    @Bind(R.id.gp_game_dialog_report_and_delet_radio_politics)
    RadioButton mRadioPolitics;

    @Bind(R.id.gp_game_dialog_report_and_delet_btn_cancel)
    TextView mBtnCancel;
    @Bind(R.id.gp_game_dialog_report_and_delet_btn_confirm)
    TextView mBtnConfirm;
    @Bind(R.id.gp_game_dialog_report_and_delete_radio_group)
    RadioGroup mRadioGroup;

    /**
     * Parsed from the intent in onCreate. On a delete confirm it is replaced by a copy that
     * carries the reason.
     */
    private GPGroupProtos.GroupPost post;
    /**
     * True unless the intent says otherwise, since the extra defaults to true.
     */
    private boolean isReport;
    /**
     * Set once a request is sent and cleared in both callbacks, so confirm taps in between are
     * ignored.
     */
    private boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_game_group_dialog_report_and_delete);
        // Binding must follow setContentView so the ids resolve.
        ButterKnife.bind(this);

        isReport = getIntent().getBooleanExtra("INTENT_KEY_IS_REPORT", true);
        try {
            // A parse error is caught and leaves post null, which the check below handles.
            post = GPGroupProtos.GroupPost.parseFrom(getIntent().getByteArrayExtra("INTENT_KEY_POST_INFO"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (post == null) {
            finish();
        }

        setupListeners();
    }

    private void setupListeners() {

        mRadioGroup.clearCheck();
        mRadioGroup.check(0);
        // The watcher clears the radio choice whenever the text changes, so a hand-edited reason
        // no longer shows a preset as chosen.
        mEtReason.addTextChangedListener(reasonWatcher);
        mRadioAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher is detached around setText. Otherwise the programmatic text change
                // would clear the check that the last line of this handler sets.
                mEtReason.removeTextChangedListener(reasonWatcher);
                mEtReason.setText(mRadioAd.getText().toString());
                // Puts the cursor after the preset text, e.g. at 5 for a 5-character label.
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(reasonWatcher);
                mRadioGroup.check(mRadioAd.getId());
            }
        });
        mRadioPolitics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReason.removeTextChangedListener(reasonWatcher);
                mEtReason.setText(mRadioPolitics.getText().toString());
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(reasonWatcher);
                mRadioGroup.check(mRadioPolitics.getId());
            }
        });
        mRadioSexy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReason.removeTextChangedListener(reasonWatcher);
                mEtReason.setText(mRadioSexy.getText().toString());
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(reasonWatcher);
                mRadioGroup.check(mRadioSexy.getId());
            }
        });

        // Only the title changes for delete; the rest of the layout is shared with reporting.
        if (!isReport) {
            mTvTitle.setText(R.string.gp_game_group_post_detail_dialog_delete_title);
        }
    }

    @OnClick(R.id.gp_game_dialog_report_and_delet_btn_confirm)
    public void onClickConfirm() {
        if (submitting) {
            return;
        }

        // Trimmed, so a reason made only of spaces counts as empty.
        final String reason = mEtReason.getText().toString().trim();

        if (StringUtils.isEmpty(reason)) {
            if (isReport) {
                ToastUtils.show(R.string.gp_game_group_post_detail_dialog_report_reason_not_null);
            } else {
                ToastUtils.show(R.string.gp_game_group_post_detail_dialog_delete_reason_not_null);
            }
        } else {
           // The reason is stored on the post before either request. The delete request receives
           // this copy, and the delete-success branch later uses it.
           post = GPGroupProtos.GroupPost.newBuilder(post).setReason(reason).build();
            boolean requestSuc = isReport ? GroupRequests.sendBadReport(post.getGroupInfo().getFid(), post.getPostId(), reason,
                    reportCallback) : GroupRequests.sendRemovePost(post, reportCallback);
            // requestSuc false means nothing was sent, so submitting stays false and the user can
            // tap again.
            if (requestSuc) {
                submitting = true;
                showLoadingDialog();
            } else {
                ToastUtils.show(R.string.gp_game_no_net);
            }
        }
    }

    private RequestCallback reportCallback = new RequestCallback() {
        @Override
        public void onSuccess(ProtoResult result) {
            submitting = false;
            dismissLoadingDialog();

            // The cast expects both requests to deliver a GroupProto.GroupInfo. Result code 0 is
            // success; any other code is mapped to a message, and the screen stays open for
            // another try.
            final GroupProto.GroupInfo response = (GroupProto.GroupInfo) result.data;
            if (response.getResultCode() == 0) {
                if (isReport) {
                    showMessage(R.string.gp_game_group_post_detail_manager_report_operation_suc);
                } else {
                    showMessage(R.string.gp_game_group_post_detail_manager_delete_operation_suc);
                    EventBus.a().d(new ActionResult<>(ActionResult.ActionType.DELETE_POST, post));
                }
                finish();
            } else {
                showErrorMessage(ErrorMessages.errorMessage(response.getResultCode()));
            }
        }

        @Override
        public void onError(ProtoResult result) {
            submitting = false;
            // 登录已过期
            if (result.errorCode == 1001) {
                UserInfoManager.logout();
                EventBus.a().d(new ActionResult<GPGroupProtos.GroupPost>(ActionResult.ActionType.REPORT_LOGIN_OUT_OF_DATE, null));
                GPDialogReportActivity.this.finish();
            } else {
                ToastUtils.show(R.string.gp_game_no_net);
            }
            // Runs last on both error branches, including after finish().
            dismissLoadingDialog();
        }
    };

    @OnClick(R.id.gp_game_dialog_report_and_delet_btn_cancel)
    public void onClickCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Only onTextChanged acts; the other two callbacks are empty.
     */
    private TextWatcher reasonWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Clears the radio choice on every edit, including edits to preset text.
            mRadioGroup.clearCheck();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
