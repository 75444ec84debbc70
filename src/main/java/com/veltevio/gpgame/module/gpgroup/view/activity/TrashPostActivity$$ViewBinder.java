/*
 * Looks up the activity's title bar, recycler view, pull view and state layout by resource id in
 * the given source and stores each in the matching field of the target. `unbind` clears the same
 * four fields.
 */
package com.veltevio.gpgame.module.gpgroup.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class TrashPostActivity$$ViewBinder<T extends TrashPostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` throws if the id is absent, naming the quoted field, so the fields
    // assigned before it stay set and the ones after it stay unset.
    view = finder.findRequiredView(source, R.id.gp_game_post_trash_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.gp_game_post_trash_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.gp_game_post_trash_recycler_view, "field 'mTrashRecyclerView'");
    target.mTrashRecyclerView = finder.castView(view, R.id.gp_game_post_trash_recycler_view, "field 'mTrashRecyclerView'");
    view = finder.findRequiredView(source, R.id.gp_game_post_trash_pull_view, "field 'mPullView'");
    target.mPullView = finder.castView(view, R.id.gp_game_post_trash_pull_view, "field 'mPullView'");
    view = finder.findRequiredView(source, R.id.gp_game_post_trash_state_layout, "field 'mStateLayout'");
    target.mStateLayout = finder.castView(view, R.id.gp_game_post_trash_state_layout, "field 'mStateLayout'");
  }

  @Override public void unbind(T target) {
    // Setting every field to null lets the target drop its view references.
    target.mTitleBar = null;
    target.mTrashRecyclerView = null;
    target.mPullView = null;
    target.mStateLayout = null;
  }
}
