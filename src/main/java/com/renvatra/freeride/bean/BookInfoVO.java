/*
 * Carries one booking's data for display: the booking user's picture string, nickname, school,
 * major, job and id, the two addresses of the route, a count, a date and a phone number with its
 * showmobile value. It holds no logic. Each getter returns exactly what its setter stored, with
 * numbers at 0 and strings null until set.
 */
package com.renvatra.freeride.bean;

/**
 * One booking as the server describes it to the other party of an order.
 */
public class BookInfoVO {

    private String userface;
    private String nickname;
    private String school;
    private String major;
    private String job;
    /**
     * A long, so ids beyond the 32-bit int range fit without overflow.
     */
    private long userId;
    private String startAddr;
    private String endAddr;
    private int driverCount;
    /**
     * Kept as a raw int, and nothing in this class links it to mobile; readers decide what its
     * values mean.
     */
    private int showmobile;
    private String mobile;
    /**
     * The date stays as the text it arrived in; no parsing or format check happens here.
     */
    private String driverDate;

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public int getShowmobile() {
        return showmobile;
    }

    public void setShowmobile(int showmobile) {
        this.showmobile = showmobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDriverDate() {
        return driverDate;
    }

    public void setDriverDate(String driverDate) {
        this.driverDate = driverDate;
    }
}
