package com.veltevio.gpgame.view.module;

import java.util.ArrayList;

/**
 * Chainable event: each setter returns this. Defaults are empty tags and extras, an empty title,
 * disabled, count 0 and position -1.
 */
public class PicChooseEvent {
    private ArrayList<String> tags = new ArrayList<String>();
    private int count;
    private boolean enabled = false;
    private String title = "";
    private ArrayList<String> extras = new ArrayList<String>();
    private int position = -1;

    public int getPosition() {
        return position;
    }

    public PicChooseEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    /**
     * The stored list itself is returned and setExtras keeps the caller's reference, so changes on
     * either side show in the event.
     */
    public ArrayList<String> getExtras() {
        return extras;
    }

    public PicChooseEvent setExtras(ArrayList<String> extras) {
        this.extras = extras;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PicChooseEvent setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PicChooseEvent setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getCount() {
        return count;
    }

    public PicChooseEvent setCount(int count) {
        this.count = count;
        return this;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public PicChooseEvent setTags(ArrayList<String> tags) {
        this.tags = tags;
        return this;
    }
}
