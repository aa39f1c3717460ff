/*
 * Reads the screen height in pixels and the platform's status bar height dimension from resources.
 */
package com.lorreto.videolistenmodule.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DensityUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is absent, and this method then returns 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
