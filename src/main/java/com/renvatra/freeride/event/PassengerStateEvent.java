/*
 * Event carrying a passenger stage and an extras string; the int constructor maps a 1-based stage
 * number onto the PassengerStage constants in declaration order.
 */
package com.renvatra.freeride.event;

import com.renvatra.freeride.bean.PassengerStage;

public class PassengerStateEvent {
    private PassengerStage state;

    public PassengerStateEvent(PassengerStage state, String extras) {
        this.state = state;
        this.extras = extras;
    }

    private String extras;

    /**
     * The stage by its number, 1 for the first stage.
     */
    public PassengerStateEvent(int state, String extras) {
        // Stage 1 picks values()[0]; 0 or an out-of-range number throws
        // ArrayIndexOutOfBoundsException.
        this(PassengerStage.values()[state - 1], extras);
    }

    public PassengerStage getState() {
        return state;
    }
    public String getExtras(){
        return extras;
    }
}
