package com.renvatra.freeride.event;

/**
 * The passenger has arrived; carries where the driver is now.
 */
public class ChangeToFinishedEvent {

    private final double currentLng;
    private final double currentLat;

    public ChangeToFinishedEvent(double currentLng, double currentLat) {
        this.currentLng = currentLng;
        this.currentLat = currentLat;
    }

    public double getCurrentLng() {
        return currentLng;
    }

    public double getCurrentLat() {
        return currentLat;
    }
}
