/*
 * Joins one order or route with the profile of the user on its other side, so a single object
 * carries both. Ids are longs, statuses and counts are ints, and places, times and personal
 * details are strings as delivered. It performs no checks or conversions: each getter returns what
 * its setter stored, with numbers at 0 and strings null until set.
 */
package com.renvatra.freeride.bean;

/**
 * An order or route together with the user on its other side.
 */
public class TopicRouteVO {

    /**
     * There are three separate long ids, for the order, the user and the driver side, and nothing
     * here checks them against one another.
     */
    private long orderId;
    private long userId;
    private long userDriverId;
    /**
     * state, routeType and iexpire are raw int codes whose values mean something only to the code
     * that reads them. Since 0 is also their value when unset, 0 cannot mark absence.
     */
    private int state;
    private int routeType;
    private int iexpire;
    /**
     * Two separate counts kept side by side; nothing in this class relates one to the other.
     */
    private int driverCount;
    private int orderCount;
    private String startAddr;
    private String endAddr;
    /**
     * Only the start has coordinates, and they are held as strings. A caller that needs numbers
     * must parse them, and this class has no end coordinates.
     */
    private String startLat;
    private String startLng;
    /**
     * Both times stay as the text received, with no format enforced.
     */
    private String startTime;
    private String driverDate;
    private String nickname;
    private String fullname;
    /**
     * The phone number, sex and the other personal fields are stored as delivered, without
     * validation.
     */
    private String mobile;
    private String sex;
    private String job;
    private String userface;
    /**
     * The car details are three free-form strings.
     */
    private String car;
    private String carType;
    private String carcolor;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserDriverId() {
        return userDriverId;
    }

    public void setUserDriverId(long userDriverId) {
        this.userDriverId = userDriverId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getIexpire() {
        return iexpire;
    }

    public void setIexpire(int iexpire) {
        this.iexpire = iexpire;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDriverDate() {
        return driverDate;
    }

    public void setDriverDate(String driverDate) {
        this.driverDate = driverDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }
}
