/*
 * Implements press-back-twice-to-exit. The first press shows a toast and records the time. A
 * second press within two seconds finishes every BaseActivity, or only the given activity if it is
 * not a BaseActivity.
 */
package com.lorreto.BookCommonBusines.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;

/**
 * 两秒内按两次返回键退出程序
 */
public class BackTimerUtils {
    private static final long INTERVAL = 2000;
    private Activity activity;
    /**
     * Starting at minus the interval means the first press never counts as a second press.
     */
    private long firstTime = -INTERVAL;

    public BackTimerUtils(Activity activity) {
        this.activity = activity;
    }

    public void startTimer() {
        // uptimeMillis is not affected by changes to the wall clock.
        long now = SystemClock.uptimeMillis();
        if (now - firstTime < INTERVAL) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).exit();
            } else {
                activity.finish();
            }
        } else {
            firstTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }
}
