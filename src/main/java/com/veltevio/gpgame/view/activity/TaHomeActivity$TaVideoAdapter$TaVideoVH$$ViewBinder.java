/*
 * Binds a TaVideoVH's thumbnail, title and item view by id from source, and nulls all three on
 * unbind.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaHomeActivity$TaVideoAdapter$TaVideoVH$$ViewBinder<T extends com.veltevio.gpgame.view.activity.TaHomeActivity.TaVideoAdapter.TaVideoVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video_thumb, "field 'mIvVideoThumb'");
    target.mIvVideoThumb = finder.castView(view, R.id.iv_video_thumb, "field 'mIvVideoThumb'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'mTvVideoTitle'");
    target.mTvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'mTvVideoTitle'");
    view = finder.findRequiredView(source, R.id.list_item, "field 'mItemView'");
    target.mItemView = view;
  }

  @Override
  public void unbind(T target) {
    target.mIvVideoThumb = null;
    target.mTvVideoTitle = null;
    target.mItemView = null;
  }
}
