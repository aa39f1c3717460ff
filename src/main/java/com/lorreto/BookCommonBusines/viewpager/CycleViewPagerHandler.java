/*
 * Handler subclass that only stores the Context passed to its constructor and adds no message
 * handling of its own.
 */
package com.lorreto.BookCommonBusines.viewpager;

import android.content.Context;
import android.os.Handler;

/**
 * 轮播图循环用的Handler
 */

public class CycleViewPagerHandler extends Handler {
    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }

}
