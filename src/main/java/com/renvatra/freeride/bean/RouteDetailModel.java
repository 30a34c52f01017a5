/*
 * Holds one route's details: code, booking user and driver strings, start and end addresses, a
 * date string, the ints drivereOil, drivereMission, drivereAttract, state and driverCount, and the
 * doubles driverkm and driverTree. No constructor takes values, so every field starts at null or 0
 * and is filled through its setter; getters return the stored value unchanged.
 */
package com.renvatra.freeride.bean;

public class RouteDetailModel {

    /**
     * code is a String, so callers must compare it with equals rather than ==.
     */
    private String code;
    private String bookUserJob;
    private String driverCartPlate;
    private String driverCart;
    private String startAddr;
    private String endAddr;
    private String bookUserName;
    private String driverDate;
    private String driverName;
    /**
     * These three counters are ints with no range check; negative or any other values are kept as
     * given.
     */
    private int drivereOil;
    private int drivereMission;
    private int drivereAttract;
    private int state;
    /**
     * driverkm and driverTree are doubles, so fractional values such as 12.5 survive; nothing here
     * rounds them.
     */
    private double driverkm;
    private int driverCount;
    private double driverTree;

    /**
     * Setters come first and getters after; each setter overwrites the previous value with no
     * validation.
     */
    public void setDriverCart(String driverCart) {
        this.driverCart = driverCart;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public void setDrivereMission(int drivereMission) {
        this.drivereMission = drivereMission;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDriverkm(double driverkm) {
        this.driverkm = driverkm;
    }

    public void setDrivereAttract(int drivereAttract) {
        this.drivereAttract = drivereAttract;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public void setBookUserJob(String bookUserJob) {
        this.bookUserJob = bookUserJob;
    }

    public void setDriverCartPlate(String driverCartPlate) {
        this.driverCartPlate = driverCartPlate;
    }

    public void setBookUserName(String bookUserName) {
        this.bookUserName = bookUserName;
    }

    public void setDriverDate(String driverDate) {
        this.driverDate = driverDate;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setDrivereOil(int drivereOil) {
        this.drivereOil = drivereOil;
    }

    public void setDriverTree(double driverTree) {
        this.driverTree = driverTree;
    }

    /**
     * An unset string comes back null and an unset number 0; for example getState() returns 0
     * until setState runs.
     */
    public String getDriverCart() {
        return driverCart;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public int getDrivereMission() {
        return drivereMission;
    }

    public int getState() {
        return state;
    }

    public double getDriverkm() {
        return driverkm;
    }

    public int getDrivereAttract() {
        return drivereAttract;
    }

    public String getCode() {
        return code;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public String getBookUserJob() {
        return bookUserJob;
    }

    public String getDriverCartPlate() {
        return driverCartPlate;
    }

    public String getBookUserName() {
        return bookUserName;
    }

    public String getDriverDate() {
        return driverDate;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getDrivereOil() {
        return drivereOil;
    }

    public double getDriverTree() {
        return driverTree;
    }
}
