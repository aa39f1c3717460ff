/*
 * Serves prebuilt page views to a ViewPager and titles each page with the matching tab's
 * level_name. Page i uses the view at index i and the tab at index i.
 */
package com.lorreto.bookmodule.BookShopPackage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorreto.bookmodule.BookShopPackage.entity.BookShopTabEntity;

import java.util.List;

public class BookShopTabAdapter extends PagerAdapter {
    private List<BookShopTabEntity> bookShopTabEntities;
    private List<View> bookshopViewList;

    public BookShopTabAdapter(List<BookShopTabEntity> bookShopTabEntities, List<View> bookshopView) {
        this.bookShopTabEntities = bookShopTabEntities;
        this.bookshopViewList = bookshopView;

    }

    @Override
    public int getCount() {
        // The page count comes from the tab list, so the view list needs at least as many entries.
        return bookShopTabEntities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same prebuilt view object is added each time, so destroyItem must already have
        // removed it, because a View can have only one parent.
        container.addView(bookshopViewList.get(position));
        return bookshopViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(bookshopViewList.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bookShopTabEntities.get(position).getLevel_name();
    }
}
