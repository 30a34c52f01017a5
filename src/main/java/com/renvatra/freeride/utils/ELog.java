package com.renvatra.freeride.utils;

import android.util.Log;

/**
 * The app's log, which takes any value, null included.
 */
public class ELog {

    private static final String TAG = "freeride";

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
