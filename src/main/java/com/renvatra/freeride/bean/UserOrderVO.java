/*
 * Holds a user's summary figures: nickname and face strings, int orderv and helptime, and double
 * thismonthkm and allkm, each with a plain setter and getter; with no constructor, unset fields
 * read as null or 0.
 */
package com.renvatra.freeride.bean;

public class UserOrderVO {
    private String nickname;
    private String userface;
    private int orderv;
    /**
     * Distances are doubles, so a value like 3.5 is kept as given; no unit conversion or rounding
     * happens here.
     */
    private double thismonthkm;
    private double allkm;
    private int helptime;


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public void setOrderv(int orderv) {
        this.orderv = orderv;
    }

    public void setThismonthkm(double thismonthkm) {
        this.thismonthkm = thismonthkm;
    }

    public void setAllkm(double allkm) {
        this.allkm = allkm;
    }

    public void setHelptime(int helptime) {
        this.helptime = helptime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserface() {
        return userface;
    }

    public int getOrderv() {
        return orderv;
    }

    public double getThismonthkm() {
        return thismonthkm;
    }

    public double getAllkm() {
        return allkm;
    }

    public int getHelptime() {
        return helptime;
    }
}
