/*
 * Process-wide holder of one private preferences file named ibook, with typed getters and setters
 * that write through apply.
 */
package com.lorreto.booksdkmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局的SharedPreferences，init在Application里调用一次
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil sharedPreferencesUtil;
    private SharedPreferences preferences;

    public static void init(Context context) {
        // Each call replaces the instance; getInstance returns null until the first call, and
        // every method needs it.
        sharedPreferencesUtil = new SharedPreferencesUtil();
        sharedPreferencesUtil.preferences = context.getSharedPreferences("ibook", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        return sharedPreferencesUtil;
    }

    /**
     * 没有保存过返回null
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // Missing keys read as 0.
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
