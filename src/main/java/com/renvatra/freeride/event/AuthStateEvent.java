package com.renvatra.freeride.event;

/**
 * The user's authentication state, 1 when authenticated.
 */
public class AuthStateEvent {

    private final int state;

    public AuthStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
