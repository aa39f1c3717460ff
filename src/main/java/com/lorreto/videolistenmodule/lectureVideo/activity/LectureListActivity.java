/*
 * Shows a two-column grid of lectures for one master, fetched a page at a time. masterId comes
 * from the intent extra, and page and count are appended to the URL path. Pull-to-refresh resets
 * to page 1 and replaces the data; load-more bumps the page and appends. finishLoading ends the
 * spinner and rolls the page back when a load-more fails.
 */
package com.lorreto.videolistenmodule.lectureVideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.lorreto.videolistenmodule.lectureVideo.adapter.LectureListAdapter;
import com.lorreto.videolistenmodule.lectureVideo.bean.LectureListBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class LectureListActivity extends AppCompatActivity {

    private static final String TAG = "LectureListActivity";

    XRecyclerView lectureList;


    /**
     * Page number sent in the URL, starting at 1; it rises with each load-more and falls back on a
     * failed one.
     */
    private int page = 1;
    /**
     * Page size sent in the URL.
     */
    private int count = 20;
    private int masterId;
    /**
     * Decides whether a response appends or replaces and which completion call ends the spinner;
     * set before each fetch.
     */
    private boolean isLoadMore = false;
    private LectureListAdapter adapter;
    /**
     * The same list is handed to the adapter, so changing it and calling notifyDataSetChanged
     * updates the grid.
     */
    private List<LectureListBean.BasicInfoBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_list);

        initFindView();
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("大师讲座");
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
                RouterService service = new Router(LectureListActivity.this).create(RouterService.class);
                service.starSearchActivity();
            }
        });
        // A missing extra gives -1 and skips the first fetch, but pull-to-refresh still calls
        // initData, which then puts -1 into the URL.
        masterId = getIntent().getIntExtra("masterId", -1);
        if (masterId != -1) {
            initData();
        }
        initView();
    }

    private void initFindView() {
        lectureList = (XRecyclerView) findViewById(R.id.lecture_list);
    }

    private void initView() {
        lectureList.setPullRefreshEnabled(true);
        lectureList.setLoadingMoreEnabled(true);
        GridLayoutManager manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        lectureList.setLayoutManager(manager);
        adapter = new LectureListAdapter(LectureListActivity.this, datas);
        lectureList.setAdapter(adapter);

        lectureList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to the first page and replaces the data.
                isLoadMore = false;
                page = 1;
                initData();
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page is bumped before the request; finishLoading takes it back down if the
                // request fails.
                page++;
                initData();
            }
        });
    }

    private void initData() {
        // Path is base + masterId/page/count, e.g. masterId 7 on page 2 gives LectureListUrl +
        // "7/2/20".
        OkHttpClientManager.postAsyn(ConfigUrl.LectureListUrl +
                masterId + "/" + page + "/" + count, LectureListActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                finishLoading();
            }

            @Override
            public void onResponse(Object o) {
                Log.e(TAG, "onResponse: " + o.toString());

                LectureListBean lectureListBean = JSON.parseObject(o.toString(), LectureListBean.class);
                List<LectureListBean.BasicInfoBean> temp = lectureListBean.getBasic_info();
                if (temp != null) {
                    // isLoadMore is read when the response arrives, so it reflects the latest
                    // gesture, not the one that started this request.
                    if (isLoadMore) {
                        datas.addAll(temp);
                        lectureList.loadMoreComplete();
                    } else {
                        // Clearing before adding makes a refresh replace every row instead of
                        // duplicating them.
                        datas.clear();
                        datas.addAll(temp);
                        lectureList.refreshComplete();

                    }
                    adapter.notifyDataSetChanged();

                } else {
                    // A response without basic_info is handled like an error: the spinner stops,
                    // and a load-more has its page rolled back.
                    finishLoading();
                }
            }
        });

    }

    /**
     * After a failed load-more the page drops back (3 becomes 2), so the next load-more asks for
     * page 3 again.
     */
    private void finishLoading() {
        if (isLoadMore) {
            page--;
            lectureList.loadMoreComplete();
        } else {
            lectureList.refreshComplete();
        }
    }
}
