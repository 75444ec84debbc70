/*
 * Shows one row of the task home list and opens the matching screen when tapped. bind draws the
 * row by the TaskDetail's id and stores the detail as the item view's tag; onClick and both
 * EventBus handlers read it back from there. Ids 1 and 2 are entry rows with a local icon and no
 * state; ids 3 to 6 are task rows with a remote icon and a completed or not-completed state. Event
 * handlers mark rows completed and rebind them in place.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.game.image.ImageOptions;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.task.model.TaskDetail;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor registers the holder with EventBus, so release must be called when it is
 * discarded, or the bus keeps it and its views reachable.
 */
public class TaskHomeListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public GPImageView icon;
    public TextView title;
    public TextView desc;
    public TextView state;
    public ImageView redDot;

    public TaskHomeListItemHolder(View itemView) {
        super(itemView);
        icon = (GPImageView) itemView.findViewById(R.id.gp_game_task_home_list_item_icon);
        title = (TextView) itemView.findViewById(R.id.gp_game_task_home_list_item_title);
        desc = (TextView) itemView.findViewById(R.id.gp_game_task_home_list_item_desc);
        state = (TextView) itemView.findViewById(R.id.gp_game_task_home_list_item_state);
        redDot = (ImageView) itemView.findViewById(R.id.gp_game_task_home_list_item_red_dot);
        itemView.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * A null detail changes nothing, including the tag. Ids outside 1 to 6 draw nothing but are
     * still stored as the tag.
     */
    public void bind(TaskDetail detail) {
        if (detail != null) {
            if (detail.getId() == 1 || detail.getId() == 2) {
                // With no positive resource id the view keeps whatever icon it already shows.
                if (detail.getIconResId() > 0) {
                    icon.setImageResource(detail.getIconResId());
                }
                if (!TextUtils.isEmpty(detail.getSubtitle())) {
                    title.setText(detail.getSubtitle());
                }
                else {
                    title.setText("");
                }
                if (!TextUtils.isEmpty(detail.getDescription())) {
                    desc.setText(detail.getDescription());
                }
                else {
                    desc.setText("");
                }
                state.setVisibility(View.GONE);
                redDot.setVisibility(View.GONE);
            }
            else if (detail.getId() == 3 || detail.getId() == 4 || detail.getId() == 5 || detail.getId() == 6) {
                icon.loadImage(detail.getTitle(), ImageOptions.getDefault());
                if (!TextUtils.isEmpty(detail.getSubtitle())) {
                    title.setText(detail.getSubtitle());
                }
                else {
                    title.setText("");
                }
                if (!TextUtils.isEmpty(detail.getDescription())) {

                    desc.setText(detail.getDescription());
                }
                else {
                    desc.setText("");
                }
                state.setVisibility(View.VISIBLE);
                // Only state 101 and state 100 are handled; any other value leaves the state text
                // and red dot as they were, though the state view is now visible.
                if (detail.getState() == 101) {
                    state.setText(R.string.gp_game_task_home_task_state_of_completed);
                    redDot.setVisibility(View.GONE);

                }
                else if (detail.getState() == 100) {
                    state.setText(R.string.gp_game_task_home_task_state_of_not_complete);
                    redDot.setVisibility(View.VISIBLE);
                }
            }
            // Stored so onClick and the event handlers can recover the row's detail without
            // holding a field.
            itemView.setTag(detail);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The tag set by bind; an unbound row has none, so the click is ignored.
        TaskDetail taskDetail = (TaskDetail) v.getTag();
        if (taskDetail != null) {
            // Source code for reports: 19 for the home page, 20 for the my-task page, 0 when the
            // page type is null or any other value.
            int fromWhere = 0;
            if (taskDetail.getPageType() != null) {
                if (taskDetail.getPageType() == TaskResponseProto.TaskPageType.XXHoneyTaskPage_Home) {
                    fromWhere = 19;
                }
                else if (taskDetail.getPageType() == TaskResponseProto.TaskPageType.XXHoneyTaskPage_MyTask) {
                    fromWhere = 20;
                }
            }
            switch (taskDetail.getId()) {
                // Rows 1 and 2 always report source 19, whatever page they are on; rows 3 to 6 use
                // the computed fromWhere.
                case 1: {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("fromWhere", String.valueOf(19));
                    DataReportUtil.reportExEvent(6000, parm);
                    ViewJumpManager.openMyHoney(v.getContext());
                }
                break;
                case 2: {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("fromWhere", String.valueOf(19));
                    DataReportUtil.reportExEvent(6001, parm);
                    VoucherNavigator.openHoneyMarket(v.getContext(), false);
                }
                break;
                case 3: {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("fromWhere", String.valueOf(fromWhere));
                    DataReportUtil.reportExEvent(6002, parm);
                    ViewJumpManager.openSignUpWeb(taskDetail.getUrl(), taskDetail.getSubtitle(), true);
                }
                break;
                case 4: {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("fromWhere", String.valueOf(fromWhere));
                    DataReportUtil.reportExEvent(6003, parm);
                    // The text currently shown in the title view, that is the subtitle set by
                    // bind, is passed as the screen title.
                    ViewJumpManager.openJuniorMission(title.getText().toString());
                }
                break;
                case 5: {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("fromWhere", String.valueOf(fromWhere));
                    DataReportUtil.reportExEvent(6004, parm);
                    ViewJumpManager.openExperienceTask(title.getText().toString());
                }
                break;
                case 6: {
                    Map<String, String> parm = new HashMap<>();
                    parm.put("fromWhere", String.valueOf(fromWhere));
                    DataReportUtil.reportExEvent(6005, parm);
                    ViewJumpManager.openGameTrialTask(title.getText().toString());
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Only a row with id 3 reacts, and only when task 101 arrives in state 3; it is then marked
     * 101 (completed) and redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        if (event != null && event.task != null) {
            Logger.log("GPTaskHomeListItemHolder", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());
            if (this.itemView != null) {
                TaskDetail taskDetail = (TaskDetail) this.itemView.getTag();
                if (taskDetail != null && taskDetail.getId() == 3) {
                    if (event.task.getId() == 101 && event.task.getState() == 3) {
                        taskDetail.setState(101);
                        bind(taskDetail);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskListAllDoneEvent(TaskEvents.TaskListAllDoneEvent event) {
        if (event != null) {
            // Rows not yet bound have no tag and are skipped.
            TaskDetail taskDetail = (TaskDetail) this.itemView.getTag();
            if (taskDetail != null) {
                // trialId 101, 102 and 103 complete the type 4, 5 and 6 rows respectively.
                // Every other row is still rebound, with its state unchanged.
                if ((event.trialId == 101 && taskDetail.getId() == 4) ||
                        (event.trialId == 102 && taskDetail.getId() == 5) ||
                        (event.trialId == 103 && taskDetail.getId() == 6)) {
                    taskDetail.setState(101);
                }
                bind(taskDetail);
            }
        }
    }
}
