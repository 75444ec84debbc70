/*
 * One row of TaskHomeAdapter, whose constructor-set type chooses the holder. Type 1001 reads the
 * banner, 1002 the label, 1003 and 1004 the detail, and 1005 the reward. Fields that a row's type
 * does not read may stay null.
 */
package com.veltevio.gpgame.module.task.model;

import com.veltevio.gpgame.module.game.view.adapter.holder.TopBannerHolder;

public class TaskListItem {
    private TopBannerHolder.TopBannerData banner;
    private TaskLabel label;
    private TaskDetail detail;
    private Reward reward;

    public TaskListItem(int type) {
        this.type = type;
    }

    /**
     * Declared below the constructor but assigned inside it, and it has no setter.
     */
    private int type;

    public int getType() {
        return type;
    }

    public TopBannerHolder.TopBannerData getBanner() {
        return banner;
    }

    public void setBanner(TopBannerHolder.TopBannerData banner) {
        this.banner = banner;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public TaskLabel getLabel() {
        return label;
    }

    public void setLabel(TaskLabel label) {
        this.label = label;
    }

    public TaskDetail getDetail() {
        return detail;
    }

    public void setDetail(TaskDetail detail) {
        this.detail = detail;
    }
}
