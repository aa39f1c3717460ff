/*
 * Shows one book's details screen and reports the user's actions on it over a socket. onCreate
 * reads titleurl, first_id and second_id from the intent, builds the views and starts three
 * independent async POSTs: details, recommendations and collection status. Their callbacks fill
 * the views and the fields that the click handlers later read. Each user action (collect, share,
 * read, back, tap a recommendation) sends a map through Utils.sentMessage on the socket fetched in
 * onStart, then acts. The collect toggle posts the current collection value and re-queries the
 * status on success, so the icon and the field stay in step with the server.
 */
package com.lorreto.morescreenmodule.BookModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.Htmldelet;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.share.ShareUtils;
import com.lorreto.morescreenmodule.BookModule.adapter.TuiJianAdapter;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookBaseEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookDetailsEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookRecomEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.GRecyclerView;
import com.lorreto.morescreenmodule.view.ToastCustom;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书详情
 */
public class TuShuDetailActivity extends BaseActivity implements View.OnClickListener {

    //控件
    private ImageView topbar_back_iv;//返回
    private ImageView title_img;//图书封面
    private TextView writer;//作者
    private TextView chubanshe;//出版社
    private TextView num;//页数
    private TextView detail;//简介
    private TextView bookname;//书名
    private ImageView shoucang;//收藏
    private ImageView fenxiang;//分享
    private TextView yuedu;//阅读
    private GRecyclerView gridView;//推荐
    private TextView tobar_title_tv;//标头
    private TextView translator;//译者
    //传来的
    private String titleurl;//当前图书titleurl
    private String first_id;//当前图书一级分类id
    private String second_id;//当前图书二级分类id
    private String image_src;
    private String bookname_src;
    private String writer_src;
    private String press_src;

    /**
     * Set only by the iscollect response, where "0" shows the not-collected icon and any other
     * value the collected one; setCollections sends it unchanged as isCollect.
     */
    private String collection = "0";//是否收藏

