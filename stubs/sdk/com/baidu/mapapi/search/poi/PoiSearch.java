// Stand-in for Baidu's search servers: it hands on to the host's android.location.Geocoder.
package com.baidu.mapapi.search.poi;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.GeoSearch;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int MAX_RESULTS = 100;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Looks the keyword up in the city and answers with the page asked for. */
    public boolean searchInCity(final PoiCitySearchOption option) {
        GeoSearch.geocoder().getFromLocationName(option.city + option.keyword, MAX_RESULTS, GeoSearch.onMain(new GeoSearch.Answer() {
            @Override
            public void done(List<Address> found) {
                if (listener == null) return;
                int total = found == null ? 0 : found.size();
                int pages = (total + option.pageCapacity - 1) / option.pageCapacity;
                List<PoiInfo> pois = new ArrayList<>();
                for (int i = option.pageNum * option.pageCapacity; i < Math.min(total, (option.pageNum + 1) * option.pageCapacity); i++) {
                    Address a = found.get(i);
                    PoiInfo info = new PoiInfo();
                    info.name = a.getFeatureName();
                    info.address = a.getAddressLine(0);
                    info.city = a.getLocality();
                    if (a.hasLatitude() && a.hasLongitude()) info.location = new LatLng(a.getLatitude(), a.getLongitude());
                    pois.add(info);
                }
                listener.onGetPoiResult(new PoiResult(pois, option.pageNum, pages));
            }
        }));
        return true;
    }

    /**
     * Empty in this stub, whereas the SDK's destroy frees the search object's resources; here the
     * listener stays set after the call.
     */
    public void destroy() {
    }
}
