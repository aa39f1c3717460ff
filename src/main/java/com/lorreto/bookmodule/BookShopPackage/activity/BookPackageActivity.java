/*
 * Shows a grid of books from one package, whose address is the Content_Ip query parameter of the
 * launching intent's data URI appended to IPUtils.QUERY_IP. initData posts the request, parses
 * range_list into a BookPackageAdapter, titles the top bar from the first entry and opens book
 * details on a tap.
 */
package com.lorreto.bookmodule.BookShopPackage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.bookmodule.BookShopPackage.adapter.BookPackageAdapter;
import com.lorreto.bookmodule.BookShopPackage.entity.BookPackageEntity;
import com.lorreto.bookmodule.BookShopPackage.entity.BookPackageList;
import com.lorreto.bookmodule.R;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.List;

public class BookPackageActivity extends Activity {

    private GridView book_gv;
    private TopBarView topBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookpackage_layout);
        initViews();
        // The activity must be started with a data URI carrying Content_Ip; its value is appended
        // to QUERY_IP as given.
        initData(IPUtils.QUERY_IP+getIntent().getData().getQueryParameter("Content_Ip"));

    }
    public void initViews(){
        book_gv = (GridView) findViewById(R.id.book_gv);

        topBarView = new TopBarView(getWindow().getDecorView());
        // The back arrow is shown here and simply finishes the activity.
        topBarView.topbar_back_iv.setVisibility(View.VISIBLE);
        topBarView.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void initData(String IP){
        // Errors are ignored, so a failed request leaves the grid empty and the title unchanged.
        OkHttpClientManager.postAsyn(IP, BookPackageActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(Object response) {
                BookPackageList recommendedList = JSON.parseObject(response.toString(), BookPackageList.class);
                final List<BookPackageEntity> bookPackageEntity = recommendedList.getRange_list();
                // A missing range_list leaves the grid empty and skips both the title and the
                // click listener.
                if (bookPackageEntity == null) {
                    return;
                }
                final BookPackageAdapter recommendedAdapter = new BookPackageAdapter(BookPackageActivity.this, bookPackageEntity);
                book_gv.setAdapter(recommendedAdapter);
                // The title comes from the first entry, when range_list has one.
                if (!bookPackageEntity.isEmpty()) {
                    topBarView.tobar_title_tv.setText(bookPackageEntity.get(0).getPackage_name());
                }
                book_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        RouterService  routerService =  new Router(BookPackageActivity.this).create(RouterService.class);
                        // The listener reads the same final list the adapter shows, so a grid
                        // position maps directly to its entry, whose tjurl and con_image go to the
                        // details screen.
                        routerService.startBookDetailsActivity(bookPackageEntity.get(position).getTjurl(),bookPackageEntity.get(position).getCon_image());
                    }
                });

            }
        });
    }

}
