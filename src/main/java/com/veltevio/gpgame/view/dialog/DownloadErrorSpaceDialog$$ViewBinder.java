/*
 * Connects a DownloadErrorSpaceDialog to its layout. bind finds the title, content and both
 * buttons by id and casts each into the target's fields. Only the positive button gets a click
 * listener, which calls onClickPost; unbind clears the four fields.
 */
package com.veltevio.gpgame.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class DownloadErrorSpaceDialog$$ViewBinder<T extends com.veltevio.gpgame.view.dialog.DownloadErrorSpaceDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source, so the layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.gp_game_dialog_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.gp_game_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.gp_game_dialog_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_btn_neg, "field 'mBtnNeg'");
    target.mBtnNeg = finder.castView(view, R.id.gp_game_dialog_btn_neg, "field 'mBtnNeg'");
    view = finder.findRequiredView(source, R.id.gp_game_dialog_btn_pos, "field 'mBtnPos' and method 'onClickPost'");
    target.mBtnPos = finder.castView(view, R.id.gp_game_dialog_btn_pos, "field 'mBtnPos'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double tap
    // leads to a single onClickPost call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickPost();
      }
    });
  }

  /**
   * Only the field references are nulled; the listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
    target.mBtnNeg = null;
    target.mBtnPos = null;
  }
}
