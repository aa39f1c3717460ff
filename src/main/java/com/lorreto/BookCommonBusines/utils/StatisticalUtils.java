/*
 * Counts events per id in a private preferences file. Each put reads the stored count (defaulting
 * to 0), adds one and writes it back asynchronously with apply.
 */
package com.lorreto.BookCommonBusines.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计事件：每个事件id记一次数
 */
public class StatisticalUtils {
    private SharedPreferences preferences;

    public StatisticalUtils(Context context) {
        preferences = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
    }

    public void put(String eventId) {
        preferences.edit().putInt(eventId, preferences.getInt(eventId, 0) + 1).apply();
    }
}
