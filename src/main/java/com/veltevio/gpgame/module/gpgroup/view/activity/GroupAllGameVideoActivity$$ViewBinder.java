/*
 * Connects a GroupAllGameVideoActivity to four views in its layout: title bar, recycler list, pull
 * view and state layout. bind resolves each by its resource id from source and casts it to the
 * declared widget class; unbind sets the same fields back to null.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.view.widget.GPGameStateLayout;
import com.veltevio.gpgame.view.widget.GPGameTitleBar;
import com.veltevio.gpgame.view.widget.list.GPPullView;
import com.veltevio.gpgame.view.widget.recycler.GPRecyclerView;

public class GroupAllGameVideoActivity$$ViewBinder<T extends GroupAllGameVideoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong class raises an error that names the field; the fields
   * before it are already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBar = (GPGameTitleBar) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_all_game_title_bar, "field 'mTitleBar'"), R.id.gp_game_group_all_game_title_bar, "field 'mTitleBar'");
    target.mAllGameRecyclerView = (GPRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_all_game_recycler_view, "field 'mAllGameRecyclerView'"), R.id.gp_game_group_all_game_recycler_view, "field 'mAllGameRecyclerView'");
    target.mPullView = (GPPullView) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_all_game_pull_view, "field 'mPullView'"), R.id.gp_game_group_all_game_pull_view, "field 'mPullView'");
    target.mStateLayout = (GPGameStateLayout) finder.castView((View) finder.findRequiredView(source, R.id.gp_game_group_all_game_state_layout, "field 'mStateLayout'"), R.id.gp_game_group_all_game_state_layout, "field 'mStateLayout'");
  }

  /**
   * Dropping the references lets the views be freed; the activity must not use these fields until
   * a new bind.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mAllGameRecyclerView = null;
    target.mPullView = null;
    target.mStateLayout = null;
  }
}
