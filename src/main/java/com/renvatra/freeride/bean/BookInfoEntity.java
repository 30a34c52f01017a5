/*
 * Holds booking data: a user's id and profile strings, a bookId, start and end addresses with
 * coordinates kept as strings, driverCount, a driverDate string and four more int fields. It is a
 * plain mutable bean: every field has a getter and a setter that read or overwrite it directly,
 * with no validation, parsing or copying.
 */
package com.renvatra.freeride.bean;

public class BookInfoEntity {
    /**
     * userId and bookId are long, so ids beyond the int range fit; both are 0 when unset.
     */
    private long userId;
    private String nickname;
    private String userface;
    private String school;
    private String major;
    private String job;
    private String mobile;
    private long bookId;
    /**
     * Coordinates are strings, so callers must parse them, for example with Double.parseDouble,
     * before any distance math; a null or non-numeric value fails only at that point.
     */
    private String startAddr;
    private String startLng;
    private String startLat;
    private String endAddr;
    private String endLng;
    private String endLat;
    private int driverCount;
    /**
     * driverDate is free text; no format is enforced here.
     */
    private String driverDate;
    /**
     * loc, showmobile and driverState are plain ints with no range check; any value a setter or
     * constructor passes is kept.
     */
    private int loc;
    private int showmobile;
    private int driverState;
    /**
     * The no-arg constructor leaves ifriend at 0; the full constructor always overwrites it with
     * its last argument.
     */
    private int ifriend = 0;

    /**
     * Leaves strings null and numbers 0 until the setters fill them.
     */
    public BookInfoEntity() {

    }

    /**
     * Stores arguments into fields of the same name, taking ifriend from the last one; with
     * twenty-one parameters, mostly Strings and ints, swapped neighbours such as startLng and
     * startLat still compile, so callers must keep this exact order.
     */
    public BookInfoEntity(long userId, String nickname, String userface, String school, String major, String job, String mobile, long bookId, String startAddr, String startLng, String startLat, String endAddr, String endLng, String endLat, int driverCount, String driverDate, int loc, int showmobile, int driverState, int loc1, int ifriend) {
        this.userId = userId;
        this.nickname = nickname;
        this.userface = userface;
        this.school = school;
        this.major = major;
        this.job = job;
        this.mobile = mobile;
        this.bookId = bookId;
        this.startAddr = startAddr;
        this.startLng = startLng;
        this.startLat = startLat;
        this.endAddr = endAddr;
        this.endLng = endLng;
        this.endLat = endLat;
        this.driverCount = driverCount;
        this.driverDate = driverDate;
        this.loc = loc;
        this.showmobile = showmobile;
        this.driverState = driverState;
        this.ifriend = ifriend;
    }

    /**
     * Each getter returns its field as stored and each setter overwrites it, so values pass
     * through unchanged in both directions.
     */
    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public String getDriverDate() {
        return driverDate;
    }

    public void setDriverDate(String driverDate) {
        this.driverDate = driverDate;
    }

    public int getDriverState() {
        return driverState;
    }

    public void setDriverState(int driverState) {
        this.driverState = driverState;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getLoc() {
        return loc;
    }

    public void setLoc(int loc) {
        this.loc = loc;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getShowmobile() {
        return showmobile;
    }

    public void setShowmobile(int showmobile) {
        this.showmobile = showmobile;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getIfriend() {
        return ifriend;
    }

    public void setIfriend(int ifriend) {
        this.ifriend = ifriend;
    }
}
