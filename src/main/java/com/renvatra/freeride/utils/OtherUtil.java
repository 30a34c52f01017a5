/*
 * Small stateless helpers for input checks, display names, toasts, status bar height and distance
 * between two coordinates.
 */
package com.renvatra.freeride.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatra.freeride.common.BaseApplication;

import java.lang.reflect.Field;

public class OtherUtil {

	public static boolean isPhoneNumValid(Editable content) {
		// Only the trimmed length is checked, so any 11 characters pass, for example
		// "abcdefghijk".
		return !isEmpty(content) && content.toString().trim().length() == 11;
	}

	public static boolean isEmpty(Editable content) {
		// It trims first, so "  " counts as empty here but not in isEmptys, which does no
		// trimming.
		return content == null || "".equals(content.toString().trim());
	}

	public static boolean isEmptys(String content) {
		return content == null || "".equals(content);
	}

	/**
	 * The fallback order is nickname, then the first character of fullname plus a title, then
	 * phone, then null. For example, fullname "张三" with sex "男" gives "张先生", and any other sex
	 * value gives "张女士".
	 */
	public static String getname(String nickname, String fullname, String phone, String sex) {
		if (OtherUtil.isEmptys(nickname)) {
			if (!OtherUtil.isEmptys(fullname)) {
				if (sex.equals("男")) {
					nickname = fullname.substring(0, 1) + "先生";
				} else {
					nickname = fullname.substring(0, 1) + "女士";
				}
			} else {
				if (!OtherUtil.isEmptys(phone)) {
					nickname = phone;
				} else {
					nickname = null;
				}
			}
		}
		return nickname;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(String msg) {
		showToast(BaseApplication.application, msg);
	}

	/**
	 * 表单的验证
	 * @return 若为空返回true，不为空返回false
	 */
	public static boolean checkEmpty(TextView tv) {
		if (TextUtils.isEmpty(tv.getText())) {
			tv.setError("此项不能为空");
			return true;
		} else {
			ELog.e(tv.getText());
			return false;
		}
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The internal dimen resource id is read by reflection. If any step throws, the method
			// returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return statusBarHeight;
	}

    /** 
     * 将角度转换为弧度 
     */  
    private static double rad(double d){return d * Math.PI / 180.0; }  
  
    /** 
     * 计算两个经纬度之间的距离 
     */  
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {  
        // The radius is in metres, so the result is in metres.
        double EARTH_RADIUS = 6378137.0; 

        double radLat1 = rad(lat1);  
        double radLat2 = rad(lat2);  
        double a = radLat1 - radLat2;  
        double b = rad(lng1) - rad(lng2);  
        // Haversine formula: a is the latitude difference and b the longitude difference, both in
        // radians, and s is the central angle between the points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) + Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
        s = s * EARTH_RADIUS;  
        // Rounds to four decimal places, so 1234.56789 becomes 1234.5679.
        s = Math.round(s * 10000) / 10000.0;  

        return s;  
    }  
       
}
