/*
 * Binds the icon, name and item-view fields of TaOftenGroupAdapter.TaGroupVH to the views with
 * matching ids in the source, and unbind nulls all three. Each lookup is required, so a layout
 * missing one of these ids fails in bind and does not leave a null field.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaOftenGroupAdapter$TaGroupVH$$ViewBinder<T extends TaOftenGroupAdapter.TaGroupVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvGroupIcon = finder.castView((View) finder.findRequiredView(source, R.id.iv_group_icon, "field 'mIvGroupIcon'"), R.id.iv_group_icon, "field 'mIvGroupIcon'");
    target.mTvGroupName = finder.castView((View) finder.findRequiredView(source, R.id.tv_group_name, "field 'mTvGroupName'"), R.id.tv_group_name, "field 'mTvGroupName'");
    target.mItemView = finder.findRequiredView(source, R.id.list_item, "field 'mItemView'");
  }

  @Override public void unbind(T target) {
    target.mIvGroupIcon = null;
    target.mTvGroupName = null;
    target.mItemView = null;
  }
}
