/*
 * Holds two users' nicknames, face strings, string coordinates and long ids plus int state and
 * code, as public mutable fields with no methods or checks.
 */
package com.renvatra.freeride.bean;

public class GpsModel {

    public String orderUserNick;
    public String orderUserFace;
    public String driverUserNick;
    public String driverUserFace;
    public String startLng;
    public String startLat;
    public String driverUserLng;
    public String driverUserLat;
    public String orderUserLng;
    public String orderUserStartLat;
    public long orderUserId;
    public String orderUserStartLng;
    public String orderUserLat;
    public int state;
    public int code;
    public long driverUserId;



}
