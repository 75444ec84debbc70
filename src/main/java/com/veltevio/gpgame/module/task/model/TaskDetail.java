package com.veltevio.gpgame.module.task.model;

import com.veltevio.gpgame.model.TaskResponseProto;

/**
 * Row data for TaskHomeListItemHolder, which home item types 1003 and 1004 both use. The
 * remaining count can be set but not read back through this class.
 */
public class TaskDetail {
    private int id;
    private String title;
    private int iconResId;
    private String subtitle;
    private String description;
    private String url;
    private int state;
    private int remainingCount;
    /**
     * Uses the same TaskPageType enum that requestTaskPage sends as its page type.
     */
    private TaskResponseProto.TaskPageType pageType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public TaskResponseProto.TaskPageType getPageType() {
        return pageType;
    }

    public void setPageType(TaskResponseProto.TaskPageType pageType) {
        this.pageType = pageType;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }
}
