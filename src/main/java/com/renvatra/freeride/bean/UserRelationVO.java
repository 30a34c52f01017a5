/*
 * Holds one relative entry: an int state, plus the relative's full name, phone number, identity
 * and relation as strings, all stored without checks.
 */
package com.renvatra.freeride.bean;

/**
 * One relative of an authenticated user.
 */
public class UserRelationVO {

    /**
     * A raw int code that is 0 until set, so an unset entry and a state of 0 look the same.
     */
    private int state;
    private String fullname;
    private String mobile;
    private String identity;
    private String relation;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
