/*
 * Shows one honey record as a list row: its title, a receive-time line made of a resource label
 * followed by the formatted time, and the honey amount colored by its sign. The constructor binds
 * the views, so they are in place before bindData uses them.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.proto.TaskProto.HoneyRecord;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.TimeUtils;

/**
 * A holder that displays My honey item.
 */
public class MyHoneyViewHolder extends BaseItemHolder {
  @Bind(R.id.tv_task_title)
  TextView mTvTaskTitle;
  @Bind(R.id.tv_task_date)
  TextView mTvTaskDate;
  @Bind(R.id.tv_task_reward)
  TextView mTvTaskReward;
  @Bind(R.id.divider)
  ImageView mDivider;

  Context context;

  public MyHoneyViewHolder(View itemView, RecyclerView recyclerView) {
    super(itemView, recyclerView);
    context = itemView.getContext();
    // Runs after context is set and before any bindData call, so every bound field is non-null by
    // the time data is shown.
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bindData(Object... data) {
    HoneyRecord honey = (HoneyRecord) data[0];
    mTvTaskTitle.setText(honey.getTitle());
    mTvTaskDate.setText(StringUtils.format("%s%s",
        context.getString(R.string.gp_game_my_honey_receive_time), TimeUtils.formatTime(honey.getTime())));
    // Zero counts as a gain: 0 shows green as +0, while -5 shows orange as -5, because %d already
    // prints the minus sign.
    if (honey.getHoney() >= 0) {
      mTvTaskReward.setTextColor(context.getResources().getColor(
          R.color.gp_game_v200_standard_color_green));
      mTvTaskReward.setText(StringUtils.format("+%d", honey.getHoney()));
    } else {
      mTvTaskReward.setTextColor(context.getResources().getColor(
          R.color.gp_game_v200_standard_color_orange));
      mTvTaskReward.setText(StringUtils.format("%d", honey.getHoney()));
    }
  }

}
