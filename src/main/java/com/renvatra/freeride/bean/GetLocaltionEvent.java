package com.renvatra.freeride.bean;

/**
 * The place picked in the address search, handed back to the screen that asked for it.
 */
public class GetLocaltionEvent {

    private final String addr;
    private final String lon;
    private final String lat;

    public GetLocaltionEvent(String addr, String lon, String lat) {
        this.addr = addr;
        this.lon = lon;
        this.lat = lat;
    }

    public String getAddr() {
        return addr;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }
}
