/*
 * Shows a fixed list of prebuilt RecyclerViews as ViewPager pages, with titles taken from a
 * parallel list. Each page view is also its own key object, so isViewFromObject is an identity
 * check.
 */
package com.lorreto.ibookapp.Search.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 搜索的三个标签页，每页一个列表
 */
public class SearchTabAdapter extends PagerAdapter {
    private List<String> titles;
    private List<RecyclerView> pages;

    public SearchTabAdapter(List<String> titles, List<RecyclerView> pages) {
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page still attached to a parent is detached first, because addView throws for a view
        // that already has a parent.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
