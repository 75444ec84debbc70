/*
 * Wires GPDialogReportActivity's layout views into its fields and its two buttons to its click
 * methods. bind must run after the activity's content view is set, since each view is looked up by
 * id in source. unbind clears the fields again.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GPDialogReportActivity$$ViewBinder<T extends GPDialogReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent, so every bound view
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.gp_game_dialog_report_and_delet_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_et_reason, "field 'mEtReason'");
    target.mEtReason = finder.castView(view, R.id.gp_game_dialog_report_and_delet_et_reason, "field 'mEtReason'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_radio_ad, "field 'mRadioAd'");
    target.mRadioAd = finder.castView(view, R.id.gp_game_dialog_report_and_delet_radio_ad, "field 'mRadioAd'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_radio_sexy, "field 'mRadioSexy'");
    target.mRadioSexy = finder.castView(view, R.id.gp_game_dialog_report_and_delet_radio_sexy, "field 'mRadioSexy'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_radio_politics, "field 'mRadioPolitics'");
    target.mRadioPolitics = finder.castView(view, R.id.gp_game_dialog_report_and_delet_radio_politics, "field 'mRadioPolitics'");
    // For the two buttons, the lookup also hooks a click handler, so the description names both
    // the field and the method.
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_btn_cancel, "field 'mBtnCancel' and method 'onClickCancel'");
    target.mBtnCancel = finder.castView(view, R.id.gp_game_dialog_report_and_delet_btn_cancel, "field 'mBtnCancel'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, then calls
    // the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delet_btn_confirm, "field 'mBtnConfirm' and method 'onClickConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.gp_game_dialog_report_and_delet_btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // Bound as a field only; clicks on the radio buttons are handled by listeners the activity
    // sets itself.
    view = finder.findRequiredView(source, R.id.gp_game_dialog_report_and_delete_radio_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.gp_game_dialog_report_and_delete_radio_group, "field 'mRadioGroup'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field set in bind, so the target holds no view references after unbind.
    target.mTvTitle = null;
    target.mEtReason = null;
    target.mRadioAd = null;
    target.mRadioSexy = null;
    target.mRadioPolitics = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mRadioGroup = null;
  }
}
