/*
 * Holds one forum topic for display: its id, the poster's userface and nickname, the creation date
 * as text, a reply count, the content and the imglist strings.
 */
package com.renvatra.freeride.bean;

import java.util.List;

/**
 * One forum topic.
 */
public class TopicItemEntity {

    private long topicId;
    private String userface;
    private String usernick;
    private String createDate;
    private int replycount;
    private String content;
    /**
     * The getter hands back the stored list itself, not a copy, so a caller that changes it
     * changes this object. It is null until set.
     */
    private List<String> imglist;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getUsernick() {
        return usernick;
    }

    public void setUsernick(String usernick) {
        this.usernick = usernick;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImglist() {
        return imglist;
    }

    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }
}
