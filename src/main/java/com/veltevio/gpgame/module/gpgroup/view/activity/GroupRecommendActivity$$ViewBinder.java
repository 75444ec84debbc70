/*
 * Binds a single view, the title bar, by ID into the target's mTitleBar; unbind resets it to null.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for GroupRecommendActivity's @Bind and click annotations.
 */
public class GroupRecommendActivity$$ViewBinder<T extends GroupRecommendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookup throws when the title bar ID is missing from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_activity_group_recommend_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.gp_game_activity_group_recommend_title_bar, "field 'mTitleBar'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
  }
}
