/*
 * Shows a three-column grid of store books for one category, loaded 12 per page from a path built
 * from the tjurl extra, with more pages fetched as the list is pulled to its end. The attr extra
 * chooses the item layout and which detail activity a tap opens, "1" for BookShopSBookActivity and
 * "2" for BookShopEBookActivity. The page counter is shared between the load listener and getData.
 * It is raised before each load-more request and lowered again on a network error, and loading
 * stops once the server's page count is reached. Taps and back presses also send socket messages
 * through the socket fetched in onStart.
 */
package com.lorreto.morescreenmodule.BookShopModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopDetailsEntitiry;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopEntitiry;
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
 * 书城分类列表
 */
public class BookShopTypeActivity extends BaseActivity {

    private PullToLoadRecyclerView recyclerView;
    private ArrayList<BookShopDetailsEntitiry> data = new ArrayList<>();
    /**
     * page is the last page requested, starting at 1. pageNum is the total page count from the
     * latest response, and layoutId is the grid item layout picked from attr.
     */
    private int page = 1, pageNum = 0, layoutId = 0;
    private BookShopDetailsEntitiry bookShopDetailsEntitiry;
    private BookShopEntitiry bookShopEntitiry;
    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    private String title, tjurl, attr;
    /**
     * Collects every footer inflated by getFooterView.
     */
    private ArrayList<View> footerViews = new ArrayList<View>();
    private Handler handler;
    private SimpleAdapter simpleAdapter;
    private Socket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshoptype);
        handler = new Handler();
        title = getIntent().getStringExtra("title");
        tjurl = getIntent().getStringExtra("tjurl");
        attr = getIntent().getStringExtra("attr");
        setView();
        setRecyclerView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private void setView() {
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText(title);
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "101");
                Utils.sentMessage(socket, map);
                finish();
            }
        });
    }

    private void setRecyclerView() {
        recyclerView = (PullToLoadRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(BookShopTypeActivity.this, 3));
        // Pull-to-refresh is off, so the only way to load more is the load listener set below.
        recyclerView.setRefreshEnable(false);
        // attr must be present in the intent, since equals is called on it here and in the click
        // handler. Any value other than "1" gets the e-book layout, but taps then open something
        // only for "1" or "2".
        if (attr.equals("1")) {
            layoutId = R.layout.item_bookshoptype;
        } else {
            layoutId = R.layout.item_ebookshoptype;
        }
        simpleAdapter = new SimpleAdapter<BookShopDetailsEntitiry>(BookShopTypeActivity.this, data, layoutId) {
            @Override
            protected void onBindViewHolder(ViewHolder holder, BookShopDetailsEntitiry bookShopDetailsEntitiry) {
                TextView tv = (TextView) holder.getView(R.id.tv);
                tv.setText(bookShopDetailsEntitiry.getName());
                GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + bookShopDetailsEntitiry.getImage(), (ImageView) holder.getView(R.id.img));
            }
        };
        recyclerView.setAdapter(simpleAdapter);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // For "1", sends msg "066" with the book's tjurl, id and image, then opens the
                // book detail screen. For "2", sends msg "022" with ConstantUtils.IS_BUY and opens
                // the e-book screen. Both pass tjurl, image, id and name as extras, and this
                // screen stays on the back stack.
                if (attr.equals("1")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "066");
                    map.put("tjurl", data.get(position).getTjurl());
                    map.put("id", data.get(position).getId());
                    map.put("image", data.get(position).getImage());
                    map.put("position", position + "");
                    System.out.println(position + "");
                    Utils.sentMessage(socket, map);
                    Intent intent = new Intent(BookShopTypeActivity.this, BookShopSBookActivity.class);
                    intent.putExtra("tjurl", data.get(position).getTjurl());
                    intent.putExtra("image", data.get(position).getImage());
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("title", data.get(position).getName());
                    startActivity(intent);
                } else if (attr.equals("2")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "022");
                    map.put("tjurl", data.get(position).getTjurl());
                    map.put("id", data.get(position).getId());
                    map.put("isBuy", ConstantUtils.IS_BUY);
                    map.put("position", position + "");
                    System.out.println(position + "");
                    Utils.sentMessage(socket, map);
                    Intent intent = new Intent(BookShopTypeActivity.this, BookShopEBookActivity.class);
                    intent.putExtra("tjurl", data.get(position).getTjurl());
                    intent.putExtra("image", data.get(position).getImage());
                    intent.putExtra("id", data.get(position).getId());
                    intent.putExtra("title", data.get(position).getName());
                    startActivity(intent);
                }
            }
        });
        //加载监听
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int maxId) {
                // Each load-more request waits 1000 ms before being sent.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 加载数据
                        // page is incremented before the request, so the first load-more asks for
                        // page 2.
                        getData(++page);
                    }
                }, 1000);
            }
        });
        // The first load asks for page 1. For it, getData skips completeLoad, because no load-more
        // is pending.
        getData(page);
    }

    /**
     * Requests IP + "/api/elib/bookstore" + tjurl + "/" + pages + "/12". For example, tjurl "/t"
     * and page 3 give ".../bookstore/t/3/12". pages is the number captured for this call, while
     * page is the shared field.
     */
    private void getData(int pages) {
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore" + tjurl + "/" + pages + "/12", BookShopTypeActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the increment from the load listener, so the next pull asks for the same
                // page again, and ends the pending load with zero items. A failed first page just
                // leaves the grid empty.
                if (pages > 1) {
                    page--;
                    recyclerView.completeLoad(0);
                }
            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);
                // Parsed before the code check, so every response must carry a numeric pageNum.
                pageNum = Integer.valueOf(bookShopEntitiry.getPageNum());
                // The size before appending, so completeLoad gets the number of new items; with 24
                // shown and 12 arriving it gets 36 - 24 = 12.
                final int max = data.size();
                if (bookShopEntitiry.getCode().equals("0")) {
                    for (int i = 0; i < bookShopEntitiry.getDetail_list().size(); i++) {
                        bookShopDetailsEntitiry = (BookShopDetailsEntitiry) bookShopEntitiry.getDetail_list().get(i);
                        data.add(bookShopDetailsEntitiry);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    // 完成加载
                    if (pages > 1) {
                        recyclerView.completeLoad(data.size() - max);
                    }
                    // Reaching the last page turns off load-more and adds the end footer. With
                    // pageNum 3 that happens after page 3 arrives, and with pageNum 1 it happens
                    // on the first load.
                    if (pages >= pageNum) {
                        recyclerView.setLoadEnable(false);
                        recyclerView.addFooterView(getFooterView());
                        simpleAdapter.notifyDataSetChanged();
                    }
                } else if (pages > 1) {
                    recyclerView.completeLoad(0);
                }
            }
        });
    }


    private View getFooterView() {
        // Inflated against the list without attaching it, so addFooterView does the attaching.
        View view = LayoutInflater.from(BookShopTypeActivity.this).inflate(R.layout.completeload, recyclerView, false);
        footerViews.add(view);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回按钮事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
        }
        return super.onKeyDown(keyCode, event);
    }
}
