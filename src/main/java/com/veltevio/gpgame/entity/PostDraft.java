package com.veltevio.gpgame.entity;

import java.util.Date;

/**
 * One saved post draft of the post database: the owner's uin, the group the draft was written
 * for, the save time and the serialized post.
 */
public class PostDraft {
    private Long id;
    private long uin;
    private long topicId;
    private Date saveTime;
    private byte[] data;

    public PostDraft() {
    }

    public PostDraft(Long id, long uin, long topicId, Date saveTime, byte[] data) {
        this.id = id;
        this.uin = uin;
        this.topicId = topicId;
        this.saveTime = saveTime;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUin() {
        return uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public Date getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Date saveTime) {
        this.saveTime = saveTime;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
