/*
 * Binds the single menu title TextView of a PopupViewHolder by id, failing when tv_menu_title is
 * absent from source; unbind clears that reference again.
 */
package com.veltevio.gpgame.view.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class MyPostTypePopupWindow$PopupViewHolder$$ViewBinder<T extends com.veltevio.gpgame.view.dialog.MyPostTypePopupWindow.PopupViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_menu_title, "field 'mTvMenuTitle'");
    target.mTvMenuTitle = finder.castView(view, R.id.tv_menu_title, "field 'mTvMenuTitle'");
  }

  @Override public void unbind(T target) {
    target.mTvMenuTitle = null;
  }
}
