// Stand-in for Baidu's search servers: it hands on to the host's android.location.Geocoder.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
