/*
 * Runs a keyword search over three tabbed pages, each holding its own RecyclerView, and fills a
 * page from the server's reply. onCreate finds the views, then sets the listeners, then builds the
 * tabs; initTab must run before any search because getDate and the page listener use the lists it
 * creates. A search starts from a voice result, a keyboard action, or moving to a page that shows
 * no rows. getDate builds a URL from the page's base address, the encoded keyword and the flag
 * from checkChar, then posts it asynchronously. The reply becomes a SearchAdapter for that page,
 * and a new search first empties every adapter made so far.
 */
package com.lorreto.ibookapp.Search.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.RecyclerItemDecoration;
import com.lorreto.booksdkmodule.iflySpeak.SpeakUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Search.adapter.SearchAdapter;
import com.lorreto.ibookapp.Search.adapter.SearchTabAdapter;
import com.lorreto.ibookapp.Search.entity.SearchBaseEntity;
import com.lorreto.ibookapp.Search.entity.SearchEntity;
import com.lorreto.ibookapp.Utils.HomeIP;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 搜索
 */
public class SearchActivity extends BaseActivity {

    private ImageButton search_speak;
    private ImageButton search_delete;
    private TextView search_exit;
    private EditText search_et;
    private TabLayout search_tab;
    private ViewPager search_vp;
    private List<RecyclerView> recyclerViewList;
    /**
     * Every adapter made since the last adapterClear, so that a new search can empty the results
     * on all pages.
     */
    private List<SearchAdapter> searchAdapters;
    /**
     * Index of the selected page, 0 to 2; onPageSelected updates it and getDate picks the base
     * address from it.
     */
    private int tabPage=0;
    /**
     * keyword_type is "1" or "2" as set by checkChar, and it is placed at the end of each search
     * URL.
     */
    private String search_Ip, search_src,keyword_type;
    private SearchEntity searchEntity;
    private List<SearchBaseEntity> searchBaseEntities;
    private SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        setView();
        initEvent();
        initTab();
    }

    private void setView() {
        search_speak=findViewById(R.id.search_speak);
        search_delete=findViewById(R.id.search_delete);
        search_exit=findViewById(R.id.search_exit);
        search_et=findViewById(R.id.search_et);
        search_tab=findViewById(R.id.search_tablayout);
        search_vp=findViewById(R.id.search_viewpager);
    }

    private void initEvent() {
        search_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeakUtils speakUtils=new SpeakUtils(SearchActivity.this);
                speakUtils.getSpeakString(new SpeakUtils.ResultCallback() {
                    @Override
                    public void onResponse(String string) {
                        // Only a non-blank voice result replaces the text; old results on every
                        // page are emptied before the current page is fetched.
                        if (string!=null&&!string.trim().equals("")){
                            search_et.setText(string);
                            adapterClear();
                            getDate();
                        }
                    }
                });
            }
        });

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 is the bare enter key and 3 is the keyboard's search action; in both
                // cases a search runs only when a KeyEvent comes with the action and the text is
                // not blank.
                if (actionId==0||actionId==3){
                    if (event!=null){
                        if (!search_et.getText().toString().trim().equals("")){
                            adapterClear();
                            getDate();
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        search_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabPage=i;
                //判断ViewPager数据是否为空，若为空则重新请求，不为空则继续滑动
                if (!search_et.getText().toString().trim().equals("")){
                    // getChildCount counts the row views attached to the list, so a page that was
                    // never loaded or was emptied by adapterClear fetches again, while a page that
                    // shows rows keeps them.
                    if (recyclerViewList.get(i).getChildCount()==0){
                        getDate();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        search_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is cleared; results already shown stay until the next search.
                search_et.setText("");
            }
        });

        search_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTab() {
        List<String> TabNameList=new ArrayList<>();
        recyclerViewList=new ArrayList<>();
        LayoutInflater mInflater=LayoutInflater.from(this);
        TabNameList.add("学习");
        TabNameList.add("听书");
        TabNameList.add("电子书");
        // Three pages, matching the three tab names and the cases 0 to 2 in getDate.
        for (int i = 0; i <3 ; i++) {
            View mView=mInflater.inflate(R.layout.search_viewpager,null);
            RecyclerView bookshop_content_rc=mView.findViewById(R.id.search_content_rc);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            RecyclerItemDecoration recyclerItemDecoration=new RecyclerItemDecoration(this,LinearLayoutManager.VERTICAL);
            recyclerItemDecoration.setDivider(R.drawable.recyclerview_line);
            bookshop_content_rc.addItemDecoration(recyclerItemDecoration);
            bookshop_content_rc.setLayoutManager(linearLayoutManager);
            recyclerViewList.add(bookshop_content_rc);
        }
        SearchTabAdapter searTabAdapter=new SearchTabAdapter(TabNameList,recyclerViewList);
        search_vp.setAdapter(searTabAdapter);
        search_tab.setupWithViewPager(search_vp);
        search_tab.setTabsFromPagerAdapter(searTabAdapter);
        // Must exist before the first reply arrives, because onResponse adds to it.
        searchAdapters=new ArrayList<>();

    }

    //获取数据
    private void getDate() {
        search_src = search_et.getText().toString().trim();
        // Runs before the URL is built so that keyword_type matches the current text.
        checkChar(search_src);
        // Uri.encode percent-encodes the text, so "java 8" becomes "java%208" and spaces or
        // non-ASCII characters cannot break the path.
        String keyword = Uri.encode(search_src);
        // For example, page 1 with the text "abc" gives ListenSearch_IP followed by "abc/2".
        switch (tabPage) {
            case 0:
                search_Ip = HomeIP.LearnSearch_IP + keyword + "/" + keyword_type;
                break;
            case 1:
                search_Ip = HomeIP.ListenSearch_IP + keyword + "/" + keyword_type;
                break;
            case 2:
                search_Ip = HomeIP.EbookSearch_IP + keyword + "/" + keyword_type;
                break;
        }
        OkHttpClientManager.getInstance();
        // Asynchronous: the answer goes to the page that asked for it.
        final int page = tabPage;
        OkHttpClientManager.postAsyn(search_Ip, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(SearchActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e("search", "onResponse: "+response.toString() );
                searchEntity = JSON.parseObject(response.toString(), SearchEntity.class);
                // A reply with no basic_info entries, or one that parses to null, counts as
                // nothing found and leaves the page's current adapter in place.
                if (searchEntity != null && searchEntity.getBasic_info() != null && searchEntity.getBasic_info().size() != 0) {
                    searchBaseEntities = searchEntity.getBasic_info();

                    // Page 0 maps to LEARN, 1 to LISTEN and 2 to EBOOK, so the row layout matches
                    // the page.
                    switch (page) {
                        case 0:
                            searchAdapter = new SearchAdapter(SearchActivity.this, searchBaseEntities,SearchAdapter.LEARN);
                            break;
                        case 1:
                            searchAdapter= new SearchAdapter(SearchActivity.this, searchBaseEntities,SearchAdapter.LISTEN);
                            break;
                        case 2:
                            searchAdapter= new SearchAdapter(SearchActivity.this, searchBaseEntities,SearchAdapter.EBOOK);
                            break;
                    }
                    // Recorded so that the next adapterClear empties this page too.
                    searchAdapters.add(searchAdapter);
                    recyclerViewList.get(page).setAdapter(searchAdapter);
                } else {
                    Toast.makeText(SearchActivity.this, "未找到内容", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //判断输入为中文还是英文，传递不同的标志
    public void checkChar(String s) {
        // Sets "1" as soon as one character encodes to more than one byte in the default charset,
        // otherwise "2". For example, "ab" gives "2" and "a书" gives "1". An empty string runs no
        // loop and leaves the previous value.
        for (char a : s.toCharArray()) {
            String c = "" + a;
            if (c.getBytes().length != 1) {
                keyword_type = "1";
                break;
            } else {
                keyword_type = "2";
            }
        }
    }

    //清除RecycleView中所有数据
    private void adapterClear(){
        for(int i=0;i<searchAdapters.size();i++){
            // Each adapter's clear empties its list in place and redraws its page, so the pages
            // show no rows before the new reply.
            searchAdapters.get(i).clear();
        }
        // Forgets the emptied adapters so they are not cleared again by later searches.
        searchAdapters.clear();
    }
}
