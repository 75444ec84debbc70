/*
 * Binds the nine view fields of a ContentVH holder to views found by id in source, and nulls them
 * again on unbind. Every lookup is required, so the holder's layout must contain all nine ids,
 * including the action bar, its title and icon, a grid view and a list view.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TaHomeActivity$ContentAdapter$ContentVH$$ViewBinder<T extends com.veltevio.gpgame.view.activity.TaHomeActivity.ContentAdapter.ContentVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.action_bar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridView, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_ta_home_detail_count, "field 'mDetailCount'");
    target.mDetailCount = finder.castView(view, R.id.tv_ta_home_detail_count, "field 'mDetailCount'");
    view = finder.findRequiredView(source, R.id.ll_more, "field 'mMoreView'");
    target.mMoreView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.tv_empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.action_bar_icon, "field 'mBarIcon'");
    target.mBarIcon = finder.castView(view, R.id.action_bar_icon, "field 'mBarIcon'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = view;
  }

  @Override
  public void unbind(T target) {
    target.mDivider = null;
    target.mTitle = null;
    target.mGridView = null;
    target.mListView = null;
    target.mDetailCount = null;
    target.mMoreView = null;
    target.mEmpty = null;
    target.mBarIcon = null;
    target.mActionBar = null;
  }
}
