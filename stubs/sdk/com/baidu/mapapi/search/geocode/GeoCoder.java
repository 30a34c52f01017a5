// Stand-in for Baidu's search servers: it hands on to the host's android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.search.core.GeoSearch;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Finds the address of the option's point; the answer comes on the main thread. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        GeoSearch.geocoder().getFromLocation(option.location.latitude, option.location.longitude, 1, GeoSearch.onMain(new GeoSearch.Answer() {
            @Override
            public void done(List<Address> found) {
                if (listener == null) return;
                ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                String address = null;
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    address = a.getAddressLine(0);
                    detail.province = a.getAdminArea();
                    detail.city = a.getLocality();
                    detail.district = a.getSubLocality();
                    detail.street = a.getThoroughfare();
                    detail.streetNumber = a.getSubThoroughfare();
                }
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address, detail));
            }
        }));
        // Always true here, even if the lookup later fails; in the SDK it reports whether the
        // request could be sent.
        return true;
    }

    public void destroy() {
    }
}
