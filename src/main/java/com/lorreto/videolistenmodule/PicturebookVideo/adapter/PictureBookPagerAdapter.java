/*
 * Feeds a ViewPager one PictureBookPageFragment per tab, each given its tab's id. The list passed
 * in is shared with LearnPagerAdapter and also kept here for getItem.
 */
package com.lorreto.videolistenmodule.PicturebookVideo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnPagerAdapter;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnTabBean;
import com.lorreto.videolistenmodule.PicturebookVideo.fragment.PictureBookPageFragment;

import java.util.List;

/**
 * 绘本动画：每个栏目一页绘本视频
 */
public class PictureBookPagerAdapter extends LearnPagerAdapter {
    private List<LearnTabBean.BasicInfoBean> tabs;

    public PictureBookPagerAdapter(FragmentManager fm, Context context, List<LearnTabBean.BasicInfoBean> tabs) {
        super(fm, context, tabs);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call yields a new fragment, and a position beyond the end of the list makes
        // List.get throw.
        return PictureBookPageFragment.newInstance(tabs.get(position).getId());
    }
}
