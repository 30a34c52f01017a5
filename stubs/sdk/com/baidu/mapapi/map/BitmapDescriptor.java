// Stand-in for the Baidu map SDK (a map renderer, not rebuilt here): it keeps the map's status, overlays and location data.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The view this picture was made from, or null. */
    public View getView() {
        return view;
    }
}
