/*
 * Mutable record of one feedback item: its content and creation date, an int fbstate, a long id,
 * and reply text, reply date and reply user. All values are held as given and exposed through
 * plain getters and setters. Build it empty and fill it, or pass every value at once.
 */
package com.renvatra.freeride.bean;

public class FeedbackEntity {
    private String content;
    private String replyDate;
    private String replyText;
    private long id;
    private String createDate;
    private int fbstate;
    private String replyUser;

    /**
     * Leaves id and fbstate at 0 and every String null.
     */
    public FeedbackEntity() {
    }

    /**
     * Parameters run in alphabetical order, not field order: fbstate and id sit between createDate
     * and replyDate, so a call written from the field list would put values in the wrong slots.
     * Only some such swaps fail to compile, since an int argument is accepted where the long is
     * expected.
     */
    public FeedbackEntity(String content, String createDate, int fbstate, long id, String replyDate, String replyText, String replyUser) {
        this.content = content;
        this.createDate = createDate;
        this.fbstate = fbstate;
        this.id = id;
        this.replyDate = replyDate;
        this.replyText = replyText;
        this.replyUser = replyUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFbstate() {
        return fbstate;
    }

    public void setFbstate(int fbstate) {
        this.fbstate = fbstate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getReplyText() {
        return replyText;
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public String getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(String replyUser) {
        this.replyUser = replyUser;
    }

    @Override
    public String toString() {
        return "FeedbackEntity{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", createDate='" + createDate + '\'' +
                ", fbstate=" + fbstate +
                ", replyUser='" + replyUser + '\'' +
                ", replyDate='" + replyDate + '\'' +
                ", replyText='" + replyText + '\'' +
                '}';
    }
}
