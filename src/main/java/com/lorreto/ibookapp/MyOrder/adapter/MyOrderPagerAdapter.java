/*
 * Feeds the order ViewPager from a shared fragment factory, one page per title. The constructor
 * clears the factory's hashMap before any page is requested, so this adapter starts from an empty
 * fragment map. getItem then asks the factory for each position.
 */
package com.lorreto.ibookapp.MyOrder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorreto.ibookapp.MyOrder.fragment.MyOrderFragmentFactory;

/**
 * 我的订单的四个标签页
 */
public class MyOrderPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public MyOrderPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
        // 新的订单页面用新的Fragment，不用已销毁页面的
        MyOrderFragmentFactory.getInstance().hashMap.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return MyOrderFragmentFactory.getInstance().getPagerFragment(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
