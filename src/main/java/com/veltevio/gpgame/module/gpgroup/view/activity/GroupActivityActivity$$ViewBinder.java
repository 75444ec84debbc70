/*
 * Wires the title bar, recycler list, state layout and pull view of a GroupActivityActivity to
 * their fields, then clears them. bind looks each view up by resource id in source through the
 * finder and casts it to the field's widget type; unbind nulls the same four fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

public class GroupActivityActivity$$ViewBinder<T extends GroupActivityActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the field if the id is missing from source or the view
   * has another type, so binding stops at the first bad one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBar = (GPGameTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_activity_title_bar, "field 'mTitleBar'"), R.id.gp_game_group_activity_title_bar, "field 'mTitleBar'");
    target.mGroupActivityRecyclerView = (GPRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_activity_recycler_view, "field 'mGroupActivityRecyclerView'"), R.id.gp_game_group_activity_recycler_view, "field 'mGroupActivityRecyclerView'");
    target.mStateLayout = (GPGameStateLayout) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_activity_state_layout, "field 'mStateLayout'"), R.id.gp_game_group_activity_state_layout, "field 'mStateLayout'");
    target.mPullView = (GPPullView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_activity_pull_view, "field 'mPullView'"), R.id.gp_game_group_activity_pull_view, "field 'mPullView'");
  }

  /**
   * Afterwards the target holds no view references, so code must not touch these fields until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mGroupActivityRecyclerView = null;
    target.mStateLayout = null;
    target.mPullView = null;
  }
}
