/*
 * Lists five driver-side stages; ordinal() follows this declaration order, so reordering changes
 * each constant's ordinal.
 */
package com.renvatra.freeride.bean;

public enum DriverStage {
    STATE_HOME,
    STATE_VIEW_LIST,
    STATE_WAIT_COME,
    STATE_IN_ROUTE,
    STAGE_FINISH_DRIVE,
}
