/*
 * Runs a search screen across three categories: books, study content and a bookstore. A category
 * is picked from a popup list, and for books a search field is picked from three tabs. Typing a
 * query and pressing the keyboard's search action, or changing category or tab, clears the results
 * and calls searchInfo, which shows the right grid and starts a paged HTTP request. Each response
 * is parsed with fastjson and appended to one shared data list, which backs both grids. Along the
 * way, most user actions also send a tagged message map over the Socket.IO connection taken in
 * onStart.
 */
package com.lorreto.morescreenmodule.SearchModule.activity;

import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.OnItemClickListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.OnLoadListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.ViewHolder;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.iflySpeak.SpeakUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuDetailActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopEBookActivity;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopSBookActivity;
import com.lorreto.morescreenmodule.LearnModule.activity.LearnDetailsAcrivity;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.SearchModule.entitiry.SearchDetailEntitiry;
import com.lorreto.morescreenmodule.SearchModule.entitiry.SearchEntitiry;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the click listener so that one onClick handles the category selector, cancel, the
 * voice button and the three book-field tabs.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Clickable bar that opens the category popup; tv shows the current category label and img
     * shows the arrow that flips while the popup is open.
     */
    private LinearLayout select;
    private TextView tv;
    private ImageView img;
    private EditText editText;
    private ListView listview;

    private PopupWindow popup;
    private View popView;
    private SpinnerAdapter spinnerAdapter;
    /**
     * Labels shown in the popup; changePopData rebuilds it so it never holds the label already
     * shown in tv.
     */
    private ArrayList<String> typeData = new ArrayList<>();

    /**
     * Grid used for both the book and the bookstore results, bound to booksimpleAdapter;
     * recyclerView1 holds the study results.
     */
    private PullToLoadRecyclerView recyclerView;
    private PullToLoadRecyclerView recyclerView1;
    /**
     * The one result list that both booksimpleAdapter and learnsimpleAdapter read, so clearing it
     * or appending to it affects both grids.
     */
    private ArrayList<SearchDetailEntitiry> data = new ArrayList<>();
    private SimpleAdapter simpleAdapter;
    private SearchEntitiry searchEntitiry;
    private SearchDetailEntitiry searchDetailEntitiry;
    private LinearLayout booktype;
    private TextView bookname, writer, keyword;
    private SimpleAdapter booksimpleAdapter;
    private SimpleAdapter learnsimpleAdapter;
    private SimpleAdapter shopsimpleAdapter;

    /**
     * Category codes held in type_flag; they drive which grid is visible, which request runs and
     * how rows are bound and clicked.
     */
    private final int BOOKTYPE = 1;
    private final int LEARNTYPE = 2;
    private final int SHOPTYPE = 3;

    /**
     * Field selector values placed in the book search URL right after the query; the bookname,
     * writer and keyword tabs each set one of them into keyword_flag.
     */
    private final String WRITER = "3";
    private final String BOOKNAME = "8";
    private final String KEYWORD = "7";

    /**
     * Starts at -1 and is set to BOOKTYPE in onCreate, so a search before then matches no case in
     * searchInfo.
     */
    private int type_flag = -1;
    private String keyword_flag;

    private Handler handler;

    private TextView cancel;

    /**
     * Text of the current query, refreshed from editText by searchInfo and by several handlers
     * before they send a socket message.
     */
    private String search_src = "";

    private Socket socket;
    private Intent intent;

    /**
     * The 1-based page the next request asks for; pageNum is the total page count from the last
     * successful response, and 0 until one arrives.
     */
    private int page = 1;
    private int pageNum = 0;

    /**
     * Advanced by clearData(). A response whose request was started under an older value is
     * dropped.
     */
    private int searchGeneration = 0;

    /**
     * Each list holds the end-of-results footer currently attached to its grid, so the footer can
     * be found and removed later.
     */
    private ArrayList<View> bookFooterViews = new ArrayList<>();
    private ArrayList<View> learnFooterViews = new ArrayList<>();

    private ImageView yuyin;

    /**
     * Value taken from the launching intent and echoed back in the socket message sent when back
     * is pressed.
     */
    private String lastFragment;
    @Override
    protected void onCreate(Bundle arg0) {
        // setView must run before init, because init attaches adapters and listeners to the views
        // found there.
        super.onCreate(arg0);
        setContentView(R.layout.more_activity_search);
        setView();
        type_flag = BOOKTYPE;
        keyword_flag = BOOKNAME;
        handler = new Handler();
        // Can be null if the launching intent has no such extra; it is passed on unchanged.
        lastFragment=getIntent().getStringExtra("lastFragment");
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetched again on every start from the singleton client; every Utils.sentMessage call in
        // this class uses this field.
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private void setView() {
        select = (LinearLayout) findViewById(R.id.select);
        select.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.tv);
        img = (ImageView) findViewById(R.id.img);
        editText = (EditText) findViewById(R.id.edittext);
        yuyin = (ImageView) findViewById(R.id.yuyin);
        yuyin.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.cancel);
        recyclerView = (PullToLoadRecyclerView) findViewById(R.id.recyclerview);
        recyclerView1 = (PullToLoadRecyclerView) findViewById(R.id.recyclerview1);
        booktype = (LinearLayout) findViewById(R.id.booktype);
        bookname = (TextView) findViewById(R.id.bookname);
        bookname.setOnClickListener(this);
        writer = (TextView) findViewById(R.id.writer);
        writer.setOnClickListener(this);
        keyword = (TextView) findViewById(R.id.keyword);
        keyword.setOnClickListener(this);
        // Builds the category popup now, so the first tap on the selector has a popup and adapter
        // ready.
        createPop();
    }

    private void createAdapter() {
        // One adapter serves two categories: the binding switches on type_flag at bind time. Book
        // rows take their cover from PIC_IP_OUT and show no badge. Bookstore rows take their image
        // from PIC_IP and show a badge picked by attr.
        booksimpleAdapter = new SimpleAdapter<SearchDetailEntitiry>(this, data, R.layout.item_tushucontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, SearchDetailEntitiry searchDetailEntitiry) {
                switch (type_flag) {
                    case BOOKTYPE:
                        ((TextView) holder.getView(R.id.name)).setText(searchDetailEntitiry.getBasic_title());
                        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT + searchDetailEntitiry.getBasic_cover_url(), (ImageView) holder.getView(R.id.img));
                        ((ImageView) holder.getView(R.id.img_type)).setImageResource(0);
                        break;
                    case SHOPTYPE:
                        ((TextView) holder.getView(R.id.name)).setText(searchDetailEntitiry.getName());
                        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + searchDetailEntitiry.getImage(), (ImageView) holder.getView(R.id.img));
                        // An attr of "3" gets the shiti badge and any other value gets dianzi;
                        // this matches the click handler, which opens the S-book screen for "3".
                        if (searchDetailEntitiry.getAttr().equals("3")) {
                            ((ImageView) holder.getView(R.id.img_type)).setImageResource(R.drawable.shiti);
                        } else {
                            ((ImageView) holder.getView(R.id.img_type)).setImageResource(R.drawable.dianzi);
                        }
                        break;
                }
            }
        };

        learnsimpleAdapter = new SimpleAdapter<SearchDetailEntitiry>(this, data, R.layout.item_learncontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, SearchDetailEntitiry searchDetailEntitiry) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each study cell fills its grid
                // column and sizes its height to its content.
                holder.getConvertView().setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                ((TextView) holder.getView(R.id.name)).setText(searchDetailEntitiry.getCon_name());
                GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + searchDetailEntitiry.getImage(), (ImageView) holder.getView(R.id.img));
            }
        };

    }

    private void init() {
        // Both grids use three columns; pull-to-refresh is turned off below, so only load-more at
        // the bottom is active.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 3));
        createAdapter();
        recyclerView.setAdapter(booksimpleAdapter);
        recyclerView1.setAdapter(learnsimpleAdapter);
        recyclerView.setRefreshEnable(false);
        recyclerView1.setRefreshEnable(false);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Book taps send a 050 message and then open the book detail screen by title URL.
                // Bookstore taps branch on attr: "3" sends 052 and opens BookShopSBookActivity,
                // "4" sends 053 and opens BookShopEBookActivity, and any other attr does nothing.
                // The adapter position is used as an index into data.
                switch (type_flag) {
                    case BOOKTYPE:
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("uuid", ConstantUtils.USER_NAME);
                        map.put("msg", "050");
                        map.put("basic_title_url", data.get(position).getBasic_title_url());
                        map.put("basic_cover_url", data.get(position).getBasic_cover_url());
                        map.put("basic_title", data.get(position).getBasic_title());
                        map.put("tjurl", data.get(position).getTjurl());
                        map.put("ziduan", search_src);
                        map.put("position", position + "");
                        System.out.println(position + "");
                        Utils.sentMessage(socket, map);
                        intent = new Intent(SearchActivity.this, TuShuDetailActivity.class);
                        intent.putExtra("titleurl", data.get(position).getBasic_title_url());
                        startActivity(intent);
                        break;
                    case SHOPTYPE:
                        if (data.get(position).getAttr().equals("3")) {
                            Map<String, String> map_s = new HashMap<String, String>();
                            map_s.put("uuid", ConstantUtils.USER_NAME);
                            map_s.put("msg", "052");
                            map_s.put("image", data.get(position).getImage());
                            map_s.put("name", data.get(position).getName());
                            map_s.put("id", data.get(position).getId());
                            map_s.put("tjurl", data.get(position).getTjurl());
                            map_s.put("position", position + "");
                            System.out.println(position + "");
                            Utils.sentMessage(socket, map_s);
                            intent = new Intent(SearchActivity.this, BookShopSBookActivity.class);
                            intent.putExtra("tjurl", data.get(position).getTjurl());
                            intent.putExtra("image", data.get(position).getImage());
                            intent.putExtra("title", data.get(position).getName());
                            startActivity(intent);

                        } else if (data.get(position).getAttr().equals("4")) {
                            Map<String, String> map_c = new HashMap<String, String>();
                            map_c.put("uuid", ConstantUtils.USER_NAME);
                            map_c.put("msg", "053");
                            System.out.println(data.get(position).getId());
                            map_c.put("tjurl", data.get(position).getTjurl());
                            // Unlike the 052 message, this one carries the purchase flag from
                            // ConstantUtils.
                            map_c.put("isBuy", ConstantUtils.IS_BUY);
                            map_c.put("id", data.get(position).getId());
                            map_c.put("position", position + "");
                            System.out.println(position + "");
                            Log.v("5555555555555", data.get(position).getId());
                            Utils.sentMessage(socket, map_c);
                            intent = new Intent(SearchActivity.this, BookShopEBookActivity.class);
                            intent.putExtra("tjurl", data.get(position).getTjurl());
                            intent.putExtra("image", data.get(position).getImage());
                            intent.putExtra("title", data.get(position).getName());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        recyclerView1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Study taps send a 051 message that carries the item's content and level ids plus
                // the current query, then open the study detail screen by con_id.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "051");
                map.put("image", data.get(position).getImage());
                map.put("tjurl", data.get(position).getTjurl());
                map.put("con_name", data.get(position).getCon_name());
                map.put("con_id", data.get(position).getCon_id());
                map.put("level_id", data.get(position).getLevel_id());
                map.put("ziduan", search_src);
                map.put("position", position + "");
                System.out.println(position + "");
                Utils.sentMessage(socket, map);
                intent = new Intent(SearchActivity.this, LearnDetailsAcrivity.class);
                intent.putExtra("con_id", data.get(position).getCon_id());
                startActivity(intent);
            }
        });

        recyclerView1.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Waits one second, then moves to the next page and reruns the search for the
                // current category; getLearnInfo appends the new page to data when it arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int oldSize = data.size();
                        page++;
                        searchInfo();
                        recyclerView1.completeLoad(data.size() - oldSize);
                    }
                }, 1000);

            }
        });

        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Same paging flow for the book and bookstore grid; whether getBookInfo or
                // getShopInfo runs depends on type_flag at the moment the delayed task fires.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int oldSize = data.size();
                        page++;
                        searchInfo();
                        recyclerView.completeLoad(data.size() - oldSize);
                    }
                }, 1000);

            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default editor behaviour.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    HashMap<String, String> userData = new HashMap<String, String>();
                    search_src = editText.getText().toString();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    // The 049 message goes out before clearData and searchInfo, even when the text
                    // is blank, in which case searchInfo sends no HTTP request.
                    map.put("msg", "049");
                    map.put("search", search_src);
                    Utils.sentMessage(socket, map);
                    clearData();
                    searchInfo();
                    return true;
                }
                return false;
            }
        });

        cancel.setOnClickListener(this);

    }

    /**
     * Resets paging to page 1 and advances searchGeneration, so responses to earlier requests are
     * ignored. It then empties the shared list, refreshes both grids, and for each grid that has
     * an end footer, removes the footer and turns load-more back on.
     */
    private void clearData() {
        page = 1;
        pageNum = 0;
        searchGeneration++;
        data.clear();
        booksimpleAdapter.notifyDataSetChanged();
        learnsimpleAdapter.notifyDataSetChanged();
        if (bookFooterViews.size() != 0) {
            recyclerView.setLoadEnable(true);
            recyclerView.removeFooterView(bookFooterViews.get(0));
            // Removing the entry keeps the list in step with the grid, so the next response does
            // not try to remove a footer that is already gone.
            bookFooterViews.remove(0);
            booksimpleAdapter.notifyDataSetChanged();
        }
        if (learnFooterViews.size() != 0) {
            recyclerView1.setLoadEnable(true);
            recyclerView1.removeFooterView(learnFooterViews.get(0));
            learnFooterViews.remove(0);
            learnsimpleAdapter.notifyDataSetChanged();
        }
    }

    private void searchInfo() {
        search_src = editText.getText().toString();
        // A blank or whitespace-only query does nothing here, so no request is made and the
        // visible grid stays as it is.
        if (!search_src.trim().equals("")) {
            switch (type_flag) {
                case BOOKTYPE:
                    // The bookstore branch also shows recyclerView, because its results go through
                    // booksimpleAdapter.
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView1.setVisibility(View.GONE);
                    getBookInfo();
                    break;
                case LEARNTYPE:
                    recyclerView.setVisibility(View.GONE);
                    recyclerView1.setVisibility(View.VISIBLE);
                    getLearnInfo();
                    break;
                case SHOPTYPE:
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView1.setVisibility(View.GONE);
                    getShopInfo();
                    break;
            }

        }
    }

    /**
     * For example, query "a b", keyword_flag "8" and page 2 give IP +
     * "/api/elib/book/search/a%20b/8/2/12".
     */
    private void getBookInfo() {
        // The search text goes into the URL path percent-encoded, followed by the field selector,
        // the 1-based page, and a page size of 12.
        final int generation = searchGeneration;
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/book/search/" + Uri.encode(search_src)
                + "/" + keyword_flag + "/" + page + "/12", this, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                // Undoes the page++ made by the load listener. For example, a failed page 3 puts
                // page back to 2, so the next pull asks for page 3 again. Page 1 is never
                // decremented, and a failure from an older search leaves page alone.
                if (generation == searchGeneration && page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(Object response) {
                if (generation != searchGeneration) {
                    return;
                }
                System.out.println(response.toString());
                searchEntitiry = JSON.parseObject(response.toString(), SearchEntitiry.class);
                // Anything other than code "0" is ignored, and data and footers stay as they were.
                if (searchEntitiry.getCode().equals("0")) {
                    pageNum = Integer.valueOf(searchEntitiry.getPageNum());
                    for (int i = 0; i < searchEntitiry.getDetail_list().size(); i++) {
                        searchDetailEntitiry = searchEntitiry.getDetail_list().get(i);
                        data.add(searchDetailEntitiry);
                    }
                    // Any end footer from an earlier response is removed first, so at most one
                    // footer stays attached after this response.
                    if (bookFooterViews.size() != 0) {
                        recyclerView.setLoadEnable(true);
                        recyclerView.removeFooterView(bookFooterViews.get(0));
                        bookFooterViews.remove(0);
                        booksimpleAdapter.notifyDataSetChanged();
                    }
                    // For example, with pageNum 3 the footer is added and load-more disabled once
                    // page reaches 3. A pageNum of 0 or less also counts as the last page at page
                    // 1.
                    if (page >= pageNum) {
                        recyclerView.setLoadEnable(false);
                        recyclerView.addFooterView(getBookFooterView());
                        booksimpleAdapter.notifyDataSetChanged();
                    }
                    booksimpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same flow as getBookInfo for study content, but the URL has no field selector, the page size
     * is 15, and the results go to recyclerView1 with learnFooterViews.
     */
    private void getLearnInfo() {
        final int generation = searchGeneration;
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/study/search/" + Uri.encode(search_src)
                + "/" + page + "/15", this, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                if (generation == searchGeneration && page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(Object response) {
                if (generation != searchGeneration) {
                    return;
                }
                System.out.println(response.toString());
                searchEntitiry = JSON.parseObject(response.toString(), SearchEntitiry.class);
                if (searchEntitiry.getCode().equals("0")) {
                    pageNum = Integer.valueOf(searchEntitiry.getPageNum());
                    for (int i = 0; i < searchEntitiry.getDetail_list().size(); i++) {
                        searchDetailEntitiry = searchEntitiry.getDetail_list().get(i);
                        data.add(searchDetailEntitiry);
                    }
                    if (learnFooterViews.size() != 0) {
                        recyclerView1.setLoadEnable(true);
                        recyclerView1.removeFooterView(learnFooterViews.get(0));
                        learnFooterViews.remove(0);
                        learnsimpleAdapter.notifyDataSetChanged();
                    }
                    if (page >= pageNum) {
                        recyclerView1.setLoadEnable(false);
                        recyclerView1.addFooterView(getLearnFooterView());
                        learnsimpleAdapter.notifyDataSetChanged();
                    }
                    learnsimpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Bookstore search: the URL has no field selector and the page size is 12. The results go to
     * the same grid, adapter and footer list as book results; the adapter tells the two apart by
     * type_flag.
     */
    private void getShopInfo() {
        final int generation = searchGeneration;
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/search/" +
                Uri.encode(search_src) + "/" + page + "/12", this, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {
                if (generation == searchGeneration && page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(Object response) {
                if (generation != searchGeneration) {
                    return;
                }
                System.out.println(response.toString());
                searchEntitiry = JSON.parseObject(response.toString(), SearchEntitiry.class);
                if (searchEntitiry.getCode().equals("0")) {
                    pageNum = Integer.valueOf(searchEntitiry.getPageNum());

                    for (int i = 0; i < searchEntitiry.getDetail_list().size(); i++) {
                        searchDetailEntitiry = searchEntitiry.getDetail_list().get(i);
                        data.add(searchDetailEntitiry);
                    }
                    if (bookFooterViews.size() != 0) {
                        recyclerView.setLoadEnable(true);
                        recyclerView.removeFooterView(bookFooterViews.get(0));
                        bookFooterViews.remove(0);
                        booksimpleAdapter.notifyDataSetChanged();
                    }
                    if (page >= pageNum) {
                        recyclerView.setLoadEnable(false);
                        recyclerView.addFooterView(getBookFooterView());
                        booksimpleAdapter.notifyDataSetChanged();
                    }
                    booksimpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebuilds the three category labels and drops the one matching tv's text. For example, if tv
     * shows the study label, the popup lists the book and bookstore labels. If tv matches none of
     * them, all three stay.
     */
    private void changePopData() {
        typeData.clear();
        typeData.add("图书");
        typeData.add("学习");
        typeData.add("书店");
        typeData.remove(tv.getText().toString());
        spinnerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Refreshes the popup entries before showing it and switches the bar to its open look; the
        // popup's dismiss listener restores the closed look.
        if (id == R.id.select) {
            changePopData();
            popup.showAsDropDown(select);
            select.setBackgroundResource(R.drawable.shape_topshape);
            img.setImageResource(R.mipmap.shangla);
        } else if (id == R.id.cancel) {
            // Clears results and paging before emptying the field, so later loads find a blank
            // query and make no request.
            search_src = editText.getText().toString();
            clearData();
            editText.setText("");
        } else if (id == R.id.bookname) {
            // clear resets results and turns all three tabs black, then the chosen tab is turned
            // red. The new selector takes effect on the searchInfo call that follows, and the 048
            // message then reports the tab and query.
            clear();
            bookname.setTextColor(getResources().getColor(R.color.red));
            keyword_flag = BOOKNAME;
            searchInfo();
            Map<String, String> map7 = new HashMap<String, String>();
            map7.put("uuid", ConstantUtils.USER_NAME);
            map7.put("msg", "048");
            map7.put("searchtype", "bookname");
            map7.put("booktype", "book");
            map7.put("search", search_src);
            Utils.sentMessage(socket, map7);
        } else if (id == R.id.writer) {
            clear();
            writer.setTextColor(getResources().getColor(R.color.red));
            keyword_flag = WRITER;
            searchInfo();
            Map<String, String> map3 = new HashMap<String, String>();
            map3.put("uuid", ConstantUtils.USER_NAME);
            map3.put("msg", "048");
            map3.put("searchtype", "writer");
            map3.put("booktype", "book");
            map3.put("search", search_src);
            Utils.sentMessage(socket, map3);
        } else if (id == R.id.keyword) {
            clear();
            keyword.setTextColor(getResources().getColor(R.color.red));
            keyword_flag = KEYWORD;
            searchInfo();
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("uuid", ConstantUtils.USER_NAME);
            map1.put("msg", "048");
            map1.put("searchtype", "keyword");
            map1.put("booktype", "book");
            map1.put("search", search_src);
            Utils.sentMessage(socket, map1);
        } else if (id == R.id.yuyin) {
            // The recognised text only fills the field; the user still has to trigger the search.
            SpeakUtils speakUtils = new SpeakUtils(this);
            speakUtils.getSpeakString(new SpeakUtils.ResultCallback() {
                @Override
                public void onResponse(String String) {
                    editText.setText(String);
                }
            });
        }
    }

    /**
     * Resets results through clearData and returns all three field tabs to black, ready for the
     * caller to highlight one.
     */
    private void clear() {
        clearData();
        bookname.setTextColor(getResources().getColor(R.color.black));
        writer.setTextColor(getResources().getColor(R.color.black));
        keyword.setTextColor(getResources().getColor(R.color.black));
    }

    private void createPop() {
        // The popup shows the category list in a ListView; the selection handler below maps the
        // picked label to type_flag.
        popView = LayoutInflater.from(this).inflate(R.layout.layout_gspinnerlist, null);
        listview = (ListView) popView.findViewById(R.id.listview);
        spinnerAdapter = new SpinnerAdapter();
        listview.setAdapter(spinnerAdapter);
        changePopData();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the row's pressed look by hand, clears old results, and shows the new
                // label in tv before dismissing the popup; the next changePopData then leaves that
                // label out.
                spinnerAdapter.selectPosition = position;
                view.setBackgroundResource(0);
                ((TextView) view).setTextColor(getResources().getColor(R.color.textblack));
                clearData();
                tv.setText(typeData.get(position));
                spinnerAdapter.notifyDataSetChanged();
                popup.dismiss();
                // The book label brings back the field tabs and sends a 047 message with the
                // current selector; study and bookstore hide the tabs and send 047 without a
                // selector. Each branch sets type_flag before calling searchInfo, so the request
                // goes to the new category.
                if (typeData.get(position).equals("图书")) {
                    type_flag = BOOKTYPE;
                    booktype.setVisibility(View.VISIBLE);
                    searchInfo();
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "047");
                    map.put("booktype", "book");
                    map.put("search", search_src);
                    switch (keyword_flag) {
                        case BOOKNAME:
                            map.put("searchtype", "bookname");
                            break;
                        case WRITER:
                            map.put("searchtype", "writer");
                            break;
                        case KEYWORD:
                            map.put("searchtype", "keyword");
                            break;
                    }
                    Utils.sentMessage(socket, map);
                } else if (typeData.get(position).equals("学习")) {
                    type_flag = LEARNTYPE;
                    booktype.setVisibility(View.GONE);
                    searchInfo();
                    Map<String, String> map_s = new HashMap<String, String>();
                    map_s.put("uuid", ConstantUtils.USER_NAME);
                    map_s.put("msg", "047");
                    map_s.put("booktype", "learn");
                    map_s.put("search", search_src);
                    Utils.sentMessage(socket, map_s);
                }
                // Only one label can match, so this separate if behaves like a third else-branch.
                if (typeData.get(position).equals("书店")) {
                    type_flag = SHOPTYPE;
                    booktype.setVisibility(View.GONE);
                    searchInfo();
                    Map<String, String> map_s = new HashMap<String, String>();
                    map_s.put("uuid", ConstantUtils.USER_NAME);
                    map_s.put("msg", "047");
                    map_s.put("booktype", "shop");
                    map_s.put("search", search_src);
                    Utils.sentMessage(socket, map_s);
                }
            }
        });
        // Focusable, so it takes input while open and key events go to the popup first; the width
        // comes from a dimension resource and the height wraps the list.
        popup = new PopupWindow(popView, getResources().getDimensionPixelOffset(R.dimen.my50dp), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a non-null background, which lets touches outside it and the back key
        // dismiss it on older platform versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                select.setBackgroundResource(0);
                img.setImageResource(R.mipmap.xiala);
            }
        });
    }

    /**
     * Lists the labels in typeData and gives rows a pressed highlight by hand through a touch
     * listener.
     */
    class SpinnerAdapter extends BaseAdapter {
        private TextView tv;
        private int selectPosition = 0;

        @Override
        public int getCount() {
            return typeData.size();
        }

        @Override
        public Object getItem(int position) {
            return typeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.layout_item_spinner, null);
            }
            tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(typeData.get(position));
            tv.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN + 1 is ACTION_UP, so a row turns red with white text while held
                    // and goes back to plain when released. The last row uses a separate bottom
                    // shape drawable.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (position != (typeData.size() - 1)) {
                                v.setBackgroundResource(R.color.textred);
                            } else {
                                v.setBackgroundResource(R.drawable.shape_selectbottomshape);
                            }
                            ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                            break;
                        case MotionEvent.ACTION_DOWN + 1:
                            v.setBackgroundResource(0);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.textblack));
                            break;
                    }
                    // Returning false leaves the touch unconsumed, so the ListView still delivers
                    // the tap to the popup's item click handler.
                    return false;
                }
            });

            return convertView;
        }
    }

    /**
     * Inflates a fresh end-of-results footer and records it, so clearData and the book and
     * bookstore responses can remove it later.
     */
    private View getBookFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.completeload, recyclerView, false);
        bookFooterViews.add(view);
        return view;
    }


    private View getLearnFooterView() {
        // Records the footer in learnFooterViews, the list that clearData and getLearnInfo use to
        // remove the study grid's footer.
        View view = LayoutInflater.from(this).inflate(R.layout.completeload, recyclerView, false);
        learnFooterViews.add(view);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The 103 message is sent only on the first down event of a back press, not on key
        // repeats; the key is then passed to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            Map<String, String> map_s = new HashMap<String, String>();
            map_s.put("uuid", ConstantUtils.USER_NAME);
            map_s.put("msg", "103");
            map_s.put("lastFragment", lastFragment);
            Utils.sentMessage(socket, map_s);
        }
        return super.onKeyDown(keyCode, event);
    }
}
