/*
 * One row of TaskListAdapter. The type fixed at construction picks the holder, and only the field
 * that holder reads needs to be set. Types 101 to 104 read the banner, title, countdown and reward
 * in that order. Types 105 and 106 both read the trial, and 107 reads nothing.
 */
package com.veltevio.gpgame.module.task.model;

import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;

public class TaskItem {
    private TopBannerHolder.TopBannerData banner;
    private TaskTitle title;
    private Countdown countdown;
    private Reward reward;
    private Trial trial;
    private int type;

    /**
     * There is no type setter, so a row keeps this type for its whole life.
     */
    public TaskItem(int type) {
        this.type = type;
    }

    public TopBannerHolder.TopBannerData getBanner() {
        return banner;
    }

    public void setBanner(TopBannerHolder.TopBannerData banner) {
        this.banner = banner;
    }

    public TaskTitle getTitle() {
        return title;
    }

    public void setTitle(TaskTitle title) {
        this.title = title;
    }

    public Countdown getCountdown() {
        return countdown;
    }

    public void setCountdown(Countdown countdown) {
        this.countdown = countdown;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public Trial getTrial() {
        return trial;
    }

    public void setTrial(Trial trial) {
        this.trial = trial;
    }

    public int getType() {
        return type;
    }
}
