/*
 * Shows four tabbed grids of items fetched page by page from the server: book, listen and shop
 * share one grid and list, and learn has its own. onCreate builds the views, onStart takes the
 * socket, and onResume loads page 1 of the current tab. Tab clicks reset the shared page counter
 * and reload, while the load-more listeners request later pages after a one-second delay. Each
 * response callback appends rows only if its tab is still selected, then updates the end-of-list
 * footer and the loading state. Taps, tab switches and leaving the screen are also reported as
 * socket messages built from maps.
 */
package com.lorreto.morescreenmodule.BookShelfModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.pulltorefresh.HeaderAndFooter.OnItemClickListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.OnLoadListener;
import com.lorreto.BookCommonBusines.pulltorefresh.PullToLoad.PullToLoadRecyclerView;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.SimpleAdapter;
import com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter.ViewHolder;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuDetailActivity;
import com.lorreto.morescreenmodule.BookShelfModule.entitiry.BookShelfBaseEntitiry;
import com.lorreto.morescreenmodule.BookShelfModule.entitiry.BookShelfEntitiry;
import com.lorreto.morescreenmodule.BookShopModule.activity.BookShopEBookActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ListenDetailsActivity;
import com.lorreto.morescreenmodule.LearnModule.activity.LearnDetailsAcrivity;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so the back arrow and all four tab layouts route to one onClick.
 */
public class BookShelfActivity extends BaseActivity implements View.OnClickListener {

    private TextView tobar_title_tv;        //标题
    private ImageView topbar_back_iv;     //返回
    /**
     * book_recyclerview serves the book, listen and shop tabs by swapping the contents of
     * bookData, and learn_recyclerview serves only the learn tab; onClick shows one and hides the
     * other.
     */
    private PullToLoadRecyclerView book_recyclerview, learn_recyclerview;
    private SimpleAdapter book_simpleAdapter, learn_simpleadapter;

    /**
     * Backing list for book_recyclerview's adapter; it is cleared on each switch among book,
     * listen and shop because all three render from it, and the binder and click handler read its
     * rows according to book_type.
     */
    private ArrayList<BookShelfBaseEntitiry> bookData = new ArrayList<BookShelfBaseEntitiry>();
    private ArrayList<BookShelfBaseEntitiry> learnData = new ArrayList<BookShelfBaseEntitiry>();

    /**
     * Taken in onStart from the SocketIOClient singleton; every click and back-key handler passes
     * it to Utils.sentMessage, so those handlers depend on onStart having run.
     */
    private Socket socket;  //socket.IO

    /**
     * Scratch fields overwritten by every response callback; they hold only the last parsed page
     * and the last appended row.
     */
    private BookShelfEntitiry bookShelfEntitiry;
    private BookShelfBaseEntitiry bookShelfBaseEntitiry;

    private LinearLayout book, learn, listen, shop;
    private TextView tv_book, tv_learn, tv_listen, tv_shop;
    private TextView line_book, line_learn, line_listen, line_shop;

    /**
     * page is one counter shared by all tabs: reset to 1 on a tab switch and in onResume,
     * pre-incremented by the load listeners, and stepped back when a later page fails. pageNum is
     * the page count from the latest accepted response.
     */
    private int page = 1;
    private int pageNum = 0;

    /**
     * Tab ids, also sent as the booktype value of the 038 message.
     */
    private final int BOOKTYPE = 1, LISTENTYPE = 3, SHOPTYPE = 4, LEARNTYPE = 2;
    private int book_type = BOOKTYPE;

    /**
     * Created in onCreate on the main thread, so the delayed load Runnables run on the UI thread,
     * where they touch page and the adapters.
     */
    private Handler handler;

    /**
     * Each list holds the completion footer now attached to its grid, so a later accepted response
     * can remove it before deciding whether to add another; since each response removes before it
     * adds, a list never holds more than one entry.
     */
    private ArrayList<View> bookFooterViews = new ArrayList<View>(), learnFooterViews = new ArrayList<View>();

