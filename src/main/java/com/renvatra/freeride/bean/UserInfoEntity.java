/*
 * Holds one user's full record as received: the id and token used for the session, profile text,
 * car details, an authentication flag, and several distance and activity figures. It is a passive
 * holder. Every getter returns the stored value, with numbers at 0 and strings null until set, and
 * toString prints only a few fields.
 */
package com.renvatra.freeride.bean;

/**
 * A user's profile, authentication and mileage figures; at log-in also the user's id and IM token.
 */
public class UserInfoEntity {

    private long userId;
    /**
     * Token string that arrives at log-in; toString leaves it out.
     */
    private String rcToken;
    private String nickname;
    private String userface;
    /**
     * The personal details from here on, including sex, mobile and identity, are stored as text
     * with no format checks.
     */
    private String fullname;
    private String sex;
    /**
     * leavel is kept as a string, not a number, and is stored without parsing.
     */
    private String leavel;
    private String mobile;
    private String job;
    private String hobbys;
    private String school;
    private String identity;
    private String car;
    private String carType;
    private String carcolor;
    /**
     * A raw int flag that reads 0 until set; it is one of the three fields toString prints.
     */
    private int isauth;
    /**
     * The distance figures are doubles, so fractional kilometres keep their decimals. The month
     * and total values are separate fields, and nothing here keeps the total at least as large as
     * the month.
     */
    private double thismonthkm;
    private double allkm;
    /**
     * Counts held as ints, 0 until set.
     */
    private int helptime;
    private int orderv;
    /**
     * driverTree is a double while the two fields after it are ints, so only driverTree can hold
     * fractions.
     */
    private double driverTree;
    private int drivereOil;
    private int drivereMission;

    @Override
    public String toString() {
        // Prints only nickname, mobile and isauth. The token, the ids and every other field stay
        // out, so log lines built from it show just these three.
        return "UserInfoEntity{nickname='" + nickname + "', mobile='" + mobile + "', isauth=" + isauth + "}";
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRcToken() {
        return rcToken;
    }

    public void setRcToken(String rcToken) {
        this.rcToken = rcToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLeavel() {
        return leavel;
    }

    public void setLeavel(String leavel) {
        this.leavel = leavel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobbys() {
        return hobbys;
    }

    public void setHobbys(String hobbys) {
        this.hobbys = hobbys;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarcolor() {
        return carcolor;
    }

    public void setCarcolor(String carcolor) {
        this.carcolor = carcolor;
    }

    public int getIsauth() {
        return isauth;
    }

    public void setIsauth(int isauth) {
        this.isauth = isauth;
    }

    public double getThismonthkm() {
        return thismonthkm;
    }

    public void setThismonthkm(double thismonthkm) {
        this.thismonthkm = thismonthkm;
    }

    public double getAllkm() {
        return allkm;
    }

    public void setAllkm(double allkm) {
        this.allkm = allkm;
    }

    public int getHelptime() {
        return helptime;
    }

    public void setHelptime(int helptime) {
        this.helptime = helptime;
    }

    public int getOrderv() {
        return orderv;
    }

    public void setOrderv(int orderv) {
        this.orderv = orderv;
    }

    public double getDriverTree() {
        return driverTree;
    }

    public void setDriverTree(double driverTree) {
        this.driverTree = driverTree;
    }

    public int getDrivereOil() {
        return drivereOil;
    }

    public void setDrivereOil(int drivereOil) {
        this.drivereOil = drivereOil;
    }

    public int getDrivereMission() {
        return drivereMission;
    }

    public void setDrivereMission(int drivereMission) {
        this.drivereMission = drivereMission;
    }
}
