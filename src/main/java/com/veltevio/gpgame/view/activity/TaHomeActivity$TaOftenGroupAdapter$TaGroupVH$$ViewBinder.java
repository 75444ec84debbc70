/*
 * Binds a TaGroupVH's icon, name text and whole item view from source by id, and clears the three
 * fields on unbind.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaHomeActivity$TaOftenGroupAdapter$TaGroupVH$$ViewBinder<T extends com.veltevio.gpgame.view.activity.TaHomeActivity.TaOftenGroupAdapter.TaGroupVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_group_icon, "field 'mIvGroupIcon'");
    target.mIvGroupIcon = finder.castView(view, R.id.iv_group_icon, "field 'mIvGroupIcon'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName'");
    target.mTvGroupName = finder.castView(view, R.id.tv_group_name, "field 'mTvGroupName'");
    view = finder.findRequiredView(source, R.id.list_item, "field 'mItemView'");
    target.mItemView = view;
  }

  @Override
  public void unbind(T target) {
    target.mIvGroupIcon = null;
    target.mTvGroupName = null;
    target.mItemView = null;
  }
}
