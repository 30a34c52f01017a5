// Stand-in for Baidu's search servers: it hands on to the host's android.location.Geocoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;
    private final AddressComponent addressDetail;

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    ReverseGeoCodeResult(String address, AddressComponent addressDetail) {
        this.address = address;
        this.addressDetail = addressDetail;
        // A failed lookup also reports RESULT_NOT_FOUND here, never NETWORK_ERROR as the SDK can.
        if (address == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
