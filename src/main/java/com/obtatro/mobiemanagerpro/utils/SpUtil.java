/*
 * Reads and writes settings in a private SharedPreferences file named "config", fetched again from
 * the application context on each call. Writes use apply, so the new value is in memory at once
 * and reaches disk asynchronously.
 */
package com.obtatro.mobiemanagerpro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtatro.mobiemanagerpro.base.BaseApplication;

/**
 * 本地配置：一个 SharedPreferences 文件
 */
public class SpUtil {
    private static final SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        // Reading through getAll returns a stored boolean as "true" or "false"; a missing key
        // returns "".
        Object value = sp().getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
