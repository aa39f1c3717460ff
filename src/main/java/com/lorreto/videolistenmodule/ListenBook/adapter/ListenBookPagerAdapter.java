/*
 * Supplies a ViewPager with one ListenBookPageFragment per tab, keyed by that tab's id. The same
 * list object goes to LearnPagerAdapter and is also kept here for getItem.
 */
package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnPagerAdapter;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnTabBean;
import com.lorreto.videolistenmodule.ListenBook.fragment.ListenBookPageFragment;

import java.util.List;

/**
 * 听书馆：每个栏目一页书单
 */
public class ListenBookPagerAdapter extends LearnPagerAdapter {
    private List<LearnTabBean.BasicInfoBean> tabs;

    public ListenBookPagerAdapter(FragmentManager fm, Context context, List<LearnTabBean.BasicInfoBean> tabs) {
        super(fm, context, tabs);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on every call, and a position past the end of the list makes
        // List.get throw.
        return ListenBookPageFragment.newInstance(tabs.get(position).getId());
    }
}
