/*
 * Shows one content package as a grid and opens the chosen item. onCreate reads video_id and
 * Content_Ip from the query of the launching intent's data URI, and Content_Ip is appended to
 * IPUtils.QUERY_IP to form the request URL. The asynchronous response is parsed into a
 * LearnPackageList. Its range list titles the top bar, picks a statistics key and backs a
 * LearnPackageAdapter on the grid. On each item click, the stored video_id decides whether to
 * route to a learn details page, a listen book details page or the fullscreen video player.
 */
package com.lorreto.videolistenmodule.LearnVideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.BookCommonBusines.utils.StatisticalUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnPackageAdapter;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnPackageEntity;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnPackageList;
import com.lorreto.videolistenmodule.R;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

//打包活动
public class LearnPackageActivity extends BaseActivity {

    private GridView book_gv;
    /**
     * Kept from the launch URI and read only when a grid item is clicked, to choose the
     * destination.
     */
    private  String video_id;
    private TopBarView topBarView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learnpackage_layout);
        video_id = getIntent().getData().getQueryParameter("video_id");
        initViews();
        // The URL is a plain concatenation: QUERY_IP followed directly by the Content_Ip value,
        // with no separator added.
        initData(IPUtils.QUERY_IP+getIntent().getData().getQueryParameter("Content_Ip"));
    }

    public void initViews() {
        book_gv = (GridView) findViewById(R.id.book_gv);
        topBarView = new TopBarView(getWindow().getDecorView());
        // The back icon is made visible here and finishes the activity; the title is filled in
        // only after the response.
        topBarView.topbar_back_iv.setVisibility(View.VISIBLE);
        topBarView.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //请求服务器，解析返回的json数据并设置适配器
    public void initData(String ip){

        OkHttpClientManager.postAsyn(ip, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(LearnPackageActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                // A new StatisticalUtils is made for every response and used only by the switch
                // below.
                StatisticalUtils statisticalUtils = new StatisticalUtils(LearnPackageActivity.this);
                LearnPackageList recommendedList = JSON.parseObject(response.toString(), LearnPackageList.class);

                // Final so the item click listener below can read entries by position.
                final List<LearnPackageEntity> learnPackageEntities =  recommendedList.getRange_list();

                // Both the title and the statistics key come from the first entry, so a package
                // with no items shows nothing.
                if (learnPackageEntities == null || learnPackageEntities.isEmpty()) {
                    return;
                }
                topBarView.tobar_title_tv.setText(learnPackageEntities.get(0).getPackage_name());

                // Only the two listed package names record a statistics key, Health or Car; any
                // other name records nothing.
                switch (learnPackageEntities.get(0).getPackage_name())
                {
                    case "健康养生":
                        statisticalUtils.put("Health");
                        break;

                    case "汽车旅游":
                        statisticalUtils.put("Car");
                        break;
                }


                // The same list backs the adapter and the click handler, so a clicked position
                // indexes the entry that cell shows.
                LearnPackageAdapter recommendedAdapter = new LearnPackageAdapter(LearnPackageActivity.this, learnPackageEntities);

                book_gv.setAdapter(recommendedAdapter);


                //点击查看详情
                book_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RouterService routerService = new Router(LearnPackageActivity.this).create(RouterService.class);
                        // Only the values 10, 11 and 12 lead anywhere; any other video_id makes a
                        // click do nothing.
                        switch (video_id)
                        {
                            case "10":
                                // Learn details get the content id as a string plus its image.
                                routerService.startLearnDetailsActivity(String.valueOf(learnPackageEntities.get(position).getCon_id()), learnPackageEntities.get(position).getCon_image());
                                break;
                            case "11":
                                // Listen book details also get the content name, passed through
                                // String.valueOf.
                                routerService.startListenBookDetailsActivity(String.valueOf(learnPackageEntities.get(position).getCon_id()),String.valueOf(learnPackageEntities.get(position).getCon_name()),learnPackageEntities.get(position).getCon_image());
                                break;
                            case "12":
                                // The player takes parallel lists of URLs and names. Here each
                                // list holds only the clicked entry, and index 0 starts it.
                                List<String> url = new ArrayList<>();
                                url.add(learnPackageEntities.get(position).getTjurl());
                                List<String> name = new ArrayList<>();
                                name.add(learnPackageEntities.get(position).getCon_name());
                                // The static fullscreen orientation is set before starting, so the
                                // player follows the sensor in landscape.
                                JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                                CustomVideoPlayer.startWindowFullscreenList(LearnPackageActivity.this, CustomVideoPlayer.class, url, name, 0);
                                break;
                        }
                    }
                });
            }
        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        //界面暂停时释放所有视频
        JCVideoPlayer.releaseAllVideos();
    }
}
