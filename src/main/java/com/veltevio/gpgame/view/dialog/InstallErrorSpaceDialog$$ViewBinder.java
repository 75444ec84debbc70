/*
 * Connects an InstallErrorSpaceDialog to its layout. bind finds title, content and both buttons by
 * id and stores them in the target's fields. Each button gets a debounced listener: the negative
 * one calls onClickNeg and the positive one calls onClickBtnPos. unbind clears the four fields.
 */
package com.veltevio.gpgame.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class InstallErrorSpaceDialog$$ViewBinder<T extends com.veltevio.gpgame.view.dialog.InstallErrorSpaceDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.gp_game_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.gp_game_dialog_content, "field 'mContent'");
    // Unlike the download-space binder, the negative button here gets a handler as well as a
    // field.
    view = finder.findRequiredView(source, R.id.gp_game_dialog_btn_neg, "field 'mBtnNeg' and method 'onClickNeg'");
    target.mBtnNeg = finder.castView(view, R.id.gp_game_dialog_btn_neg, "field 'mBtnNeg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickNeg();
      }
    });
    // The local view is reused, so each listener must be attached before the next lookup replaces
    // it; this order pairs each button with its own handler.
    view = finder.findRequiredView(source, R.id.gp_game_dialog_btn_pos, "field 'mBtnPos' and method 'onClickBtnPos'");
    target.mBtnPos = finder.castView(view, R.id.gp_game_dialog_btn_pos, "field 'mBtnPos'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickBtnPos();
      }
    });
  }

  /**
   * Listeners stay attached to the button views; only the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
    target.mBtnNeg = null;
    target.mBtnPos = null;
  }
}
