/*
 * Renders one game-trial task row from a Trial and its ConfigItem and keeps it current: an event
 * for the same task id swaps in the new ConfigItem and binds again. bind fills the icon, button
 * and texts, then calls updateCountdown, which runs a one-second CountDownTimer only for a task in
 * state 1 that ends within the next 24 hours. When the timer finishes it hides the countdown and
 * asks TaskReportManager to query that task's state. The holder registers with EventBus in its
 * constructor; unregister and cancelCountdown are the only calls that drop the subscription and
 * stop the timer.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.module.game.util.GameDefaultIcons;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.module.task.model.Trial;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.view.widget.GPImageView;
import com.xxlib.utils.FormatUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GPTaskGameTrialListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private Context context;
    /**
     * At most one timer is held; starting a new countdown cancels the earlier one first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last bound Trial, read again by the timer's onFinish, by onClick and by the event handler.
     */
    private Trial item;

    public GPImageView icon;
    public GPTaskButton taskButton;
    public TextView nameText;
    public TextView descText;
    public TextView honeyCountText;
    public TextView remainCountText;
    public TextView countdownHour;
    public TextView countdownMin;
    public TextView countdownSec;
    public LinearLayout countdownLayout;
    /**
     * Two-digit strings rebuilt on every tick.
     */
    private String hourString, minString, secString;


    public GPTaskGameTrialListItemHolder(View v) {
        super(v);
        context = v.getContext();
        icon = (GPImageView) v.findViewById(R.id.gp_game_task_game_trial_list_item_icon);
        taskButton = (GPTaskButton) v.findViewById(R.id.gp_game_task_game_trial_list_item_btn);
        nameText = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_name);
        descText = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_desc);
        honeyCountText = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_honey_count);
        remainCountText = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_remain_count);
        countdownHour = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_countdown_hour);
        countdownMin = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_countdown_min);
        countdownSec = (TextView) v.findViewById(R.id.gp_game_task_game_trial_list_item_countdown_sec);
        countdownLayout = (LinearLayout) v.findViewById(R.id.gp_game_task_game_trial_list_item_countdown_layout);
        v.setOnClickListener(this);
        // Stays registered whether or not the row is attached, until unregister() is called.
        EventBus.getDefault().register(this);
    }

    public void bind(Trial item)
    {
        // A null item or null info skips the whole bind, keeping the earlier contents and item.
        if(item != null && item.getInfo() != null){
            this.item = item;
            ConfigProto.ConfigItem task = item.getInfo();
            icon.loadImage(task.getIcon().getUrl(), GameDefaultIcons.getRandomIcon());
            taskButton.setTask(task, item.getTrialId());
            if (!TextUtils.isEmpty(task.getName())) {
                nameText.setText(task.getName());
            } else {
                nameText.setText( "");
            }
            if (!TextUtils.isEmpty(task.getDescription())) {
                descText.setText(task.getDescription());
            } else {
                descText.setText("");
            }
            honeyCountText.setText(context.getString(R.string.gp_game_task_honey_count, task.getAmount()));
            // The remaining count goes through FormatUtils.formatCount before being placed in the
            // string.
            remainCountText.setText(context.getString(R.string.gp_game_task_remain_count, FormatUtils.formatCount(task.getRemainCount())));
            updateCountdown(task);
        }
    }

    private void updateCountdown(ConfigProto.ConfigItem item) {

        if (item != null) {
            // An end time of zero or below means no deadline, so no countdown is shown.
            if (item.getEndTime() <= 0L) {
                if (countdownLayout != null) {
                    countdownLayout.setVisibility(View.GONE);
                }
            } else {
                // End time arrives in seconds; converting to milliseconds matches
                // NetTimeUtils.getNetTime().
                long taskEndTime = item.getEndTime() * 1000L;
                if (taskEndTime - NetTimeUtils.getNetTime() > 86400000L /*24h*/) {
                    if (countdownLayout != null) {
                        countdownLayout.setVisibility(View.GONE);
                    }
                } else if (item.getState() == 1 && (taskEndTime - NetTimeUtils.getNetTime()) <= 86400000L/*24h*/ && taskEndTime - NetTimeUtils.getNetTime() > 0L && countdownLayout != null) {
                    if (countDownTimer != null)
                    {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    countdownLayout.setVisibility(View.VISIBLE);
                    // Net time is read again here, so the duration is measured from the moment the
                    // timer is created.
                    countDownTimer = new CountDownTimer(taskEndTime - NetTimeUtils.getNetTime(), 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: 5,025,000 ms left gives hour 1, remainder 1,425,000 gives
                            // minute 23, and 45,000 ms left over gives second 45, shown as
                            // 01:23:45.
                            int hour=(int)(millisUntilFinished/3600000L);
                            int min = (int) (millisUntilFinished % (3600000L)) / 60000;
                            int sec = (int) (millisUntilFinished % (3600000L)%60000L) / 1000;

                            // Values under 10 get a leading zero to keep two digits.
                            if(hour < 10){
                                hourString = "0"+hour;
                            }else{
                                hourString = String.valueOf(hour);
                            }

                            if(min < 10){
                                minString = "0"+min;
                            }else{
                                minString = String.valueOf(min);
                            }

                            if(sec < 10){
                                secString = "0"+sec;
                            }else{
                                secString = String.valueOf(sec);
                            }

                            if(countdownHour != null){
                                countdownHour.setText(hourString);
                            }

                            if(countdownMin != null){
                                countdownMin.setText(minString);
                            }

                            if(countdownSec != null){
                                countdownSec.setText(secString);
                            }
                        }

                        @Override
                        public void onFinish() {

                            // Once the deadline passes, the countdown is hidden and the task's
                            // state is queried from the backend by its id.
                            if (countdownLayout != null) {
                                countdownLayout.setVisibility(View.GONE);
                            }
                            // query backend task state
                            TaskReportManager.getInstance().queryTaskState(GPTaskGameTrialListItemHolder.this.item.getInfo().getId(), false);
                        }
                    }.start();
                } else {
                    // Any other case, such as a state other than 1 or a deadline already passed,
                    // hides the countdown without starting a timer.
                    if (countdownLayout != null) {
                        countdownLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Stops the timer but keeps the field, so a later qualifying bind still cancels it again
     * before starting a new one.
     */
    public void cancelCountdown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void unregister()
    {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Needs a bound item; opens the detail screen for the trial's package, then reports event
        // 6102 with the task type name, task id, task name and game name.
        ViewJumpManager.openDetail(v.getContext(), item.getInfo().getExtra().getTrial().getInfo().getPackageName());

        Map<String, String> map = new HashMap<String, String>();
        map.put("task_type_name", TaskListManager.getInstance().getTaskTypeName(item.getTrialId()));
        map.put("keyId", String.valueOf(item.getInfo().getId()));
        map.put("task_name", item.getInfo().getName());
        map.put("name", item.getInfo().getExtra().getTrial().getInfo().getName());
        DataReportUtil.reportExEvent(6102, map);
    }

    /**
     * MAIN thread mode keeps the rebind on the UI thread, where the views and timer are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        if (event != null && event.task != null) {
            Logger.d("GPTaskGameTrialListItemHolder", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());
            // Only an event for the same task id applies: event.task replaces the info, and bind
            // repaints the row and may start a new countdown from the new state and end time.
            if(item != null && item.getInfo() != null && event.task != null && item.getInfo().getId() == event.task.getId()){
                item.setInfo(event.task);
                bind(item);
            }
        }
    }
}
