package com.veltevio.gpgame.module.gpgroup.bean;

import com.veltevio.gpgame.model.BbsProto;
import com.veltevio.gpgame.model.GroupProtos;

/**
 * Fields are package-private, so code in this package can set them without the setters; both start
 * null.
 */
public class GroupDetailBundle {
    GroupProtos.GroupPost info;
    BbsProto.CommentItem member;

    public GroupProtos.GroupPost getInfo() {
        return info;
    }

    public void setInfo(GroupProtos.GroupPost info) {
        this.info = info;
    }

    public BbsProto.CommentItem getMember() {
        return member;
    }

    public void setMember(BbsProto.CommentItem member) {
        this.member = member;
    }
}
