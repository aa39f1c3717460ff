/*
 * Shows a bookshelf screen with three fragment pages (BookFragment, ListenFragment, VideoFragment)
 * in a swipeable ViewPager. The pager is linked to a fixed row of tabs whose views come from the
 * adapter, and the shared bottom bar has its bookshelf entry highlighted. onCreate initializes
 * ImmersionBar first, then builds the fragment list, then the views, because the adapter is
 * constructed with that list. onDestroy releases ImmersionBar.
 */
package com.lorreto.ibookapp.BookShelf.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.BackTimerUtils;
import com.lorreto.BookCommonBusines.view.HomePageBottomView;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.BookShelf.adapter.BookShelfFragmentAdapter;
import com.lorreto.ibookapp.BookShelf.fragment.BookFragment;
import com.lorreto.ibookapp.BookShelf.fragment.ListenFragment;
import com.lorreto.ibookapp.BookShelf.fragment.VideoFragment;
import com.lorreto.ibookapp.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class BookShelfActivity extends BaseActivity {
    private TabLayout bookshelf_tablayout;
    private ViewPager bookshelf_viewpager;
    private HomePageBottomView homePageBottomView;
    /**
     * Built together with the activity, with the activity itself passed in; it is only used by the
     * back-key handling below.
     */
    private BackTimerUtils backTimerUtils = new BackTimerUtils(this);
    private List<Fragment> fragmentList;
    protected ImmersionBar mImmersionBar;
    private BookShelfFragmentAdapter bookShelfFragmentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf_layout);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        // Must run before initView, because the adapter created there takes fragmentList and would
        // get null otherwise.
        addFragment();
        initView();
    }

    public void initView() {
        bookshelf_viewpager = findViewById(R.id.bookshelf_viewpager);
        bookshelf_tablayout = findViewById(R.id.bookshelf_tablayout);
        bookShelfFragmentAdapter = new BookShelfFragmentAdapter(getSupportFragmentManager(), this, fragmentList);
        // Pages up to 3 positions away are kept. With three pages the farthest is 2 away, so every
        // fragment stays alive instead of being rebuilt on swipes.
        bookshelf_viewpager.setOffscreenPageLimit(3);
        bookshelf_viewpager.setAdapter(bookShelfFragmentAdapter);
        bookshelf_tablayout.setupWithViewPager(bookshelf_viewpager);
        bookshelf_tablayout.setTabMode(TabLayout.MODE_FIXED);
        // The tabs exist only after setupWithViewPager has created them from the adapter, so this
        // loop has to come after it. Each tab's view is taken from the adapter at the same index.
        for (int i = 0; i < bookshelf_tablayout.getTabCount(); i++) {
            TabLayout.Tab tab = bookshelf_tablayout.getTabAt(i);
            // 给每个tab添加自定义布局
            tab.setCustomView(bookShelfFragmentAdapter.getTabView(i));
        }
        // The bottom bar is found inside the window's decor view, so setContentView must already
        // have run.
        homePageBottomView = new HomePageBottomView(getWindow().getDecorView(), this);
        homePageBottomView.bookShelf_bottom.setBackgroundResource(R.mipmap.bookshelf_icon_select);
    }

    public void addFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new BookFragment());
        fragmentList.add(new ListenFragment());
        fragmentList.add(new VideoFragment());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video player gets the back key first; if it takes the back press, nothing below runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && CustomVideoPlayer.backPress()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The press is reported as not handled here (false), after the timer is started.
            backTimerUtils.startTimer();
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // ImmersionBar was bound to this activity in onCreate and is released here.
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

}
