/*
 * Builds a tabbed screen whose tabs come from the server. onCreate inflates the layout, finds the
 * tab strip and pager, starts an async POST for the column list, and then wires up the top bar.
 * When the response arrives, it is parsed into a LearnTabBean and its basic_info list feeds a
 * ListenBookPagerAdapter. Each tab then gets a custom view from that adapter. The view fields must
 * be assigned before the response comes back, because initTabLayout reads them from the callback.
 */
package com.lorreto.videolistenmodule.ListenBook.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnTabBean;
import com.lorreto.videolistenmodule.ListenBook.adapter.ListenBookPagerAdapter;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.squareup.okhttp.Request;

/**
 *
 * 听书首页
 *
 */
public class ListenBookHomeActivity extends AppCompatActivity {
    private static final String TAG = "ListenBookHomeActivity";
    /**
     * Assigned only in initFindView and used later by initTabLayout; the views stay null until
     * onCreate has called initFindView.
     */
    TabLayout tabLayout;
    ViewPager learnViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_book_home);
        // Must come before initData: the network callback can call initTabLayout, which
        // dereferences tabLayout and learnViewPager.
        initFindView();
        initData();
        initTitle();
    }
    private void initFindView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        learnViewPager = (ViewPager) findViewById(R.id.learn_view_pager);

    }
    private void initTitle() {
        // TopBarView looks up its views inside the window's decor view, so this only works after
        // setContentView has put the layout in place.
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        //设置标题
        topMenu.tobar_title_tv.setText("听书馆");
        //设置返回按钮
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes this activity and returns to whatever started it.
                finish();
            }
        });
        //设置搜索按钮
        topMenu.tobar_right_iv.setImageResource(R.mipmap.homepage_search);
        topMenu.tobar_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Router library builds a RouterService implementation bound to this activity,
                // and the call below opens the screen mapped to starSearchActivity.
                Router router = new Router(ListenBookHomeActivity.this);
                RouterService tarFragmentService = (RouterService)router.create(RouterService.class);
                tarFragmentService.starSearchActivity();
            }
        });
    }
    private void initData() {
        loadTabNames();
    }
    private void loadTabNames() {
        // Fetches the tab columns asynchronously. onError is empty, so on failure no adapter is
        // ever set and the pager shows no pages.
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookColumnUrl, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                // fastjson maps the raw response text onto LearnTabBean; tabs are built only when
                // the parse yields a non-null bean.
                LearnTabBean tabBean = JSON.parseObject(response.toString(), LearnTabBean.class);
                if (tabBean != null) {
                    initTabLayout(tabBean);
                }
            }
        });
    }
    private void initTabLayout(LearnTabBean tabBean) {
        // The adapter receives the basic_info list, so the number of pages and tabs follows that
        // list's size.
        ListenBookPagerAdapter adapter = new ListenBookPagerAdapter(getSupportFragmentManager(), this, tabBean.getBasic_info());
        learnViewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so the loop below that sets custom
        // views has to run after this call.
        tabLayout.setupWithViewPager(learnViewPager);
        // Scrollable mode lets a long column list overflow the screen width instead of squeezing
        // every tab.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Swaps each generated tab's default look for the adapter's view at the same index i,
            // so tab i matches page i.
            tab.setCustomView(adapter.getTabView(i));
        }

        //ViewPager监听
        learnViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only tab 0 is handled by hand: on selecting page 2, for example, the first child
                // of tab 0's custom view has its selected flag cleared. Returning to page 0 does
                // nothing here.
                if (position != 0) {
                    // The cast assumes tab 0's custom view is a ViewGroup with at least one child;
                    // otherwise this throws.
                    ViewGroup customView = (ViewGroup) tabLayout.getTabAt(0).getCustomView();
                    View childAt = customView.getChildAt(0);
                    childAt.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
