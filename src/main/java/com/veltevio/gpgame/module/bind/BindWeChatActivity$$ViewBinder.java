/*
 * Binds views for BindWeChatActivity with ButterKnife. bind looks up the title bar and QR code
 * image by id and stores them in the activity's fields. It also attaches debounced click listeners
 * to the copy and screenshots views, which call onClickCopy and onClickScreenShots. bind must run
 * before these fields are used.
 */
package com.veltevio.gpgame.module.bind;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.GPImageView;

public class BindWeChatActivity$$ViewBinder<T extends com.veltevio.gpgame.module.bind.BindWeChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method name when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.gp_game_activity_bind_we_chat_title, "field 'mTitleBar'");
    target.mTitleBar = finder.<GPGameTitleBar>castView(view, R.id.gp_game_activity_bind_we_chat_title, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_bind_we_chat_qr_code, "field 'mQrCode'");
    target.mQrCode = finder.<GPImageView>castView(view, R.id.gp_game_activity_bind_we_chat_qr_code, "field 'mQrCode'");
    view = finder.findRequiredView(source, R.id.gp_game_activity_bind_we_chat_btn_copy, "method 'onClickCopy'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onClickCopy twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClickCopy();
        }
      });
    view = finder.findRequiredView(source, R.id.gp_game_activity_bind_we_chat_screenshots, "method 'onClickScreenShots'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view) {
          target.onClickScreenShots();
        }
      });
  }

  /**
   * Only the two stored view fields exist to reset; the click handlers live on the views and are
   * not held by the target.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mQrCode = null;
  }
}
