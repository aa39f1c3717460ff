/*
 * Builds the audio-visual home screen: a top bar with back and search actions, and a scrollable
 * tab strip tied to a pager. The tab list is fetched asynchronously from the column endpoint as
 * JSON and parsed into a LearnTabBean. Only then is it handed to a LearnPagerAdapter, whose
 * per-tab custom views replace the default tab labels. The views looked up in initFindView are the
 * state the network callback later fills, so they must be found before the response can arrive.
 */
package com.lorreto.videolistenmodule.LearnVideo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnPagerAdapter;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnTabBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.squareup.okhttp.Request;

/**
 * 视听 首页
 */
public class LearnHomeActivity extends BaseActivity {
    private static final String TAG = "LearnHomeActivity";
    /**
     * Both are null until initFindView runs, and they stay without content until a tab response is
     * parsed.
     */
    TabLayout tabLayout;
    ViewPager learnViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_home);
        // Views are looked up before the request starts so that the response callback finds them
        // assigned.
        initFindView();
        initData();
        initTitle();
    }
    private void initFindView() {
        tabLayout= (TabLayout)findViewById(R.id.tab_layout);
        learnViewPager=(ViewPager) findViewById(R.id.learn_view_pager);
    }

    private void initTitle() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("视听");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topMenu.tobar_right_iv.setImageResource(R.mipmap.homepage_search);
        topMenu.tobar_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens through the router interface, and a new Router is created on each
                // click.
                RouterService routerService = new Router(LearnHomeActivity.this).create(RouterService.class);
                routerService.starSearchActivity();
            }
        });
    }

    private void initData() {

        loadTabNames();
    }

    private void loadTabNames() {
        // The tabs are built only in onResponse. On error the failure is logged and shown, and
        // the pager and tab strip stay empty.
        OkHttpClientManager.postAsyn(ConfigUrl.LearnColumnUrl, LearnHomeActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "onError: ", e);
                Toast.makeText(LearnHomeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // A null parse result leaves the screen without tabs, the same as a failed
                // request.
                LearnTabBean tabBean = JSON.parseObject(response.toString(), LearnTabBean.class);
                if (tabBean != null) {
                    initTabLayout(tabBean);
                }
            }
        });
    }

    private void initTabLayout(LearnTabBean tabBean) {
        LearnPagerAdapter adapter = new LearnPagerAdapter(getSupportFragmentManager(), this, tabBean.getBasic_info());

        //加载ViewPager
        learnViewPager.setAdapter(adapter);
        //使下面的TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(learnViewPager);
        // Scrollable mode lets each tab keep its own width, and the strip scrolls when the tabs do
        // not fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //为每个标签设置自定义视图
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Custom views are set after setupWithViewPager, which creates one tab per adapter
            // page, so this loop covers exactly those tabs.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }

        learnViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting any page but the first clears the selected state of the first child
                // inside tab 0's custom view. Returning to page 0 does not set it again here.
                if (position != 0) {
                    ViewGroup customView = (ViewGroup) (tabLayout.getTabAt(0).getCustomView());
                    customView.getChildAt(0).setSelected(false);
                }
            }
        });

    }


}
