/*
 * Binds the recommend fragment's state layout, pull view and recycler view by ID into its fields,
 * each cast to the field's type; unbind nulls the three.
 */
package com.veltevio.gpgame.module.gpgroup.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veltevio.gpgame.R;

/**
 * The binder ButterKnife's processor would make for MainGroupRecommendFragment's @Bind and click annotations.
 */
public class MainGroupRecommendFragment$$ViewBinder<T extends MainGroupRecommendFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required; the first missing or mistyped view stops bind with an error naming
   * the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_state_layout, "field 'mGPStateLayout'");
    target.mGPStateLayout = finder.castView(view, R.id.gp_game_group_recommend_state_layout, "field 'mGPStateLayout'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_gp_pull_view, "field 'mGPPullView'");
    target.mGPPullView = finder.castView(view, R.id.gp_game_group_recommend_gp_pull_view, "field 'mGPPullView'");
    view = finder.findRequiredView(source, R.id.gp_game_group_recommend_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.gp_game_group_recommend_recycler_view, "field 'mRecyclerView'");
  }

  /**
   * Afterwards the three fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mGPStateLayout = null;
    target.mGPPullView = null;
    target.mRecyclerView = null;
  }
}