    /**
     * Read from the launching intent and sent back in the 103 message on leaving; null when the
     * extra is absent.
     */
    private String lastFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookshelf);
        handler = new Handler();
        Intent intent = getIntent();
        lastFragment = intent.getStringExtra("lastFragment");
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start, so the handlers use whatever socket the singleton holds at that
        // moment.
        socket = SocketIOClient.getInstance().getSocketio();

    }

    /**
     * Binds the views, wires the tabs and back arrow to onClick, and builds both grids with their
     * adapters, click listeners and load-more listeners; it fetches no data and leaves the first
     * load to onResume.
     */
    private void init() {

        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);

        tobar_title_tv.setText("云书架");

        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);

        topbar_back_iv.setOnClickListener(this);

        book = (LinearLayout) findViewById(R.id.book);

        book.setOnClickListener(this);

        learn = (LinearLayout) findViewById(R.id.learn);

        learn.setOnClickListener(this);

        listen = (LinearLayout) findViewById(R.id.listen);

        listen.setOnClickListener(this);

        shop = (LinearLayout) findViewById(R.id.shop);

        shop.setOnClickListener(this);

        tv_book = (TextView) findViewById(R.id.tv_book);

        line_book = (TextView) findViewById(R.id.line_book);

        tv_learn = (TextView) findViewById(R.id.tv_learn);

        line_learn = (TextView) findViewById(R.id.line_learn);

        tv_listen = (TextView) findViewById(R.id.tv_listen);

        line_listen = (TextView) findViewById(R.id.line_listen);

        tv_shop = (TextView) findViewById(R.id.tv_shop);

        line_shop = (TextView) findViewById(R.id.line_shop);

        book_recyclerview = (PullToLoadRecyclerView) findViewById(R.id.book_recyclerview);
        // Pull-down refresh is off on both grids; only load-more at the bottom fetches, and lists
        // are otherwise reset by tab switches and onResume.
        book_recyclerview.setRefreshEnable(false);

        book_simpleAdapter = new SimpleAdapter<BookShelfBaseEntitiry>(BookShelfActivity.this, bookData, R.layout.item_tushucontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, BookShelfBaseEntitiry bookShelfBaseEntitiry) {

                TextView name = holder.getView(R.id.name);
                ImageView img = holder.getView(R.id.img);

                // book_type is read at bind time, which is why callers clear bookData before each
                // switch. Book rows prefix the image path with PIC_IP_OUT, while listen and shop
                // rows use PIC_IP.
                if (book_type == 1) {

                    name.setText(bookShelfBaseEntitiry.getBook_name());
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT + bookShelfBaseEntitiry.getBook_image(), img);


                } else if (book_type == 3) {

                    name.setText(bookShelfBaseEntitiry.getListen_name());
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + bookShelfBaseEntitiry.getListen_image(), img);


                } else if (book_type == 4) {

                    name.setText(bookShelfBaseEntitiry.getBook_name());
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + bookShelfBaseEntitiry.getBook_image(), img);


                }


            }
        };


        // Three columns per row; the learn grid below uses the same layout.
        book_recyclerview.setLayoutManager(new GridLayoutManager(BookShelfActivity.this, 3));
        book_recyclerview.setAdapter(book_simpleAdapter);

        // The position indexes bookData directly. Each branch sends a socket message with its own
        // msg code, the uuid, the row's fields and the position, then opens the detail screen for
        // that type with the row's fields as extras.
        book_recyclerview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                if (book_type == 1) {

                    //发送socketIO消息
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "039");
                    map.put("titleurl", bookData.get(position).getTitleurl());
                    map.put("book_name", bookData.get(position).getBook_name());
                    map.put("book_image", bookData.get(position).getBook_image());
                    map.put("tjurl", bookData.get(position).getTjurl());
                    map.put("position", "" + position);
                    System.out.println("" + position);

                    // The socket message is sent before the detail activity starts.
                    Utils.sentMessage(socket, map);

                    Intent intent = new Intent(BookShelfActivity.this, TuShuDetailActivity.class);
                    intent.putExtra("titleurl", bookData.get(position).getTitleurl());
                    startActivity(intent);
                } else if (book_type == 3) {

                    //发送socketIO消息
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "041");
                    map.put("listen_image", bookData.get(position).getListen_image());
                    map.put("listen_name", bookData.get(position).getListen_name());
                    map.put("listen_id", bookData.get(position).getListen_id());
                    map.put("tjurl", bookData.get(position).getTjurl());
                    map.put("level_id", bookData.get(position).getLevel_id());
                    map.put("position", "" + position);
                    System.out.println("" + position);

                    Utils.sentMessage(socket, map);

                    Intent intent = new Intent(BookShelfActivity.this, ListenDetailsActivity.class);
                    intent.putExtra("level_id", bookData.get(position).getLevel_id());
                    intent.putExtra("listen_id", bookData.get(position).getListen_id());
                    intent.putExtra("tjurl", bookData.get(position).getTjurl());
                    startActivity(intent);
                } else if (book_type == 4) {

                    //发送socketIO消息
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "042");
                    map.put("tjurl", bookData.get(position).getTjurl());
                    map.put("book_id", bookData.get(position).getBook_id());
                    // isBuy comes from the shared ConstantUtils value, not from the row.
                    map.put("isBuy", ConstantUtils.IS_BUY);
                    map.put("position", "" + position);
                    System.out.println("" + position);

                    Utils.sentMessage(socket, map);

                    Intent intent = new Intent(BookShelfActivity.this, BookShopEBookActivity.class);
                    intent.putExtra("tjurl", bookData.get(position).getTjurl());
                    intent.putExtra("image", bookData.get(position).getBook_image());
                    intent.putExtra("title", bookData.get(position).getBook_name());
                    intent.putExtra("id", bookData.get(position).getBook_id());

                    startActivity(intent);
                }
            }
        });

        // Load-more for the shared grid; the fetch waits 1000 ms on handler before it starts.
        book_recyclerview.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int from) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // book_type chooses which endpoint appends to bookData; the learn tab has
                        // its own load listener below. Each request completes the load when it returns.
                        if (book_type == 1) {
                            // ++page advances the shared field before the request so the URL
                            // carries the next page; after page 1 it asks for 2, and onError steps
                            // the counter back.
                            getBookData(++page);
                        } else if (book_type == 3) {

                            getListenData(++page);
                        } else if (book_type == 4) {

                            getShopData(++page);
                        }
                    }
                }, 1000L);

            }
        });

        // Grid for the learn tab only, bound to learnData.
        learn_recyclerview = (PullToLoadRecyclerView) findViewById(R.id.learn_recyclerview);
        learn_recyclerview.setRefreshEnable(false);

        learn_simpleadapter = new SimpleAdapter<BookShelfBaseEntitiry>(BookShelfActivity.this, learnData, R.layout.item_learncontent) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, BookShelfBaseEntitiry bookShelfBaseEntitiry) {

                TextView name = holder.getView(R.id.name);
                ImageView img = holder.getView(R.id.img);

                name.setText(bookShelfBaseEntitiry.getVod_name());
                GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + bookShelfBaseEntitiry.getVod_image(), img);

            }
        };

        learn_recyclerview.setLayoutManager(new GridLayoutManager(BookShelfActivity.this, 3));
        learn_recyclerview.setAdapter(learn_simpleadapter);

        learn_recyclerview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {

                //发送socketIO消息
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "040");
                map.put("vod_image", learnData.get(position).getVod_image());
                map.put("vod_name", learnData.get(position).getVod_name());
                map.put("vod_id", learnData.get(position).getVod_id());
                map.put("level_id", learnData.get(position).getLevel_id());
                map.put("tjurl", learnData.get(position).getTjurl());
                map.put("position", "" + position);
                System.out.println("" + position);

                Utils.sentMessage(socket, map);

                Intent intent = new Intent(BookShelfActivity.this, LearnDetailsAcrivity.class);
                intent.putExtra("con_id", learnData.get(position).getVod_id());
                intent.putExtra("onelevel_id", learnData.get(position).getLevel_id());
                startActivity(intent);
            }
        });

        learn_recyclerview.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int from) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int oldSize = learnData.size();

                        // Uses the same shared page counter as the other tabs; switching to learn
                        // resets it to 1 first.
                        getLearnData(++page);
                        int newSize = learnData.size();
                        int count = newSize - oldSize;
                        learn_recyclerview.completeLoad(count);//加载完成，刷新数据
                    }
                }, 1000L);

            }
        });

    }


    /**
     * Requests one page of books, 12 per page. The page parameter shadows the field, so inside the
     * callbacks page is the requested page, while BookShelfActivity.this.page is the shared
     * counter.
     */
    private void getBookData(int page) {

        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/book/collect/" + page + "/12", this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Page 1 comes from a tab switch or onResume rather than load-more, so only later
                // pages step the counter back and end the loading state with zero new items. The
                // counter steps back only while the book tab is still shown, because a switch has
                // already reset it to 1.
                if (page > 1) {
                    if (book_type == BOOKTYPE) {
                        BookShelfActivity.this.page = page - 1;
                    }
                    book_recyclerview.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                // Size before appending, so completeLoad below gets only the rows this response
                // added, or zero if the response was rejected.
                int oldSize = bookData.size();

                bookShelfEntitiry = JSON.parseObject(response.toString(), BookShelfEntitiry.class);

                // Only code "0" for the tab still showing touches the list. Any other response
                // leaves data, page flags and footers as they were.
                if (book_type == BOOKTYPE && bookShelfEntitiry.getCode().equals("0")) {

                    // pageNum arrives as text, and Integer.valueOf throws NumberFormatException if
                    // it is not a decimal integer.
                    pageNum = Integer.valueOf(bookShelfEntitiry.getPageNum());
                    for (int i = 0; i < bookShelfEntitiry.getBasic_list().size(); i++) {

                        bookShelfBaseEntitiry = bookShelfEntitiry.getBasic_list().get(i);
                        bookData.add(bookShelfBaseEntitiry);
                    }

                    // Load-more is switched back on first and off again below on the last page, so
                    // a grid that reached its end on another tab can load again.
                    book_recyclerview.setLoadEnable(true);

                    // Removes the footer left by the previous last page, which may come from
                    // another tab, since book, listen and shop share bookFooterViews.
                    if (bookFooterViews.size() != 0) {
                        book_recyclerview.removeFooterView(bookFooterViews.get(0));//删除之前添加的footer
                        bookFooterViews.remove(0);
                        book_simpleAdapter.notifyDataSetChanged();
                    }

                    // Last page reached. With pageNum 3, page 3 gives 3 >= 3, so load-more stops
                    // and a footer is added; with pageNum 0 from an empty result, page 1 already
                    // meets the test.
                    if (page >= pageNum) {
                        book_recyclerview.setLoadEnable(false);//关闭自动加载功能
                        book_recyclerview.addFooterView(getBookFooterView());
                        book_simpleAdapter.notifyDataSetChanged();
                    }


                    book_simpleAdapter.notifyDataSetChanged();
                }
                // Ends the load-more spinner with the number of rows appended; for example, 12
                // rows before and 24 after gives 12.
                if (page > 1) {
                    book_recyclerview.completeLoad(bookData.size() - oldSize);//加载完成，刷新数据
                }
            }
        });
    }

    /**
     * Same flow as getBookData against the listening endpoint, 15 per page, and responses are
     * accepted only while the listen tab is shown.
     */
    private void getListenData(int page) {

        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/ting/collect/" + page + "/15", this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (page > 1) {
                    if (book_type == LISTENTYPE) {
                        BookShelfActivity.this.page = page - 1;
                    }
                    book_recyclerview.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                int oldSize = bookData.size();

                bookShelfEntitiry = JSON.parseObject(response.toString(), BookShelfEntitiry.class);

                if (book_type == LISTENTYPE && bookShelfEntitiry.getCode().equals("0")) {

                    pageNum = Integer.valueOf(bookShelfEntitiry.getPageNum());

                    for (int i = 0; i < bookShelfEntitiry.getBasic_list().size(); i++) {

                        bookShelfBaseEntitiry = bookShelfEntitiry.getBasic_list().get(i);
                        bookData.add(bookShelfBaseEntitiry);
                    }

                    book_recyclerview.setLoadEnable(true);

                    if (bookFooterViews.size() != 0) {
                        book_recyclerview.removeFooterView(bookFooterViews.get(0));//删除之前添加的footer
                        bookFooterViews.remove(0);
                        book_simpleAdapter.notifyDataSetChanged();
                    }

                    if (page >= pageNum) {
                        book_recyclerview.setLoadEnable(false);//关闭自动加载功能
                        book_recyclerview.addFooterView(getBookFooterView());//添加footer，
                        book_simpleAdapter.notifyDataSetChanged();
                    }


                    book_simpleAdapter.notifyDataSetChanged();
                }
                if (page > 1) {
                    book_recyclerview.completeLoad(bookData.size() - oldSize);//加载完成，刷新数据
                }
            }
        });
    }


    /**
     * Same flow as getBookData against the buylist endpoint, 15 per page, and responses are
     * accepted only while the shop tab is shown.
     */
    private void getShopData(int page) {

        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/buylist/" + page + "/15", this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (page > 1) {
                    if (book_type == SHOPTYPE) {
                        BookShelfActivity.this.page = page - 1;
                    }
                    book_recyclerview.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                int oldSize = bookData.size();

                bookShelfEntitiry = JSON.parseObject(response.toString(), BookShelfEntitiry.class);

                if (book_type == SHOPTYPE && bookShelfEntitiry.getCode().equals("0")) {

                    pageNum = Integer.valueOf(bookShelfEntitiry.getPageNum());

                    for (int i = 0; i < bookShelfEntitiry.getBasic_list().size(); i++) {

                        bookShelfBaseEntitiry = bookShelfEntitiry.getBasic_list().get(i);
                        bookData.add(bookShelfBaseEntitiry);
                    }

                    book_recyclerview.setLoadEnable(true);

                    if (bookFooterViews.size() != 0) {
                        book_recyclerview.removeFooterView(bookFooterViews.get(0));//删除之前添加的footer
                        bookFooterViews.remove(0);
                        book_simpleAdapter.notifyDataSetChanged();
                    }

                    if (page >= pageNum) {
                        book_recyclerview.setLoadEnable(false);//关闭自动加载功能
                        book_recyclerview.addFooterView(getBookFooterView());//添加footer
                        book_simpleAdapter.notifyDataSetChanged();
                    }


                    book_simpleAdapter.notifyDataSetChanged();
                }
                if (page > 1) {
                    book_recyclerview.completeLoad(bookData.size() - oldSize);//加载完成，刷新数据
                }
            }
        });
    }

    /**
     * Same append and footer flow for learnData and learn_recyclerview. Its onError is empty, and
     * its callback calls no completeLoad.
     */
    private void getLearnData(int page) {

        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/study/collect/" + page + "/15", this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                bookShelfEntitiry = JSON.parseObject(response.toString(), BookShelfEntitiry.class);

                // The tab check drops late responses that arrive after the user has left the learn
                // tab, so learnData only receives pages for the tab on screen.
                if (book_type == LEARNTYPE && bookShelfEntitiry.getCode().equals("0")) {

                    pageNum = Integer.valueOf(bookShelfEntitiry.getPageNum());
                    for (int i = 0; i < bookShelfEntitiry.getBasic_list().size(); i++) {

                        bookShelfBaseEntitiry = bookShelfEntitiry.getBasic_list().get(i);
                        learnData.add(bookShelfBaseEntitiry);
                    }

                    learn_recyclerview.setLoadEnable(true);

                    if (learnFooterViews.size() != 0) {
                        learn_recyclerview.removeFooterView(learnFooterViews.get(0));//删除之前添加的footer
                        learnFooterViews.remove(0);
                        learn_simpleadapter.notifyDataSetChanged();
                    }

                    if (page >= pageNum) {
                        learn_recyclerview.setLoadEnable(false);//关闭自动加载功能
                        learn_recyclerview.addFooterView(getLearnFooterView());
                        learn_simpleadapter.notifyDataSetChanged();
                    }


                    learn_simpleadapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Each tab branch acts only when that tab is not already selected. It sets book_type, resets
     * page, highlights the tab, clears and refreshes that tab's list, swaps grid visibility and
     * loads page 1. The shop branch compares with the literal 4, the value of SHOPTYPE.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.book) {
            if (book_type != BOOKTYPE) {

                book_type = BOOKTYPE;
                page = 1;
                clear();
                tv_book.setTextColor(getResources().getColor(R.color.red));
                line_book.setBackgroundResource(R.color.red);

                // Clearing before the fetch keeps rows of the old type from being bound with the
                // new type's fields.
                bookData.clear();
                book_simpleAdapter.notifyDataSetChanged();
                learn_recyclerview.setVisibility(View.GONE);
                book_recyclerview.setVisibility(View.VISIBLE);

                // Fetches page 1, and its callback skips completeLoad because page is 1.
                getBookData(page);


            }
        } else if (id == R.id.learn) {


            if (book_type != LEARNTYPE) {
                book_type = LEARNTYPE;
                page = 1;
                clear();
                tv_learn.setTextColor(getResources().getColor(R.color.red));
                line_learn.setBackgroundResource(R.color.red);


                learnData.clear();
                learn_simpleadapter.notifyDataSetChanged();
                learn_recyclerview.setVisibility(View.VISIBLE);
                book_recyclerview.setVisibility(View.GONE);

                getLearnData(page);

            }
        } else if (id == R.id.listen) {
            if (book_type != LISTENTYPE) {

                book_type = LISTENTYPE;
                page = 1;
                clear();
                tv_listen.setTextColor(getResources().getColor(R.color.red));
                line_listen.setBackgroundResource(R.color.red);
                bookData.clear();
                book_simpleAdapter.notifyDataSetChanged();
                learn_recyclerview.setVisibility(View.GONE);
                book_recyclerview.setVisibility(View.VISIBLE);

                getListenData(page);

            }
        } else if (id == R.id.shop) {
            if (book_type != 4) {

                book_type = SHOPTYPE;
                page = 1;
                clear();
                tv_shop.setTextColor(getResources().getColor(R.color.red));
                line_shop.setBackgroundResource(R.color.red);
                bookData.clear();
                book_simpleAdapter.notifyDataSetChanged();
                learn_recyclerview.setVisibility(View.GONE);
                book_recyclerview.setVisibility(View.VISIBLE);

                getShopData(page);

            }
        } else if (id == R.id.topbar_back_iv) {
            //发送socketIO消息
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "103");
            map.put("lastFragment", lastFragment);

            Utils.sentMessage(socket, map);
            finish();
        }

        //发送socketIO消息
        Map<String, String> map = new HashMap<>();
        map.put("uuid", ConstantUtils.USER_NAME);
        map.put("msg", "038");
        map.put("booktype", "" + book_type);

        Utils.sentMessage(socket, map);


    }

    /**
     * Resets all four labels to black and removes the underline backgrounds, since resource 0
     * removes a background, so each caller can then highlight only the chosen tab in red.
     */
    private void clear() {
        tv_book.setTextColor(getResources().getColor(R.color.black));
        line_book.setBackgroundResource(0);

        tv_learn.setTextColor(getResources().getColor(R.color.black));
        line_learn.setBackgroundResource(0);

        tv_listen.setTextColor(getResources().getColor(R.color.black));
        line_listen.setBackgroundResource(0);

        tv_shop.setTextColor(getResources().getColor(R.color.black));
        line_shop.setBackgroundResource(0);
    }

    /**
     * Reloads page 1 of the current tab on every resume. That includes the first resume after
     * onCreate, where book_type starts as BOOKTYPE, and each return from a detail screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Without this reset, the next load-more would continue from the old count, for example
        // asking for page 4 after the list was emptied and refilled with page 1.
        page = 1;
        if (book_type == 1) {

            bookData.clear();
            book_simpleAdapter.notifyDataSetChanged();
            getBookData(page);

        } else if (book_type == 3) {

            bookData.clear();
            book_simpleAdapter.notifyDataSetChanged();
            getListenData(page);
        } else if (book_type == 4) {

            bookData.clear();
            book_simpleAdapter.notifyDataSetChanged();
            getShopData(page);

        } else if (book_type == LEARNTYPE) {

            learnData.clear();
            learn_simpleadapter.notifyDataSetChanged();
            getLearnData(page);

        }
    }

    /**
     * Inflates the completion layout with book_recyclerview supplying layout params but not
     * attaching it, and records the view so the next accepted response can remove it.
     */
    private View getBookFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.completeload, book_recyclerview, false);
        bookFooterViews.add(footerView);
        return footerView;
    }

    /**
     * Same as getBookFooterView for the learn grid, recorded in learnFooterViews.
     */
    private View getLearnFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.completeload, learn_recyclerview, false);
        learnFooterViews.add(footerView);
        return footerView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A held back key repeats, and only its first event sends 103; super still handles every
        // back key event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            //发送socketIO消息
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "103");
            map.put("lastFragment", lastFragment);

            Utils.sentMessage(socket, map);

        }

        return super.onKeyDown(keyCode, event);
    }
}
