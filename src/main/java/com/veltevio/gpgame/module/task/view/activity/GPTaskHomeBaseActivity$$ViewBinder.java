/*
 * Connects the three views of the task home layout to target's fields by resource id. The string
 * passed to findRequiredView names the field in ButterKnife's error when a view is missing. unbind
 * sets the same three fields back to null.
 */
package com.veltevio.gpgame.module.task.view.activity;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

/** The view binder ButterKnife's annotation processor would generate for GPTaskHomeBaseActivity's @Bind fields. */
public class GPTaskHomeBaseActivity$$ViewBinder<T extends GPTaskHomeBaseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mPullView = finder.findRequiredView(source, R.id.gp_game_task_home_pull_view, "field 'mPullView'");
        target.mRecyclerView = finder.findRequiredView(source, R.id.gp_game_task_home_recycler_view, "field 'mRecyclerView'");
        target.mStateLayout = finder.findRequiredView(source, R.id.gp_game_task_home_state_layout, "field 'mStateLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mPullView = null;
        target.mRecyclerView = null;
        target.mStateLayout = null;
    }
}
