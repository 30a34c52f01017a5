/*
 * Carries driver authentication details as strings (fullname, sex, car, cartype, identity,
 * dcstart, dcend, driverc, source) plus an int carsource, each exposed through a plain getter and
 * setter with no checks.
 */
package com.renvatra.freeride.bean;

public class DriverAuthVO {
    private String fullname;
    private String sex;
    private String car;
    private String cartype;
    private String identity;
    /**
     * dcstart and dcend are stored as raw strings; nothing here parses them or checks their order.
     */
    private String dcstart;
    private String dcend;
    private String driverc;
    /**
     * Starts at -1 rather than the int default 0, so a fresh instance reports -1 until
     * setCarsource runs and callers can tell an unset value from 0.
     */
    private int carsource=-1;
    private String source;
    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDcstart() {
        return dcstart;
    }

    public void setDcstart(String dcstart) {
        this.dcstart = dcstart;
    }

    public String getDcend() {
        return dcend;
    }

    public void setDcend(String dcend) {
        this.dcend = dcend;
    }

    public String getDriverc() {
        return driverc;
    }

    public void setDriverc(String driverc) {
        this.driverc = driverc;
    }

    public int getCarsource() {
        return carsource;
    }

    public void setCarsource(int carsource) {
        this.carsource = carsource;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
