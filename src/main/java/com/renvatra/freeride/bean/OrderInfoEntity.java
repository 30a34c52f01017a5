/*
 * Collects an order's start and end, each as an address with latitude and longitude strings, plus
 * a count kept as text. switchItem swaps the two ends in place.
 */
package com.renvatra.freeride.bean;

/**
 * An order being filled in: where from, where to and for how many people.
 */
public class OrderInfoEntity {

    private String startAddr;
    private String startLat;
    private String startLng;
    private String endAddr;
    private String endLat;
    private String endLng;
    /**
     * The count is a string; switchItem leaves it alone and nothing checks that it is numeric.
     */
    private String dCount;

    /**
     * Swaps the start and the end.
     */
    public void switchItem() {
        // The start triple must be saved first, because the next three lines overwrite it with the
        // end. Example: start A(1,2) and end B(3,4) become start B(3,4) and end A(1,2); a second
        // call restores the original.
        String addr = startAddr, lat = startLat, lng = startLng;
        startAddr = endAddr;
        startLat = endLat;
        startLng = endLng;
        endAddr = addr;
        endLat = lat;
        endLng = lng;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getdCount() {
        return dCount;
    }

    public void setdCount(String dCount) {
        this.dCount = dCount;
    }

    @Override
    public String toString() {
        // Coordinates are left out, so two orders with equal addresses but different points print
        // alike.
        return "OrderInfoEntity{startAddr='" + startAddr + "', endAddr='" + endAddr + "', dCount='" + dCount + "'}";
    }
}
