/*
 * Pairs a GroupProtos.GroupPost with a ChildCommentProtos.CommentInfo through plain getters and
 * setters; both fields are package-private, start null and are stored without checks.
 */
package com.veltevio.gpgame.module.gpgroup.bean;

import com.veltevio.gpgame.proto.ChildCommentProtos;
import com.veltevio.gpgame.model.GroupProtos;

public class GroupDetailBundle {
    GroupProtos.GroupPost info;
    ChildCommentProtos.CommentInfo member;

    public GroupProtos.GroupPost getInfo() {
        return info;
    }

    public void setInfo(GroupProtos.GroupPost info) {
        this.info = info;
    }

    public ChildCommentProtos.CommentInfo getMember() {
        return member;
    }

    public void setMember(ChildCommentProtos.CommentInfo member) {
        this.member = member;
    }
}
