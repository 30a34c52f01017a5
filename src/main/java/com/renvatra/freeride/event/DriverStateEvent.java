/*
 * Immutable event carrying a driver stage and an optional extras string; the int constructors map
 * a 1-based stage number onto the DriverStage constants in declaration order.
 */
package com.renvatra.freeride.event;

import com.renvatra.freeride.bean.DriverStage;

public class DriverStateEvent {
    public DriverStateEvent(DriverStage state, String extras) {
        this.state = state;
        this.extras = extras;
    }

    /**
     * The stage by its number, 1 for the first stage.
     */
    public DriverStateEvent(int state, String extras) {
        // Stage 1 picks values()[0]; 0 or a number above the constant count throws
        // ArrayIndexOutOfBoundsException.
        this(DriverStage.values()[state - 1], extras);
    }

    public DriverStateEvent(int state) {
        this(state, null);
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
