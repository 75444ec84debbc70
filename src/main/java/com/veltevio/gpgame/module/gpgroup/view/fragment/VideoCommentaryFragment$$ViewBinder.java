/*
 * Binds the video commentary fragment's pull view, recycler view and state layout by ID into its
 * fields; unbind nulls all three.
 */
package com.veltevio.gpgame.module.gpgroup.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for VideoCommentaryFragment's @Bind and click annotations.
 */
public class VideoCommentaryFragment$$ViewBinder<T extends VideoCommentaryFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws on a missing ID, and castView throws on a wrong type, leaving
   * later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_video_pull_view, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.gp_game_group_video_pull_view, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.gp_game_group_video_recycler_view, "field 'mCommentaryRecyclerView'");
    target.mCommentaryRecyclerView = finder.castView(view, R.id.gp_game_group_video_recycler_view, "field 'mCommentaryRecyclerView'");
    view = finder.findRequiredView(source, R.id.gp_game_group_video_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.gp_game_group_video_state_layout, "field 'mStateLayout'");
  }

  /**
   * Only the three fields are reset, since bind attached no listeners.
   */
  @Override public void unbind(T target) {
    target.mPullView = null;
    target.mCommentaryRecyclerView = null;
    target.mStateLayout = null;
  }
}
