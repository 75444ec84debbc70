/*
 * Tags a value of any type T with the ActionType that produced it; the constructor sets both and
 * there is no setter, so each instance keeps its pair. The nested Builder is separate: it only
 * collects a post and a comment and does not create an ActionResult.
 */
package com.veltevio.gpgame.module.gpgroup.common;

import com.veltevio.gpgame.model.GroupProtos;

public class ActionResult<T> {
    public enum ActionType {
        JOIN_GROUP,
        EXIT_GROUP,
        ADD_POST,
        DELETE_POST,
        EDIT_POST,
        ADD_COMMENT,
        ADD_CHILD_COMMENT,
        DELETE_COMMENT,
        DELETE_CHILD_COMMENT,
        REPORT_LOGIN_OUT_OF_DATE,
        FAVORITE_POST,
        UNFAVORITE_POST,
        ADD_ZAN,
        REMOVE_ZAN,
        RESUME_POST,
        DELETE_DRAFT,
        MAKE_BEST,
        MAKE_HOT,
        MAKE_TOP
    }

    private ActionType action;

    /**
     * May be null; the constructor stores whatever it receives without checks.
     */
    private T value;

    public ActionResult(ActionType action, T value) {
        this.action = action;
        this.value = value;
    }

    public ActionType getAction() {
        return action;
    }

    public T getValue() {
        return value;
    }

    /**
     * Each setter returns this, so calls chain: new Builder().setInfo(post).setComment(comment).
     */
    public static class Builder {
        GroupProtos.GroupPost info;
        GroupProtos.Comment comment;

        public GroupProtos.GroupPost getInfo() {
            return info;
        }

        public Builder setInfo(GroupProtos.GroupPost info) {
            this.info = info;
            return this;
        }

        public GroupProtos.Comment getComment() {
            return comment;
        }

        public Builder setComment(GroupProtos.Comment comment) {
            this.comment = comment;
            return this;
        }
    }
}
