/*
 * Reads and writes typed values in one SharedPreferences file named "freeride", opened in private
 * mode 0. BaseApplication.application must be set before any call. Writes use apply, so the new
 * value is readable at once while the disk write finishes later.
 */
package com.renvatra.freeride.utils;

import android.content.SharedPreferences;

import com.renvatra.freeride.bean.UserInfoEntity;
import com.renvatra.freeride.common.BaseApplication;

/**
 * The app's stored settings: the login token, the user's id, name and picture, and so on.
 */
public class SpUtil {

    private static SharedPreferences sp() {
        return BaseApplication.application.getSharedPreferences("freeride", 0);
    }

    public static String getStringSharedPerference(String key, String def) {
        return sp().getString(key, def);
    }

    public static void setStringSharedPerference(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static int getIntSharedPerference(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void setIntSharedPerference(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLongSharedPerference(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void setLongSharedPerference(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * entity must not be null. The four values go under the fixed keys that the getters above
     * read.
     */
    public static void setUserInfoSharedPerference(UserInfoEntity entity) {
        setStringSharedPerference("User_Name", entity.getNickname());
        setStringSharedPerference("User_Icon", entity.getUserface());
        setLongSharedPerference("User_Id", entity.getUserId());
        setStringSharedPerference("rcToken", entity.getRcToken());
    }

    /**
     * Removes every key, the Authorization token included. Later reads then return their defaults,
     * such as "" for the token.
     */
    public static void clearAll() {
        sp().edit().clear().apply();
    }
}
