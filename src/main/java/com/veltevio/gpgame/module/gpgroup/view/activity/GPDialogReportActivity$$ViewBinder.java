/*
 * Connects the report-or-delete dialog's widgets to the activity's fields, and its two buttons to
 * the activity's handlers. bind runs during ButterKnife.bind in onCreate: each view is looked up
 * by id in the source, cast to the field's type and stored on the target, and the cancel and
 * confirm views also get click listeners. unbind clears the same nine fields when the activity is
 * destroyed.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GPDialogReportActivity$$ViewBinder<T extends com.veltevio.gpgame.module.gpgroup.view.activity.GPDialogReportActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.gp_game_dialog_report_and_delet_tv_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_et_reason, "field 'mEtReason'");
        target.mEtReason = finder.castView(view, R.id.gp_game_dialog_report_and_delet_et_reason, "field 'mEtReason'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_radio_ad, "field 'mRadioAd'");
        target.mRadioAd = finder.castView(view, R.id.gp_game_dialog_report_and_delet_radio_ad, "field 'mRadioAd'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_radio_sexy, "field 'mRadioSexy'");
        target.mRadioSexy = finder.castView(view, R.id.gp_game_dialog_report_and_delet_radio_sexy, "field 'mRadioSexy'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_radio_politics, "field 'mRadioPolitics'");
        target.mRadioPolitics = finder.castView(view, R.id.gp_game_dialog_report_and_delet_radio_politics, "field 'mRadioPolitics'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delete_radio_meaningless, "field 'mRadioMeaningless'");
        target.mRadioMeaningless = finder.castView(view, R.id.gp_game_dialog_report_and_delete_radio_meaningless, "field 'mRadioMeaningless'");
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_btn_cancel, "field 'mBtnCancel' and method 'onClickCancel'");
        target.mBtnCancel = finder.castView(view, R.id.gp_game_dialog_report_and_delet_btn_cancel, "field 'mBtnCancel'");
        // DebouncingOnClickListener ignores a click that follows another too quickly, so a double
        // tap on cancel calls onClickCancel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_btn_confirm, "field 'mBtnConfirm' and method 'onClickConfirm'");
        target.mBtnConfirm = finder.castView(view, R.id.gp_game_dialog_report_and_delet_btn_confirm, "field 'mBtnConfirm'");
        // Confirm is debounced the same way; onClickConfirm also ignores clicks through its own
        // requesting flag while a request is pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickConfirm();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delete_radio_group, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.gp_game_dialog_report_and_delete_radio_group, "field 'mRadioGroup'");
    }

    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mEtReason = null;
        target.mRadioAd = null;
        target.mRadioSexy = null;
        target.mRadioPolitics = null;
        target.mRadioMeaningless = null;
        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mRadioGroup = null;
    }
}
