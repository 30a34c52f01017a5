/*
 * Mutable data holder for eight String fields. Each field is read and written as-is through a
 * getter and setter pair, with no validation, defaults or derived values, so every field stays
 * null until its setter runs. There is only the implicit no-arg constructor, so callers fill the
 * object one field at a time.
 */
package com.renvatra.freeride.bean;

public class DriverAuthEntity {
    private String fullname;
    private String car;
    private String carType;
    private String driverf1;
    private String driverf2;
    private String friendfullname;
    private String friendIdentity;
    private String friendRelation;

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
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

    public String getDriverf1() {
        return driverf1;
    }

    public void setDriverf1(String driverf1) {
        this.driverf1 = driverf1;
    }

    public String getDriverf2() {
        return driverf2;
    }

    public void setDriverf2(String driverf2) {
        this.driverf2 = driverf2;
    }

    public String getFriendfullname() {
        return friendfullname;
    }

    public void setFriendfullname(String friendfullname) {
        this.friendfullname = friendfullname;
    }

    public String getFriendIdentity() {
        return friendIdentity;
    }

    public void setFriendIdentity(String friendIdentity) {
        this.friendIdentity = friendIdentity;
    }

    public String getFriendRelation() {
        return friendRelation;
    }

    public void setFriendRelation(String friendRelation) {
        this.friendRelation = friendRelation;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, each value in single quotes. A field that
        // was never set prints as 'null' inside those quotes, so in logs an empty string ('')
        // stays distinct from an unset field ('null').
        return "DriverAuthEntity{" +
                "fullname='" + fullname + '\'' +
                ", car='" + car + '\'' +
                ", carType='" + carType + '\'' +
                ", driverf1='" + driverf1 + '\'' +
                ", driverf2='" + driverf2 + '\'' +
                ", friendfullname='" + friendfullname + '\'' +
                ", friendIdentity='" + friendIdentity + '\'' +
                ", friendRelation='" + friendRelation + '\'' +
                '}';
    }
}
