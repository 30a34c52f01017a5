/*
 * Pairs one trip of the journey record with the state of its list row, a checked flag and a
 * checkbox listener, both kept on the item itself. The trip fields are plain values. The flag and
 * the listener are the only non-data members, and they start as false and null.
 */
package com.renvatra.freeride.bean;

import android.widget.CompoundButton;

/**
 * One trip of the user's journey record, with the row's selection state.
 */
public class UserBookInfoVO {

    /**
     * An int, so the id must fit the 32-bit signed range, unlike the long ids in the other beans.
     */
    private int bookid;
    private String nickname;
    private String driverDate;
    private String startAddr;
    private String endAddr;
    /**
     * state and dtype are raw int codes interpreted by whoever reads them; both read 0 until set.
     */
    private int state;
    private int dtype;
    private String job;
    /**
     * The row's selection flag, false until setIsChecked is called. Its getter follows the usual
     * isX form for booleans.
     */
    private boolean isChecked;
    /**
     * The item only stores this listener and never invokes it; attaching it to a checkbox is left
     * to the code that draws the row.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getDtype() {
        return dtype;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public CompoundButton.OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
