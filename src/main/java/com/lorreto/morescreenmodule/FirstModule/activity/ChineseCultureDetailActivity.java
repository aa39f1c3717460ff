/*
 * Shows a detail page for one item whose id arrives as the "id" intent extra. The page has a
 * header (cover, name, author, publisher, a short introduction) and three grids of related videos,
 * books and listening items, with side tabs that switch which grid is shown. init binds the views
 * and builds one adapter per list, then getData fetches the item and fills the three lists in
 * place. Most user actions (tab switch, item tap, the read link, back) put "uuid" and a "msg" code
 * into a map and hand it to Utils.sentMessage with the socket taken in onStart, and item taps and
 * the read link then start another activity.
 */
package com.lorreto.morescreenmodule.FirstModule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.Htmldelet;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuDetailActivity;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuReadActivity;
import com.lorreto.morescreenmodule.FirstModule.adapter.ChineseCultureDetailAdapter;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstBaseEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstEntitiry;
import com.lorreto.morescreenmodule.LearnModule.activity.LearnDetailsAcrivity;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks on the back arrow and the three side tabs itself; grid items and the read link
 * use their own listeners set up in init and setDetails.
 */
public class ChineseCultureDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    //发送消息用的socket
    private Socket socket;

    /**
     * Parsed response; only the record at index 0 of the basic list is used for the header.
     */
    private FirstEntitiry firstEntitiry;
    private FirstBaseEntitiry firstBaseEntitiry;
    private FirstDetailEntitiry firstDetailEntitiry;
    private ImageView title_img;
    private TextView bookname, writer, author, detail;
    /**
     * Item id from the launching intent, placed as a path segment of the detail request URL.
     */
    private String id_2;
    /**
     * Reused for every navigation; each click builds a fresh Intent before starting it.
     */
    private Intent intent;
    private RelativeLayout vedio, book, listen;
    private TextView tv_vedio, tv_book, tv_listen;
    private TextView line_vedio, line_book, line_listen;
    private ImageView img_book, img_listen, img_vedio;
    private RecyclerView vedio_recyclerview, book_recyclerview, listen_recyclerview;
    /**
     * Backing lists for the video, book and listening grids; getData appends into these same lists
     * and then notifies the adapter built over each one.
     */
    private ArrayList<FirstDetailEntitiry> vedioData = new ArrayList<>();
    private ArrayList<FirstDetailEntitiry> bookData = new ArrayList<>();
    private ArrayList<FirstDetailEntitiry> listenData = new ArrayList<>();
    private ArrayList<FirstDetailEntitiry> data=new ArrayList<>();
    private ChineseCultureDetailAdapter vedioAdapter, bookAdapter, lisetnAdapter;
    /**
     * Kept from the header record so the read link in setDetails can send and pass them later;
     * bookname_src keeps the unstripped name.
     */
    private String titleurl;
    private String bookname_src;
    //这里用来存数据的集合
    private Map<String, String> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chineseculturedetail);
        // Must be read before init, because init ends by calling getData, which uses id_2 in the
        // URL.
        id_2 = getIntent().getStringExtra("id");
         init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Taken on every start rather than once in onCreate; onStart runs before the user can
        // click, so the click handlers find this field set.
        socket = SocketIOClient.getInstance().getSocketio();
    }

    /**
     * Binds every view, gives each grid a three-column layout and its adapter and click handler,
     * then starts the network load. The grids therefore exist, empty, before any data arrives.
     */
    private void init() {
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText("书籍详情");
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(this);
        title_img = (ImageView) findViewById(R.id.title_img);
        //侧边栏图片
        img_book = (ImageView) findViewById(R.id.img_book);
        img_listen = (ImageView) findViewById(R.id.img_listen);
        img_vedio = (ImageView) findViewById(R.id.img_vedio);
        //书籍标题
        bookname = (TextView) findViewById(R.id.bookname);
        //作者
        writer = (TextView) findViewById(R.id.writer);
        //出版社
        author = (TextView) findViewById(R.id.author);
        //详情
        detail = (TextView) findViewById(R.id.detail);

        //侧边栏文字
        tv_book = (TextView) findViewById(R.id.tv_book);
        tv_listen = (TextView) findViewById(R.id.tv_listen);
        tv_vedio = (TextView) findViewById(R.id.tv_vedio);
        //侧边栏底部小红条
        line_book = (TextView) findViewById(R.id.line_book);
        line_listen = (TextView) findViewById(R.id.line_listen);
        line_vedio = (TextView) findViewById(R.id.line_vedio);
        //侧边栏条目
        book = (RelativeLayout) findViewById(R.id.book);
        book.setOnClickListener(this);
        vedio = (RelativeLayout) findViewById(R.id.vedio);
        vedio.setOnClickListener(this);
        listen = (RelativeLayout) findViewById(R.id.listen);
        listen.setOnClickListener(this);
        //分类展示
        //图书RecyclerView
        book_recyclerview = (RecyclerView) findViewById(R.id.book_recyclerview);
        // Three columns per row; the same layout is used for all three grids.
        book_recyclerview.setLayoutManager(new GridLayoutManager(ChineseCultureDetailActivity.this, 3));
        //学习视频RecyclerView
        vedio_recyclerview = (RecyclerView) findViewById(R.id.vedio_recyclerview);
        vedio_recyclerview.setLayoutManager(new GridLayoutManager(ChineseCultureDetailActivity.this, 3));
        //听听看RecyclerView
        listen_recyclerview = (RecyclerView) findViewById(R.id.listen_recyclerview);
        listen_recyclerview.setLayoutManager(new GridLayoutManager(ChineseCultureDetailActivity.this, 3));

        //----------------条目适配器设置点击事件开始---------------------
        //条目适配器设置点击事件
        bookAdapter = new ChineseCultureDetailAdapter(this, bookData, 2);
        bookAdapter.setOnItemClickListener(new ChineseCultureDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Book tap: sends code "008" with the item's cover, HTML-stripped name, URLs and
                // its position as a string, then opens the book detail screen with only its
                // titleurl.
                map=new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg","008");
                map.put("coverurl",bookData.get(position).getCoverurl());
                map.put("book_name",new Htmldelet().delHtml(bookData.get(position).getBook_name()));
                map.put("tjurl",bookData.get(position).getTjurl());
                map.put("titleurl",bookData.get(position).getTitleurl());
                map.put("position",""+position);
                System.out.println(position+"");
                Utils.sentMessage(socket,map);
                intent = new Intent(ChineseCultureDetailActivity.this, TuShuDetailActivity.class);
                intent.putExtra("titleurl",bookData.get(position).getTitleurl());
                startActivity(intent);
            }
        });
        vedioAdapter = new ChineseCultureDetailAdapter(this, vedioData,1);
        vedioAdapter.setOnItemClickListener(new ChineseCultureDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Video tap: sends code "007" with image, name, tjurl, con_id and position, then
                // opens the learning detail screen keyed by con_id.
                map=new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg","007");
                map.put("image",vedioData.get(position).getImage());
                map.put("con_name",vedioData.get(position).getCon_name());
                map.put("tjurl",vedioData.get(position).getTjurl());
                map.put("con_id",vedioData.get(position).getCon_id());
                map.put("position",""+position);
                System.out.println(position+"");
                Utils.sentMessage(socket,map);
                intent = new Intent(ChineseCultureDetailActivity.this, LearnDetailsAcrivity.class);
                intent.putExtra("con_id",vedioData.get(position).getCon_id());
                startActivity(intent);
            }
        });
        lisetnAdapter = new ChineseCultureDetailAdapter(this, listenData,3);
        lisetnAdapter.setOnItemClickListener(new ChineseCultureDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Listening tap: sends code "009" with the item's fields; the next screen needs
                // listen_id, level_id and tjurl together.
                map=new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg","009");
                map.put("image",listenData.get(position).getImage());
                map.put("con_name",listenData.get(position).getCon_name());
                map.put("tjurl",listenData.get(position).getTjurl());
                map.put("listen_id",listenData.get(position).getListen_id());
                map.put("level_id",listenData.get(position).getLevel_id());
                map.put("position",""+position);
                System.out.println(position+"");
                Utils.sentMessage(socket,map);
                intent = new Intent(ChineseCultureDetailActivity.this, ListenDetailsActivity.class);
                intent.putExtra("listen_id",listenData.get(position).getListen_id());
                intent.putExtra("level_id",listenData.get(position).getLevel_id());
                intent.putExtra("tjurl",listenData.get(position).getTjurl());
                startActivity(intent);
            }
        });
        //----------------条目适配器设置点击事件结束---------------------
        //设置适配器
        vedio_recyclerview.setAdapter(vedioAdapter);
        book_recyclerview.setAdapter(bookAdapter);
        listen_recyclerview.setAdapter(lisetnAdapter);
        getData();
    }

    private void getData() {
        // The URL is ConstantUtils.IP plus the detail path with id_2 and three fixed trailing
        // segments. The response is handled in onResponse; onError has an empty body, so a failed
        // request leaves the header and all three grids empty.
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/special/detail/" + id_2 + "/7/5/5", ChineseCultureDetailActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                // The whole page is filled only when the parsed code equals "0". The basic list
                // must then hold at least one record, because index 0 is read without a check.
                firstEntitiry = JSON.parseObject(response.toString(), FirstEntitiry.class);
                if (firstEntitiry.getCode().equals("0")) {
                    firstBaseEntitiry = firstEntitiry.getBasic_list().get(0);
                    titleurl=firstBaseEntitiry.getTitleurl();
                    bookname_src=firstBaseEntitiry.getBook_name();
                    try {
                        // The cover path is URL-encoded as UTF-8 and appended to PIC_IP_OUT before
                        // Glide loads it into the header image. The catch is required because
                        // URLEncoder.encode with a charset name declares
                        // UnsupportedEncodingException.
                        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT+URLEncoder.encode(firstBaseEntitiry.getCoverurl(), "utf-8"), title_img);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Only the display is stripped of HTML; bookname_src stays raw and is what the
                    // read link passes on.
                    bookname.setText(new Htmldelet().delHtml(bookname_src));
                    writer.setText("作者：" + firstBaseEntitiry.getAuthor());
                    author.setText("出版社：" + firstBaseEntitiry.getPublisher());
                    setDetails(firstBaseEntitiry.getIntroduce());
                    // Each list is appended to, not replaced, and then its adapter is notified. A
                    // second response would add duplicates after the first set.
                    for (FirstDetailEntitiry f : firstEntitiry.getVideo_list()) {
                        vedioData.add(f);
                    }
                    vedioAdapter.notifyDataSetChanged();
                    for(FirstDetailEntitiry f:firstEntitiry.getBooks_list()){
                        bookData.add(f);
                    }
                       bookAdapter.notifyDataSetChanged();
                    for(FirstDetailEntitiry f:firstEntitiry.getIting_list()){
                        listenData.add(f);
                    }
                    lisetnAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * Builds "简介：" + text + "……点击阅读". Text longer than 60 characters is cut to its first 60, and
     * an empty one becomes a placeholder. introduce must be non-null, since length() is called on
     * it first. Example: a 100-character introduction gives 3 + 60 + 6 = 69 characters, so the
     * red, clickable span covers indices 65 to 69, the four characters of "点击阅读".
     */
    private void setDetails(String introduce) {
        String details = "";
        if (introduce.length() > 60) {
            details = "简介：" + introduce.substring(0, 60) + "……点击阅读";
        } else if (introduce.length() > 0 && introduce.length() <= 60) {
            details = "简介：" + introduce + "……点击阅读";
        } else {
            details = "简介：暂无描述……点击阅读";
        }
        Spannable span = Spannable.Factory.getInstance().newSpannable(details);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.BLACK);
        // The first three characters, "简介：", are drawn black; the last four are red and clickable.
        span.setSpan(colorSpan1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(colorSpan, details.length() - 4, details.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Read link: sends code "003" with the title URL, stripped name and the author and
                // press texts read back from the TextViews, so they include their "作者：" and "出版社："
                // prefixes. clear() then hides all grids and resets the tabs before the reader
                // opens with the raw name.
                map=new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("titleurl",titleurl);
                map.put("bookname",new Htmldelet().delHtml(bookname_src));
                map.put("author",writer.getText().toString());
                map.put("press",author.getText().toString());
                map.put("msg","003");
                Utils.sentMessage(socket,map);
                clear();
                intent=new Intent(ChineseCultureDetailActivity.this,TuShuReadActivity.class);
                intent.putExtra("titleurl",titleurl);
                intent.putExtra("bookname",bookname_src);
                startActivity(intent);
            }
        }, details.length() - 4, details.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detail.setText(span);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        detail.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; the tab branches share one pattern of clear, highlight and send a
        // code.
        int i = v.getId();
        // Back arrow: sends code "101" before finishing, the same code the hardware back key sends
        // in onKeyDown.
        if (i == R.id.topbar_back_iv) {
            Map<String,String> map=new HashMap<>();
            map.put("uuid",ConstantUtils.USER_NAME);
            map.put("msg","101");
            Utils.sentMessage(socket,map);
            finish();
        } else if (i == R.id.vedio) {
            // Acts only when the grid is not already shown, so tapping the current tab again sends
            // nothing. The video tab sends "004", the book tab "005" and the listening tab "006".
            if (vedio_recyclerview.getVisibility() != View.VISIBLE) {
                // clear() must run first so that exactly one grid and one tab end up visible and
                // red after this branch.
                clear();
                vedio_recyclerview.setVisibility(View.VISIBLE);
                img_vedio.setImageResource(R.mipmap.xgspred);
                tv_vedio.setTextColor(getResources().getColor(R.color.red));
                line_vedio.setBackgroundResource(R.color.red);
                Map<String,String> map1=new HashMap<>();
                map1.put("uuid",ConstantUtils.USER_NAME);
                map1.put("msg","004");
                Utils.sentMessage(socket,map1);
            }
        } else if (i == R.id.book) {
            if (book_recyclerview.getVisibility() != View.VISIBLE) {
                clear();
                book_recyclerview.setVisibility(View.VISIBLE);
                img_book.setImageResource(R.mipmap.xgsjred);
                tv_book.setTextColor(getResources().getColor(R.color.red));
                line_book.setBackgroundResource(R.color.red);
                Map<String,String> map2=new HashMap<>();
                map2.put("uuid",ConstantUtils.USER_NAME);
                map2.put("msg","005");
                Utils.sentMessage(socket,map2);
            }
        } else if (i == R.id.listen) {
            if (listen_recyclerview.getVisibility() != View.VISIBLE) {
                clear();
                listen_recyclerview.setVisibility(View.VISIBLE);
                img_listen.setImageResource(R.mipmap.yssred);
                tv_listen.setTextColor(getResources().getColor(R.color.red));
                line_listen.setBackgroundResource(R.color.red);
                Map<String,String> map3=new HashMap<>();
                map3.put("uuid",ConstantUtils.USER_NAME);
                map3.put("msg","006");
                Utils.sentMessage(socket,map3);
            }
        }

    }

    /**
     * Resets all three tabs to their unselected state: grid GONE, black icon and text, and
     * background 0 to remove the red underline. Callers then highlight one tab, or leave all off
     * before opening the reader.
     */
    private void clear() {
        vedio_recyclerview.setVisibility(View.GONE);
        book_recyclerview.setVisibility(View.GONE);
        listen_recyclerview.setVisibility(View.GONE);
        img_vedio.setImageResource(R.mipmap.xgspblack);
        tv_vedio.setTextColor(getResources().getColor(R.color.black));
        line_vedio.setBackgroundResource(0);

        img_book.setImageResource(R.mipmap.xgsjblack);
        tv_book.setTextColor(getResources().getColor(R.color.black));
        line_book.setBackgroundResource(0);

        img_listen.setImageResource(R.mipmap.yssblack);
        tv_listen.setTextColor(getResources().getColor(R.color.black));
        line_listen.setBackgroundResource(0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back sends "101" only for the first key event (repeat count 0), so holding the
        // key does not resend. The default key handling still follows through super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Map<String,String> map=new HashMap<>();
            map.put("uuid",ConstantUtils.USER_NAME);
            map.put("msg","101");
            Utils.sentMessage(socket,map);
        }
        return super.onKeyDown(keyCode, event);
    }
}
