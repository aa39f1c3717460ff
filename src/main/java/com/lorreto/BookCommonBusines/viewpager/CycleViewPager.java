/*
 * A Fragment carousel of caller-supplied ImageViews with a row of indicator dots, optional
 * wrap-around and optional timed auto-advance. setData builds the dots, click handlers and
 * adapter. ViewPager callbacks then keep the selected dot in step and, in cycle mode, jump off the
 * padding pages once scrolling stops. A Handler-posted Runnable drives auto-advance and reposts
 * itself each tick. onCreateView must run before setData, setWheel or setTime, which use the views
 * and handler it creates, and setCycle must come before setData because the dot count and start
 * page depend on it.
 */
package com.lorreto.BookCommonBusines.viewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorreto.BookCommonBusines.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图。循环时views的首尾是补位的图（最后一张在前，第一张在后），
 * 点击回调的position是views里的下标，所以第i张图是position-1。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private List<ImageView> views = new ArrayList<>();
    /**
     * Starts empty so setIndicator does nothing before setData.
     */
    private ImageView[] indicators = new ImageView[0];
    private ImageCycleViewListener listener;
    private CycleViewPagerHandler handler;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops reposting once auto-advance is off, there is only one page, or the fragment is
            // no longer attached.
            if (isWheel && views.size() > 1 && getActivity() != null) {
                // Moves one page forward and wraps to index 0 past the end; in cycle mode the
                // trailing padding page is reached first, and onPageScrollStateChanged moves it to
                // index 1 before the next tick.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < views.size() ? viewPager.getCurrentItem() + 1 : 0, true);
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        handler = new CycleViewPagerHandler(getActivity());
        viewPager.addOnPageChangeListener(this);
        return view;
    }

    public void setData(List<ImageView> views, ImageCycleViewListener listener) {
        this.views = views;
        this.listener = listener;
        // Padding pages get no dot: with cycle on and 5 views, count is 3; with cycle on and only
        // 2 views, cycle is treated as off and both views get dots.
        int count = isCycle && views.size() > 2 ? views.size() - 2 : views.size();
        // Clearing first keeps repeated setData calls from stacking old dots.
        indicatorLayout.removeAllViews();
        indicators = new ImageView[count];
        for (int i = 0; i < count; i++) {
            indicators[i] = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
            indicatorLayout.addView(indicators[i]);
        }
        for (final ImageView imageView : views) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CycleViewPager.this.listener != null) {
                        CycleViewPager.this.listener.onImageClick(viewPager.getCurrentItem(), v);
                    }
                }
            });
        }
        viewPager.setAdapter(new ViewPagerAdapter());
        // Cycle mode opens on index 1, the first real image, which setIndicator maps to dot 0.
        int start = isCycle && views.size() > 2 ? 1 : 0;
        viewPager.setCurrentItem(start, false);
        setIndicator(start);
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Removing first keeps repeated calls from running two timer chains at once.
        handler.removeCallbacks(wheelRunnable);
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
        // Re-arms the timer so the new delay takes effect now when auto-advance is on.
        setWheel(isWheel);
    }

    public void setIndicatorCenter() {
        ((android.widget.FrameLayout.LayoutParams) indicatorLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        indicatorLayout.requestLayout();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending auto-advance before the views go away, since the Runnable uses
        // viewPager.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroyView();
    }

    private void setIndicator(int position) {
        // Shifts by one for the leading padding page; padding positions give -1 or count, which
        // match no dot, so every dot clears until the jump back.
        int index = isCycle && views.size() > 2 ? position - 1 : position;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setSelected(i == index);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑到补位的图时无动画跳到它代表的那张
        if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
            // With 5 views, landing on 0 jumps to 3, the last real image, and landing on 4 jumps
            // to 1; that jump fires onPageSelected again, which restores the dot.
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(views.size() - 2, false);
            } else if (current == views.size() - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so the page key and the page view are
            // the same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }
}
