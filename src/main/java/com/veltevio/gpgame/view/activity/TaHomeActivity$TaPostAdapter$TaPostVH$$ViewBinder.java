/*
 * Binds the five view fields of a TaPostVH row by id from source and nulls them on unbind, so the
 * holder releases the row's views.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaHomeActivity$TaPostAdapter$TaPostVH$$ViewBinder<T extends com.veltevio.gpgame.view.activity.TaHomeActivity.TaPostAdapter.TaPostVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_post_icon, "field 'mIvPostIcon'");
    target.mIvPostIcon = finder.castView(view, R.id.iv_post_icon, "field 'mIvPostIcon'");
    view = finder.findRequiredView(source, R.id.tv_post_title, "field 'mTvPostTitle'");
    target.mTvPostTitle = finder.castView(view, R.id.tv_post_title, "field 'mTvPostTitle'");
    view = finder.findRequiredView(source, R.id.fl_icon, "field 'mFlImageContainer'");
    target.mFlImageContainer = view;
    view = finder.findRequiredView(source, R.id.list_item, "field 'mItemView'");
    target.mItemView = view;
    view = finder.findRequiredView(source, R.id.iv_post_has_video, "field 'mPostHasVideo'");
    target.mPostHasVideo = view;
  }

  @Override
  public void unbind(T target) {
    target.mIvPostIcon = null;
    target.mTvPostTitle = null;
    target.mFlImageContainer = null;
    target.mItemView = null;
    target.mPostHasVideo = null;
  }
}
