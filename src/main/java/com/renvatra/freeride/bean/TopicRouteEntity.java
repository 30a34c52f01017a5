/*
 * Holds one route posted to the forum: the start time and both addresses as text, an int route
 * type, and the poster's id and nickname. It is plain storage without checks.
 */
package com.renvatra.freeride.bean;

/**
 * One published route of the forum's route tab.
 */
public class TopicRouteEntity {

    private String startTime;
    private String startAddr;
    private String endAddr;
    /**
     * A raw int; this class gives its values no meaning, so that rests with the code that reads
     * it.
     */
    private int routeType;
    /**
     * A long, the same width as the user ids in the other beans.
     */
    private long userId;
    private String nickname;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
