// Stand-in for the Baidu map SDK (a map renderer, not rebuilt here): it keeps the map's status, overlays and location data.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** The application context given at start-up, for the search stand-ins. */
    public static Context getContext() {
        return context;
    }
}
