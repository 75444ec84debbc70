/*
 * Connects the six view fields of TaPostAdapter.TaPostVH (icon, title, image container, item view,
 * video marker and divider) to the views with those ids in the source, and unbind resets all six
 * to null. The icon and title go through castView to their declared types, while the other four
 * are assigned straight from the required lookup, which fails if the id is missing.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaPostAdapter$TaPostVH$$ViewBinder<T extends TaPostAdapter.TaPostVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvPostIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_post_icon, "field 'mIvPostIcon'"), R.id.iv_post_icon, "field 'mIvPostIcon'");
    target.mTvPostTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_post_title, "field 'mTvPostTitle'"), R.id.tv_post_title, "field 'mTvPostTitle'");
    target.mFlImageContainer = finder.findRequiredView(source, R.id.fl_icon, "field 'mFlImageContainer'");
    target.mItemView = finder.findRequiredView(source, R.id.list_item, "field 'mItemView'");
    target.mPostHasVideo = finder.findRequiredView(source, R.id.iv_post_has_video, "field 'mPostHasVideo'");
    target.divider = finder.findRequiredView(source, R.id.post_divider, "field 'divider'");
  }

  @Override public void unbind(T target) {
    target.mIvPostIcon = null;
    target.mTvPostTitle = null;
    target.mFlImageContainer = null;
    target.mItemView = null;
    target.mPostHasVideo = null;
    target.divider = null;
  }
}
