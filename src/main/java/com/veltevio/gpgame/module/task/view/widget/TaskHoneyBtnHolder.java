/*
 * Drives the row holding the honey balance, a honey market button and a refresh button. bind shows
 * the balance and records the trialId, which later selects the report source code; click listeners
 * are attached only there. A refresh tap starts an endless spin and requests the balance; the
 * user-center state callback or a request-result event sets refreshDone, and the spin stops at its
 * next repeat. The constructor registers with both the user-center engine and EventBus, and
 * release undoes both.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.usercenter.UserCenterEngine;
import com.veltevio.gpgame.engine.usercenter.UserCenterListener;
import com.veltevio.gpgame.module.market.view.VoucherNavigator;
import com.veltevio.gpgame.module.task.model.Countdown;
import com.veltevio.gpgame.utils.statistics.DataReportUtil;
import com.xxlib.utils.pref.PreferenceUtils;
import com.xxlib.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskHoneyBtnHolder extends RecyclerView.ViewHolder implements View.OnClickListener, UserCenterListener {

    /**
     * Set by bind; 101, 102 and 103 map to report sources 21, 22 and 23, and any other value,
     * including the initial 0, maps to 0.
     */
    private long trialId;
    // Set once a result has arrived; the refresh animation stops on its next repeat.
    private boolean refreshDone = false;
    public TextView myHoney;
    public TextView honeyMarket;
    public ImageView refresh;

    public TaskHoneyBtnHolder(View itemView) {
        super(itemView);
        myHoney = (TextView) itemView.findViewById(R.id.gp_game_task_honey_btn_layout_my_honey);
        honeyMarket = (TextView) itemView.findViewById(R.id.gp_game_task_honey_btn_layout_honey_market);
        refresh = (ImageView) itemView.findViewById(R.id.gp_game_task_honey_btn_layout_refresh);
        UserCenterEngine.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    public void bind(Countdown countdown) {
        if (countdown != null) {
            myHoney.setText(itemView.getContext().getString(R.string.gp_game_task_my_honey, countdown.getBalance()));
            // Listeners are attached here, not in the constructor, so taps before the first
            // non-null bind do nothing.
            honeyMarket.setOnClickListener(this);
            refresh.setOnClickListener(this);
            trialId = countdown.getTrialId();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gp_game_task_honey_btn_layout_honey_market) {
            // A failure while reporting is printed and does not stop the market from opening.
            try {
                Map<String, String> parm = new HashMap<>();
                int fromWhere = 0;
                if (trialId == 101) {
                    fromWhere = 21;

                } else if (trialId == 102) {
                    fromWhere = 22;

                } else if (trialId == 103) {
                    fromWhere = 23;
                }
                parm.put("fromWhere", String.valueOf(fromWhere));
                DataReportUtil.reportExEvent(6001, parm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            VoucherNavigator.openHoneyMarket(itemView.getContext(), false);
        } else if (id == R.id.gp_game_task_honey_btn_layout_refresh) {
            // Cleared before the spin starts, so a result that arrived for an earlier refresh
            // cannot stop this one at once.
            refreshDone = false;
            startRefreshAnimation();
            UserCenterEngine.getInstance().requestGuoBiBalance();
            Map<String, String> parm = new HashMap<>();
            int fromWhere = 0;
            if (trialId == 101) {
                fromWhere = 21;

            } else if (trialId == 102) {
                fromWhere = 22;

            } else if (trialId == 103) {
                fromWhere = 23;
            }
            parm.put("fromWhere", String.valueOf(fromWhere));
            DataReportUtil.reportExEvent(6100, parm);
        }
    }

    private void startRefreshAnimation() {
        // One full turn every 800 ms about the view's centre, repeating without end at constant
        // speed.
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Checked only at each repeat, so the icon always finishes the turn in progress,
                // up to 800 ms after the result arrives.
                if (refreshDone) {
                    animation.cancel();
                }
            }
        });
        if (refresh != null) {
            refresh.startAnimation(rotateAnimation);
        }
    }


    @Override
    public void onStateChanged(int state) {
        Logger.log("GPTaskHoneyBtnHolder", "onUserStateChange--state:" + state);
        if (state == 3 &&
                myHoney != null) {
            Logger.log("GPTaskHoneyBtnHolder", "onUserStateChange--honey:" + PreferenceUtils.getInt("HONEY_MONEY_BALANCE"));
            myHoney.setText(itemView.getContext().getString(R.string.gp_game_task_my_honey, PreferenceUtils.getInt("HONEY_MONEY_BALANCE")));
            refreshDone = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        if (event != null && event.task != null) {
            Logger.log("GPTaskHoneyBtnHolder", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());
            // Any task reaching state 3 redraws the balance from the stored preference, without
            // checking the task's id.
            if (event.task.getState() == 3) {
                myHoney.setText(itemView.getContext().getString(R.string.gp_game_task_my_honey, PreferenceUtils.getInt("HONEY_MONEY_BALANCE")));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestResultEvent(TaskEvents.RequestResultEvent event) {
        if (event != null) {
            // Results 102 and 103 end the refresh spin; other results leave it running.
            switch (event.result) {
                case 102:
                case 103: {
                    refreshDone = true;
                }
                break;

                default:
                    break;
            }
        }
    }

    public void release() {
        UserCenterEngine.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }
}
