/*
 * Holds two GroupProtos.GroupPost values, current and previous, through plain getters and setters;
 * both start null and nothing here copies one into the other.
 */
package com.veltevio.gpgame.module.gpgroup.bean;

import com.veltevio.gpgame.model.GroupProtos;

public class InfoPair {
    private GroupProtos.GroupPost current;
    private GroupProtos.GroupPost previous;

    public GroupProtos.GroupPost getCurrent() {
        return current;
    }

    public void setCurrent(GroupProtos.GroupPost current) {
        this.current = current;
    }

    public GroupProtos.GroupPost getPrevious() {
        return previous;
    }

    public void setPrevious(GroupProtos.GroupPost previous) {
        this.previous = previous;
    }
}
