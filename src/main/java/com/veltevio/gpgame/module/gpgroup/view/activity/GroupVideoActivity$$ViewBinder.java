/*
 * Binds the video screen's title bar, view pager and tab layout by ID into the target's fields,
 * each cast to the field's type; unbind nulls all three.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for GroupVideoActivity's @Bind and click annotations.
 */
public class GroupVideoActivity$$ViewBinder<T extends GroupVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A failing lookup stops bind with an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_video_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.gp_game_group_video_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.gp_game_group_video_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.gp_game_group_video_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.gp_game_group_video_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.gp_game_group_video_tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
