/*
 * Fills four view fields of the user video and hot post screen. bind finds the state layout, title
 * bar, pull view and recycler view by ID and casts each into the target, and unbind nulls all
 * four.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for GroupUserVideoAndHotPostActivity's @Bind and click annotations.
 */
public class GroupUserVideoAndHotPostActivity$$ViewBinder<T extends GroupUserVideoAndHotPostActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in order, and the first missing or wrongly typed view aborts the rest.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_user_video_and_hot_post_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.gp_game_group_user_video_and_hot_post_state_layout, "field 'mStateLayout'");
    view = finder.findRequiredView(source, R.id.gp_game_group_user_video_and_hot_post_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.gp_game_group_user_video_and_hot_post_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.gp_game_group_user_video_and_hot_post_pull_view, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.gp_game_group_user_video_and_hot_post_pull_view, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.gp_game_group_user_video_and_hot_post_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.gp_game_group_user_video_and_hot_post_recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Only fields are cleared, since bind set nothing else.
   */
  @Override public void unbind(T target) {
    target.mStateLayout = null;
    target.mTitleBar = null;
    target.mPullView = null;
    target.mRecyclerView = null;
  }
}
