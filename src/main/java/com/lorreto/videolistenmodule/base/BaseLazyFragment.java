/*
 * Turns the pager's visibility hint into a load call: isVisible keeps the latest hint, and
 * lazyLoad runs whenever the hint is true.
 */
package com.lorreto.videolistenmodule.base;

import android.support.v4.app.Fragment;

/**
 * 懒加载的Fragment：ViewPager把它翻到眼前时(isVisible)才调lazyLoad加载数据
 */
public abstract class BaseLazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Runs on every true hint, not only the first, so an implementation that must load only once
     * has to keep its own flag.
     */
    protected abstract void lazyLoad();
}
