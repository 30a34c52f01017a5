package com.renvatra.freeride.event;

import com.renvatra.freeride.bean.DriverStage;

/**
 * Carries a driver stage and an optional free-form extras string to whoever subscribes.
 */
public class DriverStateEvent {
    public DriverStateEvent(DriverStage state, String extras) {
        this.state = state;
        this.extras = extras;
    }

    private DriverStage state;
    private String extras;

    public DriverStage getState() {
        return state;
    }

    public String getExtras() {
        return extras;
    }


}
