/*
 * Keeps one header text in step with a Reward: bind stores the reward and renders it, and each
 * honey task event edits that same stored reward's amount or count before rendering again.
 * Rendering picks a string by reward id (100, 101, 102 or 103) and by whether the amount or count
 * is positive; any other id leaves the text as it was. The stored reward is the state shared by
 * bind and the event handler, so bind has to run before the first event. Registration is added
 * again on every attach and dropped only when the parent list detaches.
 */
package com.veltevio.gpgame.module.task.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veltevio.gpgame.R;
import com.veltevio.gpgame.config.TaskEvents;
import com.veltevio.gpgame.engine.honey.HoneyManager;
import com.veltevio.gpgame.module.task.model.Reward;
import com.veltevio.gpgame.utils.NetTimeUtils;
import com.xxlib.utils.StringUtils;
import com.xxlib.utils.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Header row that shows honey totals for one task type. It registers with EventBus when
 * constructed and while its list is attached, and adjusts its count as task events arrive.
 */
public class GPTaskClaimHoneyCountHolder extends RecyclerView.ViewHolder {

    private Context context;
    public TextView honeyCountText;
    private Reward reward;

    public GPTaskClaimHoneyCountHolder(View v) {
        super(v);
        context = v.getContext();
        honeyCountText = (TextView) v.findViewById(R.id.gp_game_task_honey_count_text);
        // Registering here means events are seen even before the row first attaches to the window.
        EventBus.getDefault().register(this);
        // A row scrolled off the list still follows the events; only the list leaving the window
        // lets the holder go.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            // Parent view captured on the first attach; this same listener is added to it, so the
            // list's own detach also arrives in onViewDetachedFromWindow.
            private View list;

            @Override
            public void onViewAttachedToWindow(View view) {
                // Guarded because EventBus throws when a subscriber that is already registered
                // registers again, and the constructor has already registered once.
                if (!EventBus.getDefault().isRegistered(GPTaskClaimHoneyCountHolder.this)) {
                    EventBus.getDefault().register(GPTaskClaimHoneyCountHolder.this);
                }
                // Only the first attach that has a View parent picks the list; if the parent is
                // not a View, list stays null and is tried again on the next attach.
                if (list == null && view.getParent() instanceof View) {
                    list = (View) view.getParent();
                    list.addOnAttachStateChangeListener(this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // The row's own detach passes the row view, which never equals list, so a row
                // detach is ignored and only the list's detach unregisters.
                if (view == list && EventBus.getDefault().isRegistered(GPTaskClaimHoneyCountHolder.this)) {
                    EventBus.getDefault().unregister(GPTaskClaimHoneyCountHolder.this);
                }
            }
        });
    }

    /**
     * A null item is ignored, so the previous reward and text stay in place.
     */
    public void bind(Reward item) {

        if (item != null) {
            reward = item;
            if (honeyCountText != null) {
                updateHoneyText(item);
            }
        }
    }

    private void updateHoneyText(Reward item) {

        if (item != null) {
            // Id 101 always shows the junior mission string with the amount, whatever its value.
            if(item.getId() == 101L){
                honeyCountText.setText(StringUtils.fromHtml(context.getString(R.string.gp_game_task_honey_count_junior_mission, item.getAmount())));
            }
            else if(item.getId() == 102L){
                if(item.getAmount() > 0)
                {
                    honeyCountText.setText(StringUtils.fromHtml(context.getString(R.string.gp_game_task_claim_honey_count_today, item.getAmount())));
                }
                else
                {
                    honeyCountText.setText(context.getString(R.string.gp_game_task_no_honey_count_of_experience));
                }
            }
            else if(item.getId() == 103L){
                // For id 103 the count decides first: with count above zero the claim string shows
                // even when the amount is 0; only when the count is zero or below does a zero
                // amount switch to the no-trial string.
                if(item.getCount() <= 0) {
                    if (item.getAmount() > 0) {
                        honeyCountText.setText(StringUtils.fromHtml(context.getString(R.string.gp_game_task_claim_honey_count_today, item.getAmount())));
                    } else {
                        honeyCountText.setText(context.getString(R.string.gp_game_task_no_honey_count_of_game_trial));
                    }
                }
                else{
                    honeyCountText.setText(StringUtils.fromHtml(context.getString(R.string.gp_game_task_claim_honey_count_today, item.getAmount())));
                }
            }
            else if(item.getId() == 100L){
                // my task
                if(item.getAmount() > 0)
                {
                    honeyCountText.setText(StringUtils.fromHtml(context.getString(R.string.gp_game_task_my_task_has_claim_honey, item.getAmount())));
                }
                else if(item.getAmount() <= 0 && HoneyManager.getInstance().getHoneyInfo().getWithdrawable() > 0)
                {
                    honeyCountText.setText(StringUtils.fromHtml(context.getString(R.string.gp_game_task_my_task_no_claim_honey, HoneyManager.getInstance().getHoneyInfo().getWithdrawable())));
                }
                else{
                    // Reached when both the amount and the withdrawable total are zero or below;
                    // the resource id is set directly, without HTML parsing.
                    honeyCountText.setText(R.string.gp_game_task_my_task_fail_to_load_claim_honey);
                }
            }
        }
    }

    /**
     * MAIN thread mode lets the handler write to the TextView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoneyTaskEvent(TaskEvents.HoneyTaskEvent event) {
        if (event != null && event.task != null) {
            Logger.d("GPTaskClaimHoneyCountHolder", "taskId:" + event.task.getId() + "  taskState:" + event.task.getState());
            // Event end and expire times are in seconds and are multiplied by 1000 before
            // comparing with NetTimeUtils.getNetTime(); a zero end or expire time never counts as
            // passed.
            if(honeyCountText != null){
                // The reward must be bound before any event arrives. A claim (state 3) subtracts
                // that task's honey from the total for every type except 101: 50 left, claim 10,
                // leaves 40.
                if(event.task.getState() == 3 && reward.getId() != 101L){
                    // claim honey count succ
                    reward.setAmount(reward.getAmount() - event.task.getAmount());
                }
                else if(reward.getId() == 103L
                        && ((event.task.getState() == 0 && ((event.task.getEndTime() != 0L && (NetTimeUtils.getNetTime() - event.task.getEndTime() * 1000L >= 0L))|| event.task.getRemainCount() <= 0))
                            || (event.task.getState() == 2 && event.task.getExpireTime() != 0L && (NetTimeUtils.getNetTime() - event.task.getExpireTime() * 1000L >= 0L)))){
                    // expired or no capacity left
                    reward.setAmount(reward.getAmount() - event.task.getAmount());
                    // For id 103 a state-0 task past its end time or with no remaining count, or a
                    // state-2 task past its expire time, removes both its honey and one from the
                    // count: count 1 and amount 20, losing a 20-honey task, gives count 0 and
                    // amount 0, which renders the no-trial string.
                    reward.setCount(reward.getCount() - 1);
                }
                // Runs even when neither branch changed the reward, so an id 100 header picks up
                // the current withdrawable total on any event.
                updateHoneyText(reward);
            }
        }
    }
}
