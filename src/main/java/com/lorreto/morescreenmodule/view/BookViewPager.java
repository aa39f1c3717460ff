/*
 * ViewPager whose touch interception turns an IllegalArgumentException from the superclass into
 * "do not intercept".
 */
package com.lorreto.morescreenmodule.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图书阅读的翻页控件：页面放大后多指手势偶尔让ViewPager抛异常，这里吞掉
 */
public class BookViewPager extends ViewPager {
    public BookViewPager(Context context) {
        super(context);
    }

    public BookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
