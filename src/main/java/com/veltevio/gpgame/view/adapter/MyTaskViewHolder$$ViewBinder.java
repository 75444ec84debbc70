/*
 * Wires MyTaskViewHolder's fourteen view fields to the views of a task row by resource id, and
 * clears them on unbind. The holder's state methods toggle these views and set click listeners on
 * them, so every field must be bound before bindData runs.
 */
package com.veltevio.gpgame.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.veltevio.gpgame.R;

public class MyTaskViewHolder$$ViewBinder<T extends MyTaskViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if the row layout lacks any of these ids, or a view is not of its
   * field's type, binding throws and names the field in the message. An id renamed in the layout
   * therefore fails here, not later as a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_task_list_title, "field 'mListTitleLayout'");
    // Stored without castView because the field is a plain View, so a view of any type with this
    // id is accepted.
    target.mListTitleLayout = view;
    view = finder.findRequiredView(source, R.id.tv_task_header_title, "field 'mTvTaskHeaderTitle'");
    target.mTvTaskHeaderTitle = finder.castView(view, R.id.tv_task_header_title, "field 'mTvTaskHeaderTitle'");
    view = finder.findRequiredView(source, R.id.iv_task_icon, "field 'mIvTaskIcon'");
    target.mIvTaskIcon = finder.castView(view, R.id.iv_task_icon, "field 'mIvTaskIcon'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'mTvTaskTitle'");
    target.mTvTaskTitle = finder.castView(view, R.id.tv_task_title, "field 'mTvTaskTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_desc, "field 'mTvTaskDesc'");
    target.mTvTaskDesc = finder.castView(view, R.id.tv_task_desc, "field 'mTvTaskDesc'");
    view = finder.findRequiredView(source, R.id.tv_task_reward, "field 'mTvTaskReward'");
    target.mTvTaskReward = finder.castView(view, R.id.tv_task_reward, "field 'mTvTaskReward'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = finder.castView(view, R.id.divider, "field 'mDivider'");
    view = finder.findRequiredView(source, R.id.tv_task_state_text, "field 'mTvTaskStateText'");
    target.mTvTaskStateText = finder.castView(view, R.id.tv_task_state_text, "field 'mTvTaskStateText'");
    view = finder.findRequiredView(source, R.id.iv_task_finish, "field 'mIvTaskFinish'");
    target.mIvTaskFinish = finder.castView(view, R.id.iv_task_finish, "field 'mIvTaskFinish'");
    view = finder.findRequiredView(source, R.id.layout_task_state, "field 'mLayoutTaskState'");
    target.mLayoutTaskState = finder.castView(view, R.id.layout_task_state, "field 'mLayoutTaskState'");
    view = finder.findRequiredView(source, R.id.tv_task_finish_count, "field 'mTvTaskFinishCount'");
    target.mTvTaskFinishCount = finder.castView(view, R.id.tv_task_finish_count, "field 'mTvTaskFinishCount'");
    view = finder.findRequiredView(source, R.id.layout_task_state_with_count, "field 'mLayoutTaskStateWithCount'");
    target.mLayoutTaskStateWithCount = finder.castView(view, R.id.layout_task_state_with_count, "field 'mLayoutTaskStateWithCount'");
    view = finder.findRequiredView(source, R.id.rl_task_item, "field 'mTaskItem'");
    // A plain View field as well; the holder only sets click listeners on it, so no cast is
    // needed.
    target.mTaskItem = view;
    view = finder.findRequiredView(source, R.id.tv_task_level, "field 'mTaskLevel'");
    target.mTaskLevel = finder.castView(view, R.id.tv_task_level, "field 'mTaskLevel'");
  }

  /**
   * Clears every field that bind set, so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.mListTitleLayout = null;
    target.mTvTaskHeaderTitle = null;
    target.mIvTaskIcon = null;
    target.mTvTaskTitle = null;
    target.mTvTaskDesc = null;
    target.mTvTaskReward = null;
    target.mDivider = null;
    target.mTvTaskStateText = null;
    target.mIvTaskFinish = null;
    target.mLayoutTaskState = null;
    target.mTvTaskFinishCount = null;
    target.mLayoutTaskStateWithCount = null;
    target.mTaskItem = null;
    target.mTaskLevel = null;
  }
}
