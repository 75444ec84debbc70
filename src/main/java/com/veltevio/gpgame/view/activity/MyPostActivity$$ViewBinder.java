/*
 * Binds MyPostActivity's action bar and content placeholder. Six required views are found by id in
 * source and cast to the types of the activity's fields, and unbind clears the same six fields. No
 * click handlers are bound here.
 */
package com.veltevio.gpgame.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for MyPostActivity's @Bind and click annotations.
 */
public class MyPostActivity$$ViewBinder<T extends MyPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; it only carries the found view into the cast on the
    // next line.
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'mIvMore'");
    target.mIvMore = finder.castView(view, R.id.iv_more, "field 'mIvMore'");
    // The placeholder is bound like the others, so a layout without it fails binding even if
    // nothing is ever put in it.
    view = finder.findRequiredView(source, R.id.fragment_placeholder, "field 'mFragmentPlaceholder'");
    target.mFragmentPlaceholder = finder.castView(view, R.id.fragment_placeholder, "field 'mFragmentPlaceholder'");
    view = finder.findRequiredView(source, R.id.action_bar_my_draft, "field 'mActionBarMyDraft'");
    target.mActionBarMyDraft = finder.castView(view, R.id.action_bar_my_draft, "field 'mActionBarMyDraft'");
    view = finder.findRequiredView(source, R.id.action_bar_my_favourite, "field 'mActionBarMyFavourite'");
    target.mActionBarMyFavourite = finder.castView(view, R.id.action_bar_my_favourite, "field 'mActionBarMyFavourite'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
  }

  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mIvMore = null;
    target.mFragmentPlaceholder = null;
    target.mActionBarMyDraft = null;
    target.mActionBarMyFavourite = null;
    target.mActionBarTitle = null;
  }
}