    private TuiJianAdapter adapter;
    /**
     * Page count parsed from the details response, e.g. "256页" gives 256; passed to the reader as
     * "max" and stays 0 until the details arrive.
     */
    private int max = 0;
    /**
     * The same list instance backs the adapter, so appending here and calling notifyDataSetChanged
     * is enough; item clicks index into it by position.
     */
    private ArrayList<BookRecomEntitiry> data = new ArrayList<>();
    private BookDetailsEntitiry bookDetailsEntitiry;
    private BookRecomEntitiry bookRecomEntitiry;
    /**
     * Reused by all three response callbacks, each overwriting it, so it is only meaningful inside
     * the callback that just parsed it.
     */
    private BookEntitiry bookEntitiry;
    private String tjurl;
    private Socket socket;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tushudetail);
        // first_id and second_id are null when the extras are absent; setCollections then omits
        // them from its request.
        titleurl = getIntent().getStringExtra("titleurl");
        first_id = getIntent().getStringExtra("first_id");
        second_id = getIntent().getStringExtra("second_id");
        init();
        // Runs after init, which has already started the details request; the three responses may
        // come back in any order because none reads another's result.
        getRecyclerViewData();
        isCollections(titleurl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start, so the click handlers always use whatever socket the
        // SocketIOClient singleton holds at that time.
        socket = SocketIOClient.getInstance().getSocketio();
    }

    private void init() {
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(this);
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        title_img = (ImageView) findViewById(R.id.title_img);
        writer = (TextView) findViewById(R.id.writer);
        chubanshe = (TextView) findViewById(R.id.chubanshe);
        num = (TextView) findViewById(R.id.num);
        detail = (TextView) findViewById(R.id.detail);
        bookname = (TextView) findViewById(R.id.bookname);
        shoucang = (ImageView) findViewById(R.id.shoucang);
        fenxiang = (ImageView) findViewById(R.id.fenxiang);
        yuedu = (TextView) findViewById(R.id.yuedu);
        shoucang.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        yuedu.setOnClickListener(this);
        gridView = (GRecyclerView) findViewById(R.id.gridview);
        adapter = new TuiJianAdapter(data, this);
        adapter.setOnItemClickListener(new TuiJianAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reports the tapped recommendation with its position, then replaces this screen
                // with a detail screen for that book; finish() keeps the back stack from growing
                // on each hop.
                Map<String, String> map = new HashMap<String, String>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "031");
                map.put("titleurl", data.get(position).getTitleurl());
                // Only the book name goes through Htmldelet.delHtml; the other fields are sent as
                // returned.
                map.put("book_name", new Htmldelet().delHtml(data.get(position).getBook_name()));
                map.put("coverurl", data.get(position).getCoverurl());
                map.put("tjurl", data.get(position).getTjurl());
                map.put("position", position + "");
                System.out.println(position + "");
                Utils.sentMessage(socket, map);
                Intent intent = new Intent(TuShuDetailActivity.this, TuShuDetailActivity.class);
                intent.putExtra("titleurl", data.get(position).getTitleurl());
                // Recommended books carry "0" ids, so a later collect from that screen sends "0"
                // instead of omitting the level fields.
                intent.putExtra("first_id", "0");
                intent.putExtra("second_id", "0");
                startActivity(intent);
                finish();
            }
        });
        gridView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gridView.setAdapter(adapter);
        // Started after the views are bound because its callback writes straight into them.
        getBookDetails();
    }

    /**
     * 获取图书详细信息
     */
    private void getBookDetails() {
        Map<String, String> map = new HashMap<>();
        // The server key is titleUrl, unlike the titleurl intent extra.
        map.put("titleUrl", titleurl);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/book/detail", TuShuDetailActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookEntitiry = JSON.parseObject(response.toString(), BookEntitiry.class);
                // Any other code leaves the views empty and the *_src fields, tjurl and max unset.
                if (bookEntitiry.getCode().equals("0")) {
                    // Only the first entry of detail_list is used.
                    bookDetailsEntitiry = bookEntitiry.getDetail_list().get(0);
                    image_src = bookDetailsEntitiry.getBasic_cover_url();
                    bookname_src = bookDetailsEntitiry.getBasic_title();
                    // Cover is sized from the screen width: 1080 px wide gives 1080/4 = 270 by
                    // 1080*22/45 = 528; the multiply comes before the divide so precision isn't
                    // lost.
                    title_img.setLayoutParams(new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() / 4, getWindowManager().getDefaultDisplay().getWidth() *22/ 45));
                    try {
                        // The cover URL is UTF-8 encoded in full and appended to the PIC_IP_OUT
                        // prefix; if encoding fails, the image is simply not loaded.
                        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT + URLEncoder.encode(bookDetailsEntitiry.getBasic_cover_url(), "UTF-8"), title_img);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    bookname.setText(bookDetailsEntitiry.getBasic_title());
                    tobar_title_tv.setText(bookDetailsEntitiry.getBasic_title());
                    writer_src = bookDetailsEntitiry.getBasic_creator();
                    writer.setText(bookDetailsEntitiry.getBasic_creator());
                    press_src = bookDetailsEntitiry.getBasic_publisher();
                    chubanshe.setText(bookDetailsEntitiry.getBasic_publisher());
                    // Expects basic_page to be digits followed by 页; Integer.valueOf throws if
                    // anything else remains after the removal.
                    max = Integer.valueOf(bookDetailsEntitiry.getBasic_page().replace("页", ""));
                    num.setText(bookDetailsEntitiry.getBasic_page());
                    tjurl = bookDetailsEntitiry.getTjurl();
                    // Rendering of the description is left to Utils.setDetail.
                    Utils.setDetail(bookDetailsEntitiry.getBasic_description(), detail);
                }

            }
        });
    }

    /**
     * 获取推荐
     */
    private void getRecyclerViewData() {
        OkHttpClientManager.getInstance();
        // Sends no parameters, so the list does not depend on the current book.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/book/recommend/8", TuShuDetailActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                bookEntitiry = JSON.parseObject(response.toString(), BookEntitiry.class);
                if (bookEntitiry.getCode().equals("0")) {
                    // Items are only appended, never cleared; this runs once per activity, from
                    // onCreate.
                    for (int i = 0; i < bookEntitiry.getRecom_list().size(); i++) {
                        bookRecomEntitiry = bookEntitiry.getRecom_list().get(i);
                        data.add(bookRecomEntitiry);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 查询当前图书是否被收藏
     */
    private void isCollections(String titleurl) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("titleUrl", titleurl);
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/book/iscollect", TuShuDetailActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                bookEntitiry = JSON.parseObject(response.toString(), BookEntitiry.class);
                if (bookEntitiry.getCode().equals("0")) {
                    // Reads result from the first basic_list entry.
                    collection = bookEntitiry.getBasic_list().get(0).getResult();
                    if (collection.equals("0")) {
                        shoucang.setImageResource(R.mipmap.weishoucang);
                    } else {
                        shoucang.setImageResource(R.drawable.yishoucang);
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The collect click sends its own message first, then posts the toggle.
        if (id == R.id.shoucang) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "030");
            Utils.sentMessage(socket, map);
            setCollections();
        } else if (id == R.id.fenxiang) {//分享
            ShareUtils.showShare(this);
        } else if (id == R.id.yuedu) {//阅读
            // Book metadata comes from the details response and the ids from the intent, so any of
            // these is null if details have not arrived yet.
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("uuid", ConstantUtils.USER_NAME);
            map1.put("titleurl", titleurl);
            map1.put("basic_title", bookname_src);
            map1.put("basic_creator", writer_src);
            map1.put("basic_publisher", press_src);
            map1.put("first_id", first_id);
            map1.put("second_id", second_id);
            map1.put("tjurl", tjurl);
            map1.put("msg", "029");
            Utils.sentMessage(socket, map1);
            // This screen stays on the stack, so returning from the reader lands back here.
            Intent intent = new Intent(TuShuDetailActivity.this, TuShuReadActivity.class);
            intent.putExtra("titleurl", titleurl);
            intent.putExtra("bookname", bookname_src);
            intent.putExtra("max", max);
            intent.putExtra("image", image_src);
            startActivity(intent);
        } else if (id == R.id.topbar_back_iv) {
            // Sends the same "101" message as the hardware back key in onKeyDown, then closes.
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("uuid", ConstantUtils.USER_NAME);
            map2.put("msg", "101");
            Utils.sentMessage(socket, map2);
            finish();
        }
    }


    /**
     * 收藏/取消收藏（服务器）
     */
    private void setCollections() {
        HashMap maps = new HashMap();
        maps.put("attr", "1");
        // Per the inline comment, 0 means collect and 1 means uncollect; the value is the state as
        // last read from iscollect.
        maps.put("isCollect", collection);//当前状态是否收藏，0则收藏，1则取消收藏
        if (first_id != null) {
            maps.put("parent_level_id", first_id);
        }
        if (second_id != null) {
            maps.put("level_id", second_id);
        }
        maps.put("titleUrl", titleurl);//书籍的titelurl
        maps.put("book_name", bookname_src);//书籍的名称
        maps.put("book_image", image_src);//书籍的封面
        OkHttpClientManager.getInstance();
        OkHttpClientManager.postAsynMore(ConstantUtils.COLLECTION_IP + "/standard", TuShuDetailActivity.this, maps, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        // collection still holds the pre-toggle state here, since the refresh
                        // below runs afterwards, so "0" means the book was just collected.
                        if (collection.equals("0")) {
                            ToastCustom.makeText(getApplicationContext(), TuShuDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastCustom.makeText(getApplicationContext(), TuShuDetailActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                        // Re-reads the state from the server rather than flipping collection
                        // locally; that response updates both the field and the icon.
                        isCollections(titleurl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first key-down, not on auto-repeats; super.onKeyDown still runs, so
        // normal back handling follows the message.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
        }
        return super.onKeyDown(keyCode, event);
    }
}
