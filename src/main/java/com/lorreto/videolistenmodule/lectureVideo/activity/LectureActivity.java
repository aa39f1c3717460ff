/*
 * Shows the lecture home list: one POST in onCreate fetches the entries, fastjson parses them into
 * LectureHomeBean, and they are appended to the list the adapter shows. Paging and pull-to-refresh
 * are off, so a fetch runs again only through the empty view's retry button. initData runs before
 * initView creates the adapter, so the response callback depends on arriving after onCreate has
 * finished.
 */
package com.lorreto.videolistenmodule.lectureVideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.view.EmptyLinearLayout;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.lorreto.videolistenmodule.lectureVideo.adapter.LectureHomeAdapter;
import com.lorreto.videolistenmodule.lectureVideo.bean.LectureHomeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class LectureActivity extends AppCompatActivity {

    private static final String TAG = "LectureActivity";

    XRecyclerView lectureLsit;
    private LectureHomeAdapter adapter;
    /**
     * The same list is handed to the adapter, so appending here and calling notifyDataSetChanged
     * is how rows appear.
     */
    private List<LectureHomeBean.BasicInfoBean> data = new ArrayList<>();
    private EmptyLinearLayout emptyLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture);

        initFindView();

        initData();
        initView();
    }

    private void initFindView() {
        lectureLsit = (XRecyclerView) findViewById(R.id.lecture_lsit);
        emptyLinearLayout = (EmptyLinearLayout) findViewById(R.id.lecture_ll_empty);
        // The retry button is reachable only from the error view, which is shown only while data
        // is empty, so the appended result does not repeat rows.
        emptyLinearLayout.setOnRefreshClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initView() {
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
                RouterService service = new Router(LectureActivity.this).create(RouterService.class);
                service.starSearchActivity();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lectureLsit.setLayoutManager(manager);
        adapter = new LectureHomeAdapter(this, data);
        // Both loading gestures are disabled, so the list shows exactly what one response returns.
        lectureLsit.setLoadingMoreEnabled(false);
        lectureLsit.setPullRefreshEnabled(false);
        lectureLsit.setAdapter(adapter);

    }

    private void initData() {
        OkHttpClientManager.postAsyn(ConfigUrl.LectureHomeUrl, LectureActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The error view replaces the list only when nothing has loaded yet; a failure
                // after a load leaves the rows as they are.
                if (data.size() == 0) {
                    emptyLinearLayout.setErrorView();
                }
            }

            @Override
            public void onResponse(Object o) {

                Log.e(TAG, "onResponse: " + o.toString());
                // The normal view returns before parsing, so a parse failure still leaves the
                // error view hidden.
                emptyLinearLayout.showNormalView();
                LectureHomeBean lectureHomeBean = JSON.parseObject(o.toString(), LectureHomeBean.class);
                List<LectureHomeBean.BasicInfoBean> temp = lectureHomeBean.getBasic_info();
                if (temp != null) {
                    // Entries are appended without clearing, and a null basic_info leaves the list
                    // unchanged.
                    data.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }
}
