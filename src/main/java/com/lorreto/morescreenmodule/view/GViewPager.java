/*
 * ViewPager that advances one page every INTERVAL milliseconds through a self-reposting Runnable
 * on a Handler. initLoop starts or restarts the cycle and stopLoop removes it; without stopLoop
 * the Runnable keeps reposting.
 */
package com.lorreto.morescreenmodule.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的ViewPager：initLoop后每3秒翻到下一页，stopLoop停下
 */
public class GViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * Runnable runs on that thread.
     */
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or one page nothing moves, but the Runnable still reposts, so paging
            // starts once more pages exist.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public GViewPager(Context context) {
        super(context);
    }

    public GViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLoop() {
        // Removing first means repeated initLoop calls never stack two Runnables, which would
        // halve the interval.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stopLoop() {
        handler.removeCallbacks(next);
    }
}
