/*
 * Holds a user's account and session data, mostly ints and strings, with a getter and a setter for
 * every field. save() writes six of them (userId, userface, rcToken, isauth, orderId, userType) to
 * shared preferences through SpUtil; the other fields live only in the object. Set the fields
 * before calling save, since it stores whatever values they hold at that moment, including null
 * strings or 0.
 */
package com.renvatra.freeride.bean;

import com.renvatra.freeride.utils.SpUtil;

public class User {
    private int drivereMission;
    private int newpushCount;
    private String rcToken;
    private int drivereAttract;
    private String code;
    private String msg;
    private int userType;
    private int orderState;
    private int isroute;
    private int state;

    /**
     * driverKm is an int, so a fractional distance must be rounded before setDriverKm, unlike the
     * double driverTree.
     */
    private int driverKm;
    private int isdriver;
    private int userDriverId;
    /**
     * userId and orderId are int, so their range ends at 2147483647; save widens userId to long
     * when storing it.
     */
    private int userId;
    private String userface;
    private int drivereOil;
    private double driverTree;
    private int orderId;
    private int isauth;

    public int getIsroute() {
        return isroute;
    }

    public void setIsroute(int isroute) {
        this.isroute = isroute;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUserDriverId() {
        return userDriverId;
    }

    public void setUserDriverId(int userDriverId) {
        this.userDriverId = userDriverId;
    }

    /**
     * Stores the logged-in user's data in shared preferences.
     */
    public void save() {
        // The key strings are the only link to code that reads these values back, so renaming one
        // here breaks that lookup; userId is widened to long, so "User_Id" must be read as a long.
        SpUtil.setLongSharedPerference("User_Id", userId);
        SpUtil.setStringSharedPerference("User_Icon", userface);
        SpUtil.setStringSharedPerference("rcToken", rcToken);
        SpUtil.setIntSharedPerference("isauth", isauth);
        // orderId is stored as text: 42 becomes "42", so readers of the "orderId" key get a String
        // and must parse it to get the number back.
        SpUtil.setStringSharedPerference("orderId", orderId + "");
        SpUtil.setIntSharedPerference("userType", userType);
    }

    /**
     * Setters only change the object; none writes to preferences, so a change persists only after
     * another save().
     */
    public void setDrivereMission(int drivereMission) {
        this.drivereMission = drivereMission;
    }

    public void setNewpushCount(int newpushCount) {
        this.newpushCount = newpushCount;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public void setDrivereAttract(int drivereAttract) {
        this.drivereAttract = drivereAttract;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setDriverKm(int driverKm) {
        this.driverKm = driverKm;
    }

    public void setIsdriver(int isdriver) {
        this.isdriver = isdriver;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setDrivereOil(int drivereOil) {
        this.drivereOil = drivereOil;
    }

    public void setDriverTree(double driverTree) {
        this.driverTree = driverTree;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public int getDrivereMission() {
        return drivereMission;
    }

    public int getNewpushCount() {
        return newpushCount;
    }

    public String getRcToken() {
        return rcToken;
    }

    public int getDrivereAttract() {
        return drivereAttract;
    }

    public String getCode() {
        return code;
    }

    public int getUserType() {
        return userType;
    }

    public int getDriverKm() {
        return driverKm;
    }

    public int getIsdriver() {
        return isdriver;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserface() {
        return userface;
    }

    public int getDrivereOil() {
        return drivereOil;
    }

    public double getDriverTree() {
        return driverTree;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getIsauth() {
        return isauth;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }
}
