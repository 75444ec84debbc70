/*
 * Wires MyHoneyViewHolder's four view fields to the row's views by resource id, and clears them
 * again on unbind. bind must run before the holder touches those fields, and unbind drops the
 * references so the views can be released.
 */
package com.veltevio.gpgame.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class MyHoneyViewHolder$$ViewBinder<T extends MyHoneyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: a missing id, or a view of the wrong type, throws with the quoted
   * field name in the message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'mTvTaskTitle'");
    target.mTvTaskTitle = finder.castView(view, R.id.tv_task_title, "field 'mTvTaskTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_date, "field 'mTvTaskDate'");
    target.mTvTaskDate = finder.castView(view, R.id.tv_task_date, "field 'mTvTaskDate'");
    view = finder.findRequiredView(source, R.id.tv_task_reward, "field 'mTvTaskReward'");
    target.mTvTaskReward = finder.castView(view, R.id.tv_task_reward, "field 'mTvTaskReward'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.divider, "field 'mDivider'");
  }

  @Override public void unbind(T target) {
    target.mTvTaskTitle = null;
    target.mTvTaskDate = null;
    target.mTvTaskReward = null;
    target.mDivider = null;
  }
}
