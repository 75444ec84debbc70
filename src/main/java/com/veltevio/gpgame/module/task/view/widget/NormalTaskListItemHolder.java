/*
 * Fills a task row from a Trial's ConfigItem and keeps it current. bind copies the game icon,
 * name, description, honey amount and progress into the views. onHoneyTaskEvent swaps in a newer
 * ConfigItem with the same id and rebinds. The held trial is shared by bind, onClick and the event
 * handler, and stays null until a bind with non-null info, so clicks before then do nothing.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.engine.usercenter.PhoneBindCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.module.task.model.Trial;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One task row. Once a task is bound, clicking it routes by the task's keyId and always reports event 6102. The
 * constructor registers it with EventBus, so release() must be called when the holder is
 * discarded.
 */
public class NormalTaskListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    public GPImageView icon;
    public GPTaskButton taskButton;
    public TextView title;
    public TextView desc;
    public TextView honeyCount;
    public TextView schedule;
    /**
     * Last trial accepted by bind; it is left unchanged when bind receives null or a trial whose
     * info is null.
     */
    private Trial trial;

    public NormalTaskListItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        icon = (GPImageView) itemView.findViewById(R.id.gp_game_task_normal_task_list_item_icon);
        taskButton = (GPTaskButton) itemView.findViewById(R.id.gp_game_task_normal_task_list_item_btn);
        title = (TextView) itemView.findViewById(R.id.gp_game_task_normal_task_list_item_title);
        desc = (TextView) itemView.findViewById(R.id.gp_game_task_normal_task_list_item_desc);
        honeyCount = (TextView) itemView.findViewById(R.id.gp_game_task_normal_task_list_item_honey_count);
        schedule = (TextView) itemView.findViewById(R.id.gp_game_task_normal_task_list_item_task_schedule);
        itemView.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Null input, or a trial without info, returns without touching any view, so the row keeps
     * whatever it showed before.
     */
    public void bind(Trial trial) {
        if (trial != null && trial.getInfo() != null) {
            this.trial = trial;
            ConfigProto.ConfigItem item = trial.getInfo();
            icon.loadImage(item.getGame().getIconUrl(), ImageOptions.getDefault());
            taskButton.setTask(item, trial.getTrialId());
            // Empty name or description set an empty string rather than skipping the view, so a
            // recycled row never keeps an earlier task's text.
            if (!TextUtils.isEmpty(item.getName())) {
                title.setText(item.getName());
            } else {
                title.setText("");
            }
            if (!TextUtils.isEmpty(item.getDescription())) {
                desc.setText(item.getDescription());
            } else {
                desc.setText("");
            }
            honeyCount.setText(context.getString(R.string.gp_game_task_honey_count, item.getAmount()));
            // Progress text is shown only for a positive total: a total of 5 with progress 2
            // passes 2 and 5 to the format string, while a total of 0 clears the text.
            if (item.getTotalProgress() > 0) {
                schedule.setText(StringUtils.toDisplayText(context.getString(R.string.gp_game_task_schedule, item.getProgress(), item.getTotalProgress())));
            } else {
                schedule.setText("");
            }
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks on a row that was never bound with valid info.
        if (trial == null || trial.getInfo() == null) {
            return;
        }
        long keyId = trial.getInfo().getId();
        if (keyId == 101) {
            ViewJumpManager.openSimpleWebView(context, trial.getInfo().getName(), trial.getInfo().getJumpUrl());
        } else if (keyId == 102) {
            // With no stored phone number the bind flow starts; its callback ignores the result
            // and re-queries task 102 only if the list manager still holds that task in state 1.
            // With a number present, the phone-bind screen is opened with mode 2 instead.
            if (TextUtils.isEmpty(UserInfoManager.getUserInfo().getPhoneNum())) {
                UserCenterEngine.getInstance().startPhoneBind(context, new PhoneBindCallback() {
                    @Override
                    public void onResult(int result) {
                        ConfigProto.ConfigItem bindPhone = TaskListManager.getInstance().getTask(102);
                        if (bindPhone != null &&
                                bindPhone.getState() == 1) {
                            TaskReportManager.getInstance().queryTaskState(102, false);
                        }
                    }
                });
            } else {
                ViewJumpManager.openPhoneBind(context, 2);
            }
        } else if (keyId == 103) {
            ViewJumpManager.openMainTab(context, 0);
        } else if (keyId == 104) {
            ViewJumpManager.openMyInfo(context);
        } else if (keyId == 105) {
            // keyId 105 and 106 both share the app, as 110 and 111 both open the user's home.
            ShareUtils.shareApp();
        } else if (keyId == 106) {
            ShareUtils.shareApp();
        } else if (keyId == 107) {
            VoucherNavigator.openVoucherMarket(context);
        } else if (keyId == 108) {
            ViewJumpManager.openSignUpWeb(trial.getInfo().getJumpUrl(), trial.getInfo().getName(), false);
        } else if (keyId == 109) {
            GroupViewJumper.openGroupRecommend();
        } else if (keyId == 110) {
            ViewJumpManager.openMyHome(context);
        } else if (keyId == 111) {
            ViewJumpManager.openMyHome(context);
        }

        // Reached after every branch, including keyIds with no matching branch, so a click with no
        // navigation is still reported. The type name is looked up by trialId, and keyId is sent
        // as a decimal string.
        Map<String, String> parm = new HashMap<>();
        parm.put("task_type_name", TaskListManager.getInstance().getTaskTypeName(trial.getTrialId()));
        parm.put("keyId", String.valueOf(keyId));
        parm.put("task_name", trial.getInfo().getName());
        DataReportUtil.reportExEvent(6102, parm);
    }

    /**
     * Runs on the main thread, so bind can update views directly. Events for other task ids are
     * ignored; a matching event replaces the trial's info and redraws the whole row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        if (event != null && event.task != null) {
            Logger.log("GPTaskNormalTaskListItemHolder", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());
            if (trial != null &&
                    trial.getInfo() != null &&
                    trial.getInfo().getId() == event.task.getId()) {
                trial.setInfo(event.task);
                bind(trial);
            }
        }
    }
}
