/*
 * Holds the profile of a driver tied to an order: the userface string, name, order count, id, car
 * type, and a phone number with an int showmobile value.
 */
package com.renvatra.freeride.bean;

/**
 * The driver who took an order.
 */
public class UserDriverVO {

    private String userface;
    private String name;
    private int orderCount;
    /**
     * A long id, 0 until set.
     */
    private long userId;
    private String carType;
    /**
     * showmobile is a raw int stored beside mobile; this class neither reads it nor changes mobile
     * because of it.
     */
    private int showmobile;
    private String mobile;

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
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
}
