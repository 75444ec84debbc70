/*
 * Shows one task row: an optional section header, the title (with current/total progress when
 * flagged), the description, reward, icon and a level badge, plus a state area chosen by the
 * task's state code. For unfinished tasks, the row and its button open the screen where the task
 * can be done. For a task with a claimable reward, the button sends a reward request and, on
 * success, reloads the task list and redraws the whole adapter. Because holders are reused, every
 * state path first calls resetTaskState so views and listeners from a previous row do not carry
 * over.
 */
package com.veltevio.gpgame.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.TaskListItem;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.proto.TaskProto.TaskId;
import com.veltevio.gpgame.proto.TaskProto.TaskInfo;
import com.veltevio.gpgame.request.TaskRequest;
import com.veltevio.gpgame.utils.TaskListHelper;
import com.veltevio.gpgame.view.activity.BaseActivity;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.module.account.view.activity.MyDetailSetSignatureActivity;
import com.veltevio.gpgame.module.account.view.activity.MyInfoActivity;
import com.veltevio.gpgame.module.account.view.activity.SetUserInfoActivity;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.pay.api.IGPSDKRechargeObsv;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.view.activity.GPH5GameActivity;
import com.veltevio.gpgame.view.activity.GPMainActivity;
import com.veltevio.gpgame.view.widget.BaseItemHolder;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.prefs.PrefsUtils;
import com.xxlib.utils.widget.RoundView;

/**
 * A holder that displays a task list item.
 */
public class MyTaskViewHolder extends BaseItemHolder {

  /**
   * Taken from the item view. It is used to start activities and read resources, and, when it is a
   * BaseActivity, to show and hide the loading indicator.
   */
  Context context;

  // List title
  @Bind(R.id.layout_task_list_title)
  View mListTitleLayout;
  @Bind(R.id.tv_task_header_title)
  TextView mTvTaskHeaderTitle;

  @Bind(R.id.rl_task_item)
  View mTaskItem;

  // Task icon
  @Bind(R.id.iv_task_icon)
  GPImageView mIvTaskIcon;

  // Task title and description
  @Bind(R.id.tv_task_title)
  TextView mTvTaskTitle;
  @Bind(R.id.tv_task_desc)
  TextView mTvTaskDesc;
  @Bind(R.id.tv_task_level)
  RoundView mTaskLevel;

  // Task reward
  @Bind(R.id.tv_task_reward)
  TextView mTvTaskReward;
  @Bind(R.id.divider)
  ImageView mDivider;

  // Task state
  @Bind(R.id.tv_task_state_text)
  TextView mTvTaskStateText;
  @Bind(R.id.iv_task_finish)
  ImageView mIvTaskFinish;
  @Bind(R.id.layout_task_state)
  RelativeLayout mLayoutTaskState;
  @Bind(R.id.tv_task_finish_count)
  TextView mTvTaskFinishCount;
  @Bind(R.id.layout_task_state_with_count)
  LinearLayout mLayoutTaskStateWithCount;

