/*
 * Shared values: two server base addresses, the device type code, the success code for responses
 * and the request code for publishing a trip.
 */
package com.renvatra.freeride.utils;

public class Constants {
	public static final String BASE_URL = "http://203.0.113.20:8383/api";
	public static final String BASE_URLS = "http://203.0.113.10/v2";
	public static final int DEVICE_TYPE = 1;

	public static final int HTTP_SUCCESS = 0;	//请求成功

	public static final int REQUEST_CODE_SEND_TRIP = 1000;	//发布行程

}
