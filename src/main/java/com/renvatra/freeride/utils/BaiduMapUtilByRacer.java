/*
 * Runs a single keyword search in one city and copies each place found into a LocationBean. The
 * outcome reaches the caller only through the listener, once the search answers. The method itself
 * returns before any result exists. Each call builds its own PoiSearch, which its callback
 * destroys.
 */
package com.renvatra.freeride.utils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.renvatra.freeride.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search on the map service.
 */
public class BaiduMapUtilByRacer {

    public interface PoiSearchListener {
        void onGetSucceed(List<LocationBean> list, PoiResult res);

        void onGetFailed();
    }

    /**
     * Searches keyword in city; pageNum counts from 0.
     */
    public static void getPoiByPoiSearch(String city, String keyword, int pageNum, final PoiSearchListener listener) {
        // A fresh search object per call ties the listener to this request alone.
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Destroying first releases the search on both the failure and the success paths.
                search.destroy();
                // A null result, any error code or a missing list goes to onGetFailed. A result
                // with no error and an empty list still calls onGetSucceed with an empty list.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
                    listener.onGetFailed();
                    return;
                }
                List<LocationBean> list = new ArrayList<>();
                for (PoiInfo info : result.getAllPoi()) {
                    LocationBean bean = new LocationBean();
                    bean.setLocName(info.name);
                    bean.setAddStr(info.address);
                    bean.setCity(info.city);
                    // A place without coordinates leaves the bean's latitude and longitude unset.
                    if (info.location != null) {
                        bean.setLatitude(info.location.latitude);
                        bean.setLongitude(info.location.longitude);
                    }
                    list.add(bean);
                }
                listener.onGetSucceed(list, result);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }
        });
        search.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageNum(pageNum));
    }
}
