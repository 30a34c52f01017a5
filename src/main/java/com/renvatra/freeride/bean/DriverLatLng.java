/*
 * Holds a point with latitude, longitude, an image resource id and a distance string. The class
 * also keeps one static list shared by all callers, seeded with four entries when the class loads;
 * getDriverLatLngList returns that same list object, so additions or removals by any caller are
 * seen by all others.
 */
package com.renvatra.freeride.bean;

import com.renvatra.freeride.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverLatLng implements Serializable {
    private String distance;
    private double latitude;
    private double longitude;
    private int imgId;

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * This initializer must stay above the static block that reads it, because static initializers
     * run in textual order; being static, the list is not part of an instance's serialized form.
     */
    public static List<DriverLatLng> driverLatLngList = new ArrayList<DriverLatLng>();

    public static List<DriverLatLng> getDriverLatLngList() {
        return driverLatLngList;
    }

    /**
     * Replaces the shared reference for every caller; lists obtained earlier keep pointing at the
     * old list.
     */
    public static void setDriverLatLngList(List<DriverLatLng> driverLatLngList) {
        DriverLatLng.driverLatLngList = driverLatLngList;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public DriverLatLng() {

    }

    static {
        // Each seed uses distance "150" and the launcher icon; latitude grows by 0.0001 and
        // longitude by 1.0 from one entry to the next.
        driverLatLngList.add(new DriverLatLng("150", R.mipmap.ic_launcher, 39.90960456049752, 116.3972282409668));
        driverLatLngList.add(new DriverLatLng("150", R.mipmap.ic_launcher, 39.90970456049752, 117.3972282409668));
        driverLatLngList.add(new DriverLatLng("150", R.mipmap.ic_launcher, 39.90980456049752, 118.3972282409668));
        driverLatLngList.add(new DriverLatLng("150", R.mipmap.ic_launcher, 39.90990456049752, 119.3972282409668));
    }

    public DriverLatLng(String distance, int imgId, double latitude, double longitude) {
        this.distance = distance;
        this.imgId = imgId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "DriverLatLng{" +
                "distance='" + distance + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", imgId=" + imgId +
                '}';
    }
}
