package com.renvatra.freeride.event;

import com.renvatra.freeride.bean.PassengerStage;

/**
 * Carries a passenger stage and an optional free-form extras string to whoever subscribes.
 */
public class PassengerStateEvent {
    private PassengerStage state;

    public PassengerStateEvent(PassengerStage state, String extras) {
        this.state = state;
        this.extras = extras;
    }

    private String extras;

    public PassengerStage getState() {
        return state;
    }
    public String getExtras(){
        return extras;
    }
}
