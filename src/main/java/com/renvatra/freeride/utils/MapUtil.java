/*
 * Map helpers: one adds a marker with a given icon at a position on the map, and the other removes
 * every overlay from the map.
 */
package com.renvatra.freeride.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

public class MapUtil {

	/**
	 * 展示司机所在位置
	 */
	public static void showDriverMark(BaiduMap mBaiduMap, LatLng lng, BitmapDescriptor bitmap) {
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions optionmy = new MarkerOptions()
				.position(lng)
				.icon(bitmap);

		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(optionmy);
	}

	/**
	 * 清除地图上所有Marker
	 */
	public static void clearAll(BaiduMap mBaiduMap) {
		// This clears all overlays on the map, not only markers added through showDriverMark.
		mBaiduMap.clear();
	}
}
