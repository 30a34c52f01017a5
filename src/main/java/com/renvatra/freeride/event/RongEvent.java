package com.renvatra.freeride.event;

/**
 * A change of the chat connection.
 */
public class RongEvent {
}
