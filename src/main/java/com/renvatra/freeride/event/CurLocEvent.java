package com.renvatra.freeride.event;

/**
 * A new fix of the user's own position.
 */
public class CurLocEvent {

    private final double lat;
    private final double lng;

    public CurLocEvent(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
