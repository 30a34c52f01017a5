/*
 * Holds one place result, with its name, address string and city as text and its coordinates as
 * doubles. It is a plain holder with no checks.
 */
package com.renvatra.freeride.bean;

/**
 * One place found by a place search.
 */
public class LocationBean {

    private String locName;
    private String addStr;
    private String city;
    /**
     * Both coordinates read 0.0 until set, so from these fields alone an unset point cannot be
     * told apart from one at zero degrees.
     */
    private double longitude;
    private double latitude;

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getAddStr() {
        return addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
