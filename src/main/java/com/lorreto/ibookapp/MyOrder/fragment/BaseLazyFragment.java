/*
 * Turns ViewPager visibility hints into two hooks. onFragmentFirstVisible runs once, the first
 * time the fragment is visible with its view created, and onFragmentVisibleChange runs on later
 * changes. Because setUserVisibleHint can arrive before the view exists, onViewCreated checks the
 * stored hint again.
 */
package com.lorreto.ibookapp.MyOrder.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * ViewPager中的Fragment：第一次可见和之后可见性变化时通知子类
 */
public abstract class BaseLazyFragment extends Fragment {
    private boolean isFirstVisible = true;
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists is only stored by super; onViewCreated picks
        // it up later.
        if (getView() != null) {
            visibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            visibleChanged(true);
        }
    }

    private void visibleChanged(boolean visible) {
        if (visible && isFirstVisible) {
            isFirstVisible = false;
            isFragmentVisible = true;
            onFragmentFirstVisible();
        } else if (visible != isFragmentVisible) {
            isFragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected void onFragmentFirstVisible() {
    }
}
