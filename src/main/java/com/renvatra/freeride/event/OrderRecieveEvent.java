/*
 * Carries an int state and a String extras that are fixed once built, since there are no setters;
 * the no-arg form leaves state at 0 and extras null.
 */
package com.renvatra.freeride.event;

public class OrderRecieveEvent {
    private int state;
    private String extras;

    public OrderRecieveEvent() {
    }

    public OrderRecieveEvent(int state, String extras) {
        this.state = state;
        this.extras = extras;
    }

    public int getState() {
        return state;
    }

    public String getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "OrderRecieveEvent{" +
                "state=" + state +
                ", extras='" + extras + '\'' +
                '}';
    }
}
