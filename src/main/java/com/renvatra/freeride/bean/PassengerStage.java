/*
 * Lists six passenger-side stages; ordinal() follows this declaration order, so reordering changes
 * each constant's ordinal.
 */
package com.renvatra.freeride.bean;

public enum PassengerStage {
    STAGE_HOME,
    STAGE_FILL_DATA,
    STATE_WAIT_ORDER,
    STATE_WAIT_DRIVER,
    STATE_IN_ROUTE,
    STAGE_FINISH_DRIVE,
}
