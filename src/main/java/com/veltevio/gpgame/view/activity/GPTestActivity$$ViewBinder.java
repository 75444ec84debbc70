/*
 * Connects GPTestActivity's views through ButterKnife. bind looks up the required download button
 * by id, casts it into mGpGameDownload and sends its debounced clicks to onClickDownload. unbind
 * sets the field back to null so the activity no longer holds the view.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

public class GPTestActivity$$ViewBinder<T extends GPTestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_download, "field 'mGpGameDownload' and method 'onClickDownload'");
    target.mGpGameDownload = finder.castView(view, R.id.gp_game_download, "field 'mGpGameDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGpGameDownload = null;
  }
}
