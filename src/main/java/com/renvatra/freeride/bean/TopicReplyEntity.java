/*
 * Holds one reply: the replying user's id, face string, nickname, reply text and reply time, with
 * getters, setters and a toString.
 */
package com.renvatra.freeride.bean;

public class TopicReplyEntity {
    /**
     * userId is a boxed Long and may be null; unboxing a null result of getUserId into a long
     * throws NullPointerException.
     */
    private Long userId;
    private String userface;
    private String usernick;
    private String reply;
    /**
     * replytime is kept as text; nothing here parses it.
     */
    private String replytime;

    public TopicReplyEntity() {

    }

    public TopicReplyEntity(Long userId, String userface, String usernick, String reply, String replytime) {
        this.userId = userId;
        this.userface = userface;
        this.usernick = usernick;
        this.reply = reply;
        this.replytime = replytime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and userId is not; a null field prints as the
        // word null, so a missing reply shows as reply='null'.
        return "TopicReplyEntity{" +
                "userId=" + userId +
                ", userface='" + userface + '\'' +
                ", usernick='" + usernick + '\'' +
                ", reply='" + reply + '\'' +
                ", replytime='" + replytime + '\'' +
                '}';
    }
}
