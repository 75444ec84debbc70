/*
 * Connects the nine view fields of ContentAdapter.ContentVH to the child views with matching ids
 * in the source view, and unbind sets every one of them back to null so the holder stops
 * referencing the views. bind must run before any of these fields is read.
 */
package com.veltevio.gpgame.view.adapter.MyHomeActivityAdapters;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class ContentAdapter$ContentVH$$ViewBinder<T extends ContentAdapter.ContentVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a source that lacks one of these ids fails here and does not
    // leave a null field; mDivider, mMoreView and mActionBar are assigned without castView.
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // castView converts the found view to the field's declared type, using the quoted field name
    // in its error message.
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.action_bar_title, "field 'mTitle'"), R.id.action_bar_title, "field 'mTitle'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gridView, "field 'mGridView'"), R.id.gridView, "field 'mGridView'");
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
    target.mDetailCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_ta_home_detail_count, "field 'mDetailCount'"), R.id.tv_ta_home_detail_count, "field 'mDetailCount'");
    target.mMoreView = finder.findRequiredView(source, R.id.ll_more, "field 'mMoreView'");
    target.mEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'mEmpty'"), R.id.tv_empty, "field 'mEmpty'");
    target.mBarIcon = finder.castView((View) finder.findRequiredView(source, R.id.action_bar_icon, "field 'mBarIcon'"), R.id.action_bar_icon, "field 'mBarIcon'");
    target.mActionBar = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
  }

  @Override public void unbind(T target) {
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