  public MyTaskViewHolder(View itemView, RecyclerView recyclerView) {
    super(itemView, recyclerView);
    context = itemView.getContext();
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void bindData(Object... data) {
    // bindData expects two arguments, a TaskListItem and then a Boolean; fewer arguments or other
    // types throw at these casts.
    TaskListItem task = (TaskListItem) data[0];
    boolean hightColor = (Boolean) data[1];

    // A null or empty header hides the header row, so only items that carry a headerTitle start a
    // new section.
    if (TextUtils.isEmpty(task.headerTitle)) {
      mListTitleLayout.setVisibility(View.GONE);
    } else {
      mListTitleLayout.setVisibility(View.VISIBLE);
      mTvTaskHeaderTitle.setText(task.headerTitle);
    }

    TaskInfo taskEntity = task.taskInfo;

    // The plain title is set first and overwritten only when progressFlag is 1: title Post with
    // current 2 and total 5 becomes Post（2/5）, with full-width parentheses.
    mTvTaskTitle.setText(taskEntity.getTitle());
    // Append the progress as (current/total)
    if (taskEntity.getProgressFlag() == 1) {
      mTvTaskTitle.setText(
          StringUtils.format("%s（%d/%d）", taskEntity.getTitle(), taskEntity.getCurrentCount(),
              taskEntity.getTotalCount()));
    }
    mTvTaskDesc.setText(taskEntity.getDesc());
    mTvTaskReward.setText(String.format("%s", taskEntity.getReward()));

    mIvTaskIcon.setImage(taskEntity.getIcon().getUrl(), ImageOptions.getDefault());

    // Set the display status
    switch (taskEntity.getState()) {
      // Not finished
      case 0:
        applyTaskAction(taskEntity.getTaskId());
        break;

      // Finished
      case 1:
        showFinishedState();
        break;

      // Can reward
      case 2:
        showRewardState(task);
        break;

      // Unfinished with total
      case 3:
        showCountState(taskEntity.getCurrentCount());
        break;

      // Any other state code leaves the state views as the previous row set them, since
      // resetTaskState is reached only through the four cases above.
      default:
        break;
    }

    // The badge is made visible first so that a reused holder whose last row hid it shows it
    // again; only task ids outside the v1 to v7 groups hide it.
    mTaskLevel.setVisibility(View.VISIBLE);
    switch (taskEntity.getTaskId()) {
      case XXBBSTaskId_dianzan_v1:
      case XXBBSTaskId_fans_v1:
      case XXBBSTaskId_best_tie_v1:
      case XXBBSTaskId_medal_v1:
        mTaskLevel.setText("v1");
        break;
      case XXBBSTaskId_dianzan_v2:
      case XXBBSTaskId_fans_v2:
      case XXBBSTaskId_best_tie_v2:
      case XXBBSTaskId_medal_v2:
        mTaskLevel.setText("v2");
        break;
      case XXBBSTaskId_dianzan_v3:
      case XXBBSTaskId_fans_v3:
      case XXBBSTaskId_best_tie_v3:
        mTaskLevel.setText("v3");
        break;
      case XXBBSTaskId_dianzan_v4:
      case XXBBSTaskId_fans_v4:
      case XXBBSTaskId_best_tie_v4:
        mTaskLevel.setText("v4");
        break;
      case XXBBSTaskId_best_tie_v5:
        mTaskLevel.setText("v5");
        break;
      case XXBBSTaskId_best_tie_v6:
        mTaskLevel.setText("v6");
        break;
      case XXBBSTaskId_best_tie_v7:
        mTaskLevel.setText("v7");
        break;
      default:
        // INVISIBLE rather than GONE, so the badge still takes its space and the row keeps the
        // same layout with or without a level.
        mTaskLevel.setVisibility(View.INVISIBLE);
    }

  }

  /**
   * Hides both state containers, the finish icon and the button, and removes both click listeners.
   * Each state method calls this first, so the row starts from the same blank state whatever the
   * reused holder showed before.
   */
  private void resetTaskState() {
    mLayoutTaskState.setVisibility(View.INVISIBLE);
    mLayoutTaskStateWithCount.setVisibility(View.INVISIBLE);
    mIvTaskFinish.setVisibility(View.INVISIBLE);
    mTvTaskStateText.setVisibility(View.INVISIBLE);
    mTaskItem.setOnClickListener(null);
    mTvTaskStateText.setOnClickListener(null);
  }

  /**
   * Finished: only the finish icon inside the state layout is shown, and with the listeners
   * cleared, tapping the row does nothing.
   */
  private void showFinishedState() {
    resetTaskState();
    mLayoutTaskState.setVisibility(View.VISIBLE);
    mIvTaskFinish.setVisibility(View.VISIBLE);
  }

  /**
   * Shows the count container with the current count, so 3 becomes "+ 3"; mLayoutTaskState stays
   * hidden.
   */
  private void showCountState(int count) {
    resetTaskState();

    mLayoutTaskStateWithCount.setVisibility(View.VISIBLE);
    mTvTaskFinishCount.setText(StringUtils.format("+ %d", count));
  }


  /**
   * Each listener is created once per holder and shared by the row and its button, so binding
   * another row only swaps references.
   */
  View.OnClickListener listenerBindPhone = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ViewJumpManager.openPhoneBind(context, 2);
    }
  };
  View.OnClickListener listenerUploadHeadPic = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      context.startActivity(new Intent(context, SetUserInfoActivity.class));
    }
  };
  View.OnClickListener listenerChangeNickname = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      context.startActivity(new Intent(context, MyInfoActivity.class));
    }
  };
  View.OnClickListener listenerRecharge = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The observer is null, so the recharge result is not reported back to this holder.
      ViewJumpManager.ensureLoginThenRecharge(context, (IGPSDKRechargeObsv) null, 0);
    }
  };
  View.OnClickListener listenerAddGroup = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      GroupViewJumper.openGroupRecommend();
    }
  };
  View.OnClickListener listenerPostTie = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      GroupViewJumper.openPublishPost(null, false, false);
    }
  };
  View.OnClickListener listenerShareTie = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ShareUtils.shareApp();
    }
  };
  View.OnClickListener listenerSetSignature = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      context.startActivity(new Intent(context, MyDetailSetSignatureActivity.class));
    }
  };
  View.OnClickListener listenerDownloadGame = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      context.startActivity(new Intent(context, GPMainActivity.class));
    }
  };
  View.OnClickListener listenerUploadGame = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      context.startActivity(new Intent(context, GPH5GameActivity.class));
    }
  };

  /**
   * Reward state: an orange button with fixed text. The row itself gets no listener, so only the
   * button starts a claim.
   */
  private void showRewardState(TaskListItem task) {
    resetTaskState();

    mLayoutTaskState.setVisibility(View.VISIBLE);
    mTvTaskStateText.setVisibility(View.VISIBLE);
    mTvTaskStateText.setBackgroundResource(R.drawable.gp_game_btn_orange_selector);
    mTvTaskStateText.setText("领取奖励");
    // The tag is set on every bind, so it always holds the item this reused holder currently
    // shows.
    mTvTaskStateText.setTag(task);
    mTvTaskStateText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The task to claim is carried in the view's tag
        claimReward((TaskListItem) v.getTag());
      }
    });
  }

  /**
   * Unfinished tasks get a blue do-task button. The task id picks which screen opens, and the same
   * listener goes on both the row and the button so either tap works.
   */
  private void applyTaskAction(final TaskId taskId) {
    resetTaskState();
    mLayoutTaskState.setVisibility(View.VISIBLE);
    mTvTaskStateText.setVisibility(View.VISIBLE);
    mTvTaskStateText.setText(R.string.gp_game_do_task);
    mTvTaskStateText.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);

    switch (taskId) {
      case XXBBSTaskId_First_Bind_phone:
        mTaskItem.setOnClickListener(listenerBindPhone);
        mTvTaskStateText.setOnClickListener(listenerBindPhone);
        break;
      case XXBBSTaskId_First_Up_Head_Pic:
        mTaskItem.setOnClickListener(listenerUploadHeadPic);
        mTvTaskStateText.setOnClickListener(listenerUploadHeadPic);
        break;
      case XXBBSTaskId_First_Change_Nickname:
        mTaskItem.setOnClickListener(listenerChangeNickname);
        mTvTaskStateText.setOnClickListener(listenerChangeNickname);
        break;
      case XXBBSTaskId_First_Recharge_gp_coin:
        mTaskItem.setOnClickListener(listenerRecharge);
        mTvTaskStateText.setOnClickListener(listenerRecharge);
        break;
      // Adding a group and posting a comment both lead to the group recommendations.
      case XXBBSTaskId_first_add_group:
      case XXBBSTaskId_first_post_comment:
        mTaskItem.setOnClickListener(listenerAddGroup);
        mTvTaskStateText.setOnClickListener(listenerAddGroup);
        break;
      case XXBBSTaskId_first_post_tie:
      case XXBBSTaskId_post_tie:
        mTaskItem.setOnClickListener(listenerPostTie);
        mTvTaskStateText.setOnClickListener(listenerPostTie);
        break;
      // Sharing, commenting and liking all call ShareUtils.shareApp.
      case XXBBSTaskId_share_tie:
      case XXBBSTaskId_post_comment:
      case XXBBSTaskId_add_dianzan:
        mTaskItem.setOnClickListener(listenerShareTie);
        mTvTaskStateText.setOnClickListener(listenerShareTie);
        break;
      case XXBBSTaskId_first_set_signature:
        mTaskItem.setOnClickListener(listenerSetSignature);
        mTvTaskStateText.setOnClickListener(listenerSetSignature);
        break;
      case XXBBSTaskId_DownLoad_Game:
        mTaskItem.setOnClickListener(listenerDownloadGame);
        mTvTaskStateText.setOnClickListener(listenerDownloadGame);
        break;
      case XXBBSTaskId_upload_game:
        mTaskItem.setOnClickListener(listenerUploadGame);
        mTvTaskStateText.setOnClickListener(listenerUploadGame);
        break;
      // Ids with no screen to open get a grey button with fixed text and no listeners, so tapping
      // does nothing.
      default:
        mTvTaskStateText.setText("未完成");
        mTaskItem.setOnClickListener(null);
        mTvTaskStateText.setOnClickListener(null);
        mTvTaskStateText.setBackgroundResource(R.drawable.gp_game_btn_grey);
        break;
    }

  }

  /**
   * Shows the loading indicator only when the context is a BaseActivity. It then sends the claim
   * with the task's numeric id and the int read from the GET_TASK_LIST_TIMESTAMP preference. The
   * loading is hidden either in the callback or right after a false return.
   */
  private void claimReward(TaskListItem task) {
    final BaseActivity baseActivity;
    if (context instanceof BaseActivity) {
      baseActivity = (BaseActivity) context;
      baseActivity.showLoading();
    } else {
      baseActivity = null;
    }

    int timestamp = PrefsUtils.getInt("GET_TASK_LIST_TIMESTAMP");
    boolean ret = TaskRequest.getTaskReward(task.taskInfo.getTaskId().getNumber(), timestamp,
        new TaskRequest.OnRewardListener() {
          @Override
          public void onResult(int errorCode) {
            if (baseActivity != null) {
              baseActivity.hideLoading();
            }
            // An errorCode of 0 means success and reloads the list so the claimed task's new state
            // shows; any other code only shows a retry toast and leaves the row as it is.
            if (errorCode == 0) {
              ToastUtils.show("领取成功");
              refreshTaskList();
            } else {
              ToastUtils.show("领取失败，请稍后重试");
            }
          }
        });

    // A false return is treated as no network: the loading is hidden here and a no-network toast
    // is shown.
    if (!ret) {
      if (baseActivity != null) {
        baseActivity.hideLoading();
      }
      ToastUtils.show(R.string.gp_game_no_net);
    }
  }

  /**
   * Reloads the task list, showing the loading state meanwhile.
   */
  final void refreshTaskList() {
    final BaseActivity baseActivity;
    if (context instanceof BaseActivity) {
      baseActivity = (BaseActivity) context;
      baseActivity.showLoading();
    } else {
      baseActivity = null;
    }
    TaskListHelper.refresh(new TaskListHelper.OnRefreshListener() {
      @Override
      public void onRefreshed(boolean result) {
        if (baseActivity != null) {
          baseActivity.hideLoading();
        }
        // Redraws every row because the holder cannot tell which rows changed; this runs whether
        // result is true or false.
        getRecyclerView().getAdapter().notifyDataSetChanged();
      }
    });
  }

}
