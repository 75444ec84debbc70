/*
 * Task action button that shows one ConfigItem's state and acts on it, with the trial id choosing
 * which rules apply. setTask stores both values and calls refreshState, which turns the expiry and
 * end times, state, remaining count and trial id into button text, background and clickability, or
 * into the done icon. A click reports a statistics event and then either opens a target screen
 * directly or sends a new task state through TaskReportManager, opening the target from its
 * callback. While attached the button listens on EventBus; an event for the same task id replaces
 * the held task and redraws the button.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.model.TaskResponseProto;
import com.veltevio.gpgame.model.ConfigProto;
import com.veltevio.gpgame.net.base.NetCallback;
import com.veltevio.gpgame.net.base.NetResponse;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.account.ViewJumpManager;
import com.veltevio.gpgame.utils.DownloadHelper;
import com.veltevio.gpgame.engine.account.UserInfoManager;
import com.veltevio.gpgame.engine.usercenter.PhoneBindCallback;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.module.gpgroup.view.GroupViewJumper;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.task.manager.TaskListManager;
import com.veltevio.gpgame.module.task.manager.TaskReportManager;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.veltevio.gpgame.utils.share.ShareUtils;
import com.xxlib.utils.NetworkUtils;
import com.xxlib.utils.PackageUtils;
import com.xxlib.utils.ToastUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GPTaskButton extends FrameLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for inflating, network checks and screen jumps.
     */
    private Context context;
    private TextView textButton;
    private ImageView doneIcon;

    /**
     * Null until setTask is called; refreshState and onTaskAction do nothing while it is null.
     */
    private ConfigProto.ConfigItem task;
    /**
     * Chooses the branch in refreshState and onTaskAction. Only 101, 102 and 103 have rules of
     * their own; any other value takes the default paths.
     */
    private long trialId;

    /**
     * Every constructor keeps the context and runs initView, so the layout is inflated whichever
     * way the view is created.
     */
    public GPTaskButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GPTaskButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public GPTaskButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Registration happens in onAttachedToWindow. The only place that unregisters is
        // onDetachedFromWindow.
        LayoutInflater.from(context).inflate(R.layout.gp_game_task_button, this);
        textButton = (TextView) findViewById(R.id.gp_game_task_btn_text);
        if (textButton != null) {
            textButton.setOnClickListener(this);
        }
        doneIcon = (ImageView) findViewById(R.id.gp_game_task_btn_done);
    }

    /**
     * Call this for each bind; the button's look is recomputed right away from the new values.
     */
    public void setTask(ConfigProto.ConfigItem task, long trialId) {
        this.task = task;
        this.trialId = trialId;
        refreshState();
    }

    /**
     * The checks run in a fixed order and the first match wins: expiry, then end time, then
     * capacity, then the state switch.
     */
    private void refreshState() {
        if (task != null) {
            Logger.log("GPTaskButton", "task id:" + task.getId());
            Logger.log("GPTaskButton", "task name:" + task.getName());
            Logger.log("GPTaskButton", "task state:" + task.getState());
            Logger.log("GPTaskButton", "task remainCount:" + task.getRemainCount());
            Logger.log("GPTaskButton", "task endTime:" + task.getEndTime());
            // Stored times are multiplied by 1000 before being compared with the net clock. For
            // example, expireTime 100 gives 100000, so a net time of 100500 counts as expired.
            // State 3 skips this check and always reaches the done icon.
            if (task.getExpireTime() != 0L && (NetTimeUtils.getNetTime() - task.getExpireTime() * 1000L >= 0L)
                    && task.getState() != 3) {
                if (textButton != null) {
                    textButton.setVisibility(VISIBLE);
                    textButton.setText(R.string.gp_game_task_btn_state_of_expire);
                    textButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
                    textButton.setClickable(false);
                }
                if (doneIcon != null) {
                    doneIcon.setVisibility(GONE);
                }
            } else if (task.getState() != 2 && task.getState() != 3 && task
                    .getEndTime() != 0L && (NetTimeUtils.getNetTime() - task.getEndTime() * 1000L >= 0L)) {
                // Reached only when the expiry check did not match. States 2 and 3 are exempt from
                // the end-time check, so a state-2 task past its end time still goes to the
                // switch.
                if (textButton != null) {
                    textButton.setVisibility(VISIBLE);
                    textButton.setText(R.string.gp_game_task_btn_state_of_finish);
                    textButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
                    textButton.setClickable(false);
                }
                if (doneIcon != null) {
                    doneIcon.setVisibility(GONE);
                }
            } else if (task.getRemainCount() <= 0 && task.getState() == 0 && trialId == 103L) {
                if (textButton != null) {
                    textButton.setVisibility(VISIBLE);
                    textButton.setText(R.string.gp_game_task_btn_state_of_no_capacity_task);
                    textButton.setBackgroundResource(R.drawable.gp_game_btn_grey);
                    textButton.setClickable(false);
                }
                if (doneIcon != null) {
                    doneIcon.setVisibility(GONE);
                }
            } else {
                switch (task.getState()) {
                    // State 0 is clickable for every trial; only trial 101 uses the to-do text
                    // instead of the get-task text.
                    case 0:
                        if (textButton != null) {
                            textButton.setVisibility(VISIBLE);
                            textButton.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
                            textButton.setClickable(true);
                            if (trialId == 101L) {
                                textButton.setText(R.string.gp_game_task_btn_state_of_to_do_task);
                            } else {
                                textButton.setText(R.string.gp_game_task_btn_state_of_get_task);
                            }
                        }
                        if (doneIcon != null) {
                            doneIcon.setVisibility(GONE);
                        }
                        break;
                    // In state 1 only trial 101 stays clickable; the other trials show a
                    // processing label that cannot be clicked.
                    case 1:
                        if (textButton != null) {
                            textButton.setVisibility(VISIBLE);
                            if (trialId == 101L) {
                                textButton.setText(R.string.gp_game_task_btn_state_of_to_do_task);
                                textButton.setBackgroundResource(R.drawable.gp_game_btn_blue_selector);
                                textButton.setClickable(true);
                            } else {
                                textButton.setText(R.string.gp_game_task_btn_state_of_processing_task);
                                textButton.setBackgroundResource(R.drawable.gp_game_btn_light_blue_bg);
                                textButton.setClickable(false);
                            }
                        }
                        if (doneIcon != null) {
                            doneIcon.setVisibility(GONE);
                        }
                        break;
                    // In state 2, trial 102 shows processing and cannot be clicked; every other
                    // trial gets the orange get-honey button.
                    case 2:
                        if (textButton != null) {
                            textButton.setVisibility(VISIBLE);
                            if (trialId == 102L) {
                                textButton.setText(R.string.gp_game_task_btn_state_of_processing_task);
                                textButton.setBackgroundResource(R.drawable.gp_game_btn_light_blue_bg);
                                textButton.setClickable(false);
                            } else {
                                textButton.setText(R.string.gp_game_task_btn_state_of_get_honey);
                                textButton.setBackgroundResource(R.drawable.gp_game_btn_orange_selector);
                                textButton.setClickable(true);
                            }
                        }
                        if (doneIcon != null) {
                            doneIcon.setVisibility(GONE);
                        }
                        break;
                    // The text button is hidden and the done icon shown, so the view cannot be
                    // clicked.
                    case 3:
                        if (textButton != null) {
                            textButton.setVisibility(GONE);
                        }
                        if (doneIcon != null) {
                            doneIcon.setVisibility(VISIBLE);
                        }
                        break;
                    // An unknown state leaves the views exactly as the previous refresh set them.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no network a toast is shown and nothing is reported or opened.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.gp_game_no_net);
        } else {
            onTaskAction();
        }
    }

    private void onTaskAction() {
        if (task != null) {
            Map<String, String> params = new HashMap<>();
            // For trial 103 the report also carries the trial app's name, read through the nested
            // extra, trial and info objects.
            params.put("task_type_name", TaskListManager.getInstance().getTaskTypeName(trialId));
            params.put("keyId", String.valueOf(task.getId()));
            params.put("task_name", task.getName());
            if (trialId == 103L) {
                params.put("name", task.getExtra().getTrial().getInfo().getName());
            }
            // State 2 reports event 6103 and every other state reports 6101. This happens before
            // the outcome below is decided, so clicks that end up doing nothing are still
            // reported.
            if (task.getState() == 2) {
                DataReportUtil.reportExEvent(6103, params);
            } else {
                DataReportUtil.reportExEvent(6101, params);
            }
            ConfigProto.TaskState taskState = null;
            // State 0 reports GotTask only for trials 102 and 103; a trial-101 task in state 0
            // reports no state and opens nothing.
            if (task.getState() == 0) {//领取任务
                if (trialId == 102L || trialId == 103L) {
                    taskState = ConfigProto.TaskState.XXHoneyTaskState_GotTask;
                }
            } else if (trialId == 101L && task.getState() == 1) {
                // jumpToTarget receives task.getId(), the task's own id, not the trialId
                // field.
                jumpToTarget(task.getId());
            } else if (task.getState() == 2 && (trialId == 101L || trialId == 103L)) {
                // State 2 reports ClaimHoney for trials 101 and 103; trial 102 in state 2 does
                // nothing here.
                taskState = ConfigProto.TaskState.XXHoneyTaskState_ClaimHoney;
            }
            if (taskState != null) {
                // The network is checked again just before the report; no report is sent without
                // it.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(R.string.gp_game_no_net);
                } else {
                    // The jump happens only after the report gets a response. onError is empty, so
                    // a failed report leaves the button unchanged.
                    TaskReportManager.getInstance().reportTaskState(task, taskState, true, new NetCallback() {
                        @Override
                        public void onResponse(NetResponse netResponse) {
                            try {
                                // Trial 102 always opens its target. Trial 103 acts only when the
                                // reply's reported task has state 1: it opens the trial app if it
                                // is installed and its detail page if not.
                                if (trialId == 102L) {
                                    jumpToTarget(task.getId());
                                } else if (trialId == 103L &&
                                        netResponse != null && netResponse.data != null
                                        && ((TaskResponseProto.TaskInfoResponse) netResponse
                                        .data).getReportResponse() != null && ((TaskResponseProto.TaskInfoResponse)
                                        netResponse.data).getReportResponse().getTask() != null && ((TaskResponseProto
                                        .TaskInfoResponse) netResponse.data).getReportResponse().getTask().getState() == 1) {
                                    if (PackageUtils.isInstalled(context, task.getExtra().getTrial().getInfo().getPackageName())) {
                                        DownloadHelper.openApp(task.getExtra().getTrial().getInfo().getPackageName());
                                    } else {
                                        ViewJumpManager.openDetail(getContext(), task.getExtra().getTrial().getInfo().getPackageName());
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception from casting the reply or reading the nested trial
                                // info is caught here, so a bad reply cannot crash the click
                                // handler.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(NetResponse netResponse) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Ids 101 to 111 each map to a destination; 105 and 106 both share the app, 110 and 111 both
     * open the user's home, and any other id does nothing. Names and URLs come from the held task
     * field.
     */
    private void jumpToTarget(long taskId) {
        if (taskId == 101L) {
            ViewJumpManager.openSimpleWebView(context, task.getName(), task.getJumpUrl());
        } else if (taskId == 102L) {
            // With no stored phone number the bind flow starts in place; otherwise the phone bind
            // page opens with argument 2.
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getPhoneNum())) {
                UserCenterEngine.getInstance().startPhoneBind(context, new PhoneBindCallback() {
                    @Override
                    public void onResult(int bindResult) {
                        // After the bind flow returns, task 102 is looked up in the shared cache
                        // and its state is queried again only if it is still 1; the result code is
                        // not read.
                        ConfigProto.ConfigItem historyTask = TaskListManager.getInstance().getTask(102L);
                        if (historyTask != null && historyTask.getState() == 1) {
                            TaskReportManager.getInstance().queryTaskState(102L, false);
                        }
                    }
                });
            } else {
                ViewJumpManager.openPhoneBind(context, 2);
            }
        } else if (taskId == 103L) {
            ViewJumpManager.openMainTab(context, 0);
        } else if (taskId == 104L) {
            ViewJumpManager.openMyInfo(context);
        } else if (taskId == 105L) {
            ShareUtils.shareApp();
        } else if (taskId == 106L) {
            ShareUtils.shareApp();
        } else if (taskId == 107L) {
            VoucherNavigator.openVoucherMarket(context);
        } else if (taskId == 108L) {
            ViewJumpManager.openSignUpWeb(task.getJumpUrl(), task.getName(), false);
        } else if (taskId == 109L) {
            GroupViewJumper.openGroupRecommend();
        } else if (taskId == 110L) {
            ViewJumpManager.openMyHome(context);
        } else if (taskId == 111L) {
            ViewJumpManager.openMyHome(context);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a button that has left the window gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can update the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent honeyTaskEvent) {
        if (honeyTaskEvent != null && honeyTaskEvent.task != null) {
            Logger.log("GPTaskButton", "taskId:" + honeyTaskEvent.task.getId() + "  taskState:" +
                    honeyTaskEvent.task.getState());
            // Ids are compared through task.getId(), not through the trialId field passed to
            // setTask.
            if (task == null || honeyTaskEvent.task == null || task.getId() != honeyTaskEvent.task.getId()) {
                return;
            }
            Logger.log("GPTaskButton", "task btn state:" + honeyTaskEvent.task.getState());
            // Only the task is replaced; trialId keeps the value from setTask, so the same trial
            // rules apply to the new state.
            task = honeyTaskEvent.task;
            refreshState();
        }
    }
}
