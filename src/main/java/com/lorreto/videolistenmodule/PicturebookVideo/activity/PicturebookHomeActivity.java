/*
 * Shows the picture-book section: a title bar with back and search buttons, and a scrollable row
 * of tabs over a ViewPager of pages. onCreate binds the views, starts an asynchronous request for
 * the tab list and sets up the title bar. The tabs and pages are created only once that request
 * succeeds and parses. The activity also routes back presses through the video player first and
 * releases all video players when paused.
 */
package com.lorreto.videolistenmodule.PicturebookVideo.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnTabBean;
import com.lorreto.videolistenmodule.PicturebookVideo.adapter.PictureBookPagerAdapter;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class PicturebookHomeActivity extends AppCompatActivity {
    private static final String TAG = "LearnHomeActivity";

    TabLayout tabLayout;
    ViewPager learnViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturebook_home);
        initFindView();
        initData();
        initTitle();
    }

    private void initFindView() {
        tabLayout = findViewById(R.id.tab_layout);
        learnViewPager = findViewById(R.id.learn_view_pager);
    }

    private void initTitle() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("儿童绘本");
        //左侧返回按钮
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
                // The search screen is opened through the router's RouterService proxy rather than
                // by naming its activity class.
                Router router = new Router(PicturebookHomeActivity.this);
                RouterService mService = router.create(RouterService.class);
                mService.starSearchActivity();
            }
        });
    }

    private void initData() {
        loadTabNames();
    }


    private void loadTabNames() {
        // Posts to the column URL; on failure the error is logged and a short message is shown,
        // and the pager is left without an adapter.
        OkHttpClientManager.postAsyn(ConfigUrl.PictureBookColuUrl, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "onError: ", e);
                Toast.makeText(PicturebookHomeActivity.this, "栏目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                LearnTabBean tabBean = JSON.parseObject(response.toString(), LearnTabBean.class);
                // The tabs are set up only when parsing gives a bean. A failed request leaves the
                // pager empty, and onError shows a message.
                if (tabBean != null) {
                    initTabLayout(tabBean);
                }

            }
        });
    }

    private void initTabLayout(LearnTabBean tabBean) {
        // Pages are built from the parsed basic_info list.
        PictureBookPagerAdapter adapter = new PictureBookPagerAdapter(getSupportFragmentManager(), this, tabBean.getBasic_info());
        //设置适配器
        learnViewPager.setAdapter(adapter);
        // The first column's nick_name is logged only when the list has entries, since get(0)
        // would throw on an empty list.
        if (!tabBean.getBasic_info().isEmpty()) {
            Log.e(TAG, "onResponse: "+tabBean.getBasic_info().get(0).getNick_name() );
        }
        //设置ViewPager与TabLayout的关联
        tabLayout.setupWithViewPager(learnViewPager);
        //设置模式（一个是固定模式，一个是可以滚动的模式）
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //设置自定义的View
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Custom tab views can be set only after setupWithViewPager has created the tabs, so
            // this loop must follow it; getTabView supplies one view per index.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            //这里设置自定义View
            tabAt.setCustomView(adapter.getTabView(i));

        }

        // Listens for page changes only to clear the first tab's selected state.
        learnViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to any page other than 0 unselects the first child view inside tab 0's
                // custom view; selecting page 0 again changes nothing here.
                if (position != 0) {
                    ViewGroup viewGroup = (ViewGroup) tabLayout.getTabAt(0).getCustomView();
                    viewGroup.getChildAt(0).setSelected(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

    }


    @Override
    public void onBackPressed() {
        // If the video player reports that it handled the back press, the activity stays open.
        if (CustomVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releases all video players whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
