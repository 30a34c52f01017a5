/*
 * Mutable holder for one route entry: a nullable Long bookid, a date string, start and end
 * addresses, an int state and an int izan, each stored and returned unchanged.
 */
package com.renvatra.freeride.bean;

public class MyRouteBean {
    /**
     * Boxed, so unlike state it can be null; getBookid hands that null back to callers, and
     * toString prints it as bookid=null.
     */
    private Long bookid;
    private String driverDate;
    private String startAddr;
    private String endAddr;
    private int state;
    /**
     * The no-arg constructor leaves this at 0; the six-argument constructor always overwrites it.
     */
    private int izan = 0;

    public MyRouteBean (){}

    public MyRouteBean(Long bookid, String driverDate, String startAddr, String endAddr, int state, int izan) {
        this.bookid = bookid;
        this.driverDate = driverDate;
        this.startAddr = startAddr;
        this.endAddr = endAddr;
        this.state = state;
        this.izan = izan;
    }

    public Long getBookid() {
        return bookid;
    }

    public void setBookid(Long bookid) {
        this.bookid = bookid;
    }

    public String getDriverDate() {
        return driverDate;
    }

    public void setDriverDate(String driverDate) {
        this.driverDate = driverDate;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIzan() {
        return izan;
    }

    public void setIzan(int izan) {
        this.izan = izan;
    }

    @Override
    public String toString() {
        // Numbers print bare and strings in single quotes.
        return "MyRouteBean{" +
                "bookid=" + bookid +
                ", driverDate='" + driverDate + '\'' +
                ", startAddr='" + startAddr + '\'' +
                ", endAddr='" + endAddr + '\'' +
                ", state=" + state +
                ", izan=" + izan +
                '}';
    }
}
