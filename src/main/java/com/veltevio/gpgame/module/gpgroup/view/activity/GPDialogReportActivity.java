/*
 * Lets the user either report a group post or delete it, with a reason that must be filled in
 * before anything is sent. onCreate reads the mode and the serialized post from the intent, then
 * initViews wires four preset-reason buttons that copy their label into the text box, while typing
 * clears the preset choice. onClickConfirm sends a report or a delete request and shows loading;
 * the shared netCallback handles the reply, and the requesting flag links the two so one request
 * is pending at a time. A successful delete is announced on EventBus before the dialog closes.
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
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.module.gpgroup.common.ErrorMessages;
import com.veltevio.gpgame.module.gpgroup.common.ActionResult;
import com.veltevio.gpgame.module.gpgroup.request.GroupRequests;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.model.GroupProtos;
import com.veltevio.gpgame.proto.GroupProto;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.xxlib.utils.StringUtil;
import com.xxlib.utils.ToastUtil;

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

    @Bind(R.id.gp_game_dialog_report_and_delete_radio_meaningless)
    RadioButton mRadioMeaningless;

    @Bind(R.id.gp_game_dialog_report_and_delet_btn_cancel)
    TextView mBtnCancel;

    @Bind(R.id.gp_game_dialog_report_and_delet_btn_confirm)
    TextView mBtnConfirm;

    @Bind(R.id.gp_game_dialog_report_and_delete_radio_group)
    RadioGroup mRadioGroup;

    /**
     * True for report mode, false for delete mode; it chooses the title, the empty-reason message,
     * which request is sent and which success toast shows.
     */
    private boolean isReport;

    private GroupProtos.GroupPost postInfo;

    /**
     * Set only after a request has been handed off and cleared by both callbacks; while it is
     * true, confirm clicks are ignored.
     */
    private boolean requesting = false;

    private NetCallback netCallback = new NetCallback() {

        @Override
        public void onSuccess(NetResponse response) {
            // Cleared first so that, when the result is an error and the dialog stays open, the
            // user can press confirm again.
            requesting = false;
            hideLoading();
            // The cast assumes every response routed to this callback carries the 1051 envelope.
            GroupProto.GroupInfo reportResponse = (GroupProto.GroupInfo) response.data;
            if (reportResponse.getResult() == 0) {
                if (isReport) {
                    showToastRes(R.string.gp_game_group_post_detail_manager_report_operation_suc);
                } else {
                    showToastRes(R.string.gp_game_group_post_detail_manager_delete_operation_suc);
                    // Only deletes are broadcast; the payload is postInfo as rebuilt in
                    // onClickConfirm, so it carries the reason the user typed.
                    EventBus.getDefault().post(
                            new ActionResult<GroupProtos.GroupPost>(
                                    ActionResult.ActionType.DELETE_POST, postInfo));
                }
                finish();
            } else {
                // A non-zero result keeps the dialog open and shows the text ErrorMessages maps to
                // that code.
                showToast(ErrorMessages.errorMessage(reportResponse.getResult()));
            }
        }

        @Override
        public void onFailure(NetResponse response) {
            requesting = false;
            // 1001: the login session has expired
            if (response.code == 1001) {
                // The stored login is dropped and listeners get REPORT_LOGIN_OUT_OF_DATE with no
                // post before the dialog closes.
                UserInfoManager.clearLogin();
                EventBus.getDefault().post(
                        new ActionResult<GroupProtos.GroupPost>(
                                ActionResult.ActionType.REPORT_LOGIN_OUT_OF_DATE, null));
                finish();
            } else
                ToastUtil.show(R.string.gp_game_no_net);

            // Runs in both branches, after finish in the expired case; other failures keep the
            // dialog open for a retry.
            hideLoading();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gp_game_group_dialog_report_and_delete);
        ButterKnife.bind(this);

        // Report mode is the default when the extra is missing.
        isReport = getIntent().getBooleanExtra("INTENT_KEY_IS_REPORT", true);
        try {
            // The post arrives as serialized protobuf bytes; an exception while parsing is only
            // printed, which leaves postInfo null and closes the dialog below.
            postInfo = GroupProtos.GroupPost.parseFrom(getIntent().getByteArrayExtra("INTENT_KEY_POST_INFO"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (postInfo == null) {
            finish();
        }

        initViews();
    }

    private void initViews() {
        mRadioGroup.clearCheck();
        mRadioGroup.check(0);

        // textWatcher is already set here although it is declared further down, because field
        // initializers run before onCreate.
        mEtReason.addTextChangedListener(textWatcher);

        // Each preset reason fills the text box; the watcher is detached so the selection is not cleared
        mRadioAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReason.removeTextChangedListener(textWatcher);
                mEtReason.setText(mRadioAd.getText().toString());
                // Puts the cursor after the inserted label so further typing extends it.
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(textWatcher);
                mRadioGroup.check(mRadioAd.getId());
            }
        });

        // The other three preset buttons repeat the same steps with their own label and id.
        mRadioPolitics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReason.removeTextChangedListener(textWatcher);
                mEtReason.setText(mRadioPolitics.getText().toString());
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(textWatcher);
                mRadioGroup.check(mRadioPolitics.getId());
            }
        });

        mRadioSexy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReason.removeTextChangedListener(textWatcher);
                mEtReason.setText(mRadioSexy.getText().toString());
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(textWatcher);
                mRadioGroup.check(mRadioSexy.getId());
            }
        });

        mRadioMeaningless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtReason.removeTextChangedListener(textWatcher);
                mEtReason.setText(mRadioMeaningless.getText().toString());
                mEtReason.setSelection(mEtReason.getText().toString().length());
                mEtReason.addTextChangedListener(textWatcher);
                mRadioGroup.check(mRadioMeaningless.getId());
            }
        });

        // The layout's default title serves report mode; only delete mode replaces it.
        if (!isReport) {
            mTvTitle.setText(R.string.gp_game_group_post_detail_dialog_delete_title);
        }
    }

    @OnClick(R.id.gp_game_dialog_report_and_delet_btn_confirm)
    public void onClickConfirm() {
        // Clicks that arrive while a request is pending are dropped entirely.
        if (!requesting) {
            // The reason is trimmed, so one made only of spaces counts as empty and is rejected
            // with a mode-specific toast.
            String reason = mEtReason.getText().toString().trim();
            if (StringUtil.isEmpty(reason)) {
                if (isReport) {
                    ToastUtil.show(R.string.gp_game_group_post_detail_dialog_report_reason_not_null);
                } else {
                    ToastUtil.show(R.string.gp_game_group_post_detail_dialog_delete_reason_not_null);
                }
                return;
            }
            // postInfo is replaced by a copy carrying the reason, and that copy is what the delete
            // request and the DELETE_POST event receive.
            postInfo = GroupProtos.GroupPost.newBuilder(postInfo).setReason(reason).build();
            if (isReport) {
                // A report sends only the group id, post id and reason; a false return means
                // nothing was sent, so the no-net toast shows and requesting stays false, leaving
                // a retry possible.
                if (!GroupRequests.sendBadReport(postInfo.getGroup().getGroupId(), postInfo.getPostId(), reason, netCallback)) {
                    ToastUtil.show(R.string.gp_game_no_net);
                    return;
                }
            } else {
                if (!GroupRequests.sendRemovePost(postInfo, netCallback)) {
                    ToastUtil.show(R.string.gp_game_no_net);
                    return;
                }
            }
            // Reached only when a request was handed off, so loading shows only while a reply is
            // awaited.
            requesting = true;
            showLoading();
        }
    }

    @OnClick(R.id.gp_game_dialog_report_and_delet_btn_cancel)
    public void onClickCancel() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields that ButterKnife.bind filled in onCreate.
        ButterKnife.unbind(this);
    }

    // Typing a custom reason clears the selected preset reason
    private TextWatcher textWatcher = new android.text.TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit, deletions included, so any change to the text leaves no preset
            // reason checked.
            mRadioGroup.clearCheck();
        }

        @Override
        public void afterTextChanged(Editable eidtable) {

        }
    };

}
