/*
 * Holds one LocationClient bound to the application context, shared by every caller of
 * getInstance. Callers pass in an option, register their listeners, and start or stop the one
 * client.
 */
package com.renvatra.freeride.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The one location client of the app.
 */
public class LocationService {

    private static LocationService instance;
    private final Context context;
    private final LocationClient client;

    private LocationService(Context context) {
        // Keeping the application context means no activity is held alive by this long-lived
        // object.
        this.context = context.getApplicationContext();
        client = new LocationClient(this.context);
    }

    public static synchronized LocationService getInstance(Context context) {
        // The contexts are compared by identity. The instance is rebuilt only when the caller's
        // application context is a different object.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new LocationService(context);
        return instance;
    }

    /**
     * High accuracy, Baidu coordinates, with the address, every 3 seconds.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * Listeners stay on the shared client until they are unregistered, so a screen that leaves
     * must remove its own.
     */
    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
