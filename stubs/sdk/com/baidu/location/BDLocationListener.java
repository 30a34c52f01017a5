// Stand-in for the Baidu location SDK (a location device): it hands on the host's own LocationManager fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
