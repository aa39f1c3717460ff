/*
 * Shows one store book: its details, a horizontal row of recommended books, and a tab pair that
 * switches between that row and a parameters panel. The details and recommendations are fetched by
 * two asynchronous POSTs started in onCreate. Both callbacks write the shared bookShopEntitiry
 * field. The details callback also downloads a second image and decodes it as a QR code into
 * QrcodeUrl, which the buy button needs. The socket is fetched in onStart, and messages keyed by
 * uuid and msg are sent over it on back, recommendation taps and a matching activity result.
 */
package com.lorreto.morescreenmodule.BookShopModule.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.zxing.utils.ParseQRcodeBitmap;
import com.lorreto.morescreenmodule.BookShopModule.adapter.BookShopTuiJianAdapter;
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
 * The activity is its own click listener for the back icon, the two tabs and the buy button, and
 * onClick tells them apart by view id.
 */
public class BookShopSBookActivity extends BaseActivity implements View.OnClickListener {

    private TextView bookname, detail, newPrice, oldPrice, writer, publish, tobar_title_tv, num;
    private ImageView topbar_back_iv, title_img;
    private RecyclerView recyclerView;
    private BookShopTuiJianAdapter bookShopTuiJianAdapter;
    /**
     * Backs the recommendation adapter by reference, so items added to it show after
     * notifyDataSetChanged, and item clicks index into it by position.
     */
    private ArrayList<BookShopDetailsEntitiry> data = new ArrayList<>();
    private BookShopDetailsEntitiry bookShopDetailsEntitiry;
    private TextView tuijian, canshu, goumai;
    private LinearLayout bookcanshu;
    private String title, image, tjurl, code;
    private BookShopEntitiry bookShopEntitiry;
    /**
     * Null until onStart runs, since onCreate only builds views and starts requests.
     */
    private Socket socket;
    //二维码解析出的链接
    private String QrcodeUrl;
    //请求码与返回码
    private int REQUEST_CODE = 1;
    /**
     * This field hides the inherited Activity.RESULT_OK, so onActivityResult compares against 161
     * rather than the platform value.
     */
    private int RESULT_OK = 161;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshopsbook);
        // The extras are read before setView because setView puts title into the top bar, and
        // image is kept as the cover fallback when the details response has no image.
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        tjurl = getIntent().getStringExtra("tjurl");
        setView();
        getBookDeatils();
        getTuiJianDetails();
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
        topbar_back_iv.setOnClickListener(this);
        bookname = (TextView) findViewById(R.id.bookname);
        detail = (TextView) findViewById(R.id.details);
        newPrice = (TextView) findViewById(R.id.newprice);
        oldPrice = (TextView) findViewById(R.id.oldprice);
        writer = (TextView) findViewById(R.id.writer);
        publish = (TextView) findViewById(R.id.publish);
        num = (TextView) findViewById(R.id.num);
        tuijian = (TextView) findViewById(R.id.tuijian);
        tuijian.setOnClickListener(this);
        canshu = (TextView) findViewById(R.id.canshu);
        canshu.setOnClickListener(this);
        title_img = (ImageView) findViewById(R.id.title_img);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(BookShopSBookActivity.this, LinearLayoutManager.HORIZONTAL, false));
        bookShopTuiJianAdapter = new BookShopTuiJianAdapter(data, BookShopSBookActivity.this);
        // A tap sends a message with msg "036" and the tapped book's fields, then opens a fresh
        // instance of this same activity for that book and finishes this one, so repeated taps
        // replace the screen instead of stacking it.
        bookShopTuiJianAdapter.setOnItemClickListener(new BookShopTuiJianAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "036");
                map.put("con_image", data.get(position).getCon_image());
                map.put("book_name", data.get(position).getBook_name());
                map.put("price", data.get(position).getPrice());
                map.put("tjurl", data.get(position).getTjurl());
                map.put("cp_id", data.get(position).getCp_id());
                map.put("position", position + "");
                System.out.println(position + "");
                Utils.sentMessage(socket, map);
                Intent intent = new Intent(BookShopSBookActivity.this, BookShopSBookActivity.class);
                intent.putExtra("title", data.get(position).getBook_name());
                intent.putExtra("tjurl", data.get(position).getTjurl());
                intent.putExtra("image", data.get(position).getCon_image());
                startActivity(intent);
                finish();
            }
        });
        recyclerView.setAdapter(bookShopTuiJianAdapter);
        bookcanshu = (LinearLayout) findViewById(R.id.bookcashu);
        goumai = (TextView) findViewById(R.id.goumai);
        goumai.setOnClickListener(this);
    }

    /**
     * Appends tjurl straight after "/api/elib/bookstore" with no separator. Only a response whose
     * code is "0" is used, and only its first detail entry; on any other code, or on error, the
     * views keep their layout defaults.
     */
    private void getBookDeatils() {
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore" + tjurl, BookShopSBookActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);
                if (bookShopEntitiry.getCode().equals("0")) {
                    bookShopDetailsEntitiry = (BookShopDetailsEntitiry) bookShopEntitiry.getDetail_list().get(0);
                    bookname.setText(bookShopDetailsEntitiry.getName());
                    writer.setText("作者：" + bookShopDetailsEntitiry.getAuthor());
                    newPrice.setText("¥" + bookShopDetailsEntitiry.getPrice());
                    publish.setText("出版社：" + bookShopDetailsEntitiry.getAddress());
                    // Keeps the entry's code value, which is the image path loaded below for QR
                    // decoding.
                    code = bookShopDetailsEntitiry.getCode();
                    Utils.setDetail(bookShopDetailsEntitiry.getIntroduce(), detail);
                    // With a non-empty img, the cover comes from PIC_IP + img, and PIC_IP + code
                    // is fetched as a bitmap and decoded into QrcodeUrl. Otherwise the cover falls
                    // back to the intent's image extra, no decode runs, and QrcodeUrl stays null,
                    // so the buy button only shows the toast.
                    if (bookShopDetailsEntitiry.getImg() != null && !bookShopDetailsEntitiry.getImg().equals("")) {
                        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + bookShopDetailsEntitiry.getImg(), title_img);
                        Glide.with(BookShopSBookActivity.this)
                                .load(ConstantUtils.PIC_IP + bookShopDetailsEntitiry.getCode())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        ParseQRcodeBitmap parseQRcodeBitmap = new ParseQRcodeBitmap();
                                        QrcodeUrl=parseQRcodeBitmap.getRcodeUrl(resource);
                                    }
                                });
                    } else {
                        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + image, title_img);
                    }
                }
            }
        });
    }

    /**
     * Appends every entry of a code "0" response to data and refreshes the adapter once at the
     * end. Nothing clears data first, so a second call would duplicate the list; it is called only
     * once, from onCreate.
     */
    private void getTuiJianDetails() {
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/recommend/8", BookShopSBookActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);
                if (bookShopEntitiry.getCode().equals("0")) {
                    for (int i = 0; i < bookShopEntitiry.getDetail_list().size(); i++) {
                        bookShopDetailsEntitiry = (BookShopDetailsEntitiry) bookShopEntitiry.getDetail_list().get(i);
                        data.add(bookShopDetailsEntitiry);
                    }
                    bookShopTuiJianAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 对外提供的点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_back_iv) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
            finish();
        } else if (id == R.id.tuijian) {
            // Each tab acts only while its panel is hidden, so tapping the active tab leaves the
            // colours and visibility unchanged; the active tab is the red one.
            if (recyclerView.getVisibility() == View.GONE) {
                tuijian.setTextColor(getResources().getColor(R.color.red));
                canshu.setTextColor(getResources().getColor(R.color.black));
                recyclerView.setVisibility(View.VISIBLE);
                bookcanshu.setVisibility(View.GONE);
            }
        } else if (id == R.id.canshu) {
            if (bookcanshu.getVisibility() == View.GONE) {
                tuijian.setTextColor(getResources().getColor(R.color.black));
                canshu.setTextColor(getResources().getColor(R.color.red));
                bookcanshu.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else if (id == R.id.goumai) {
            // QrcodeUrl is set only by the asynchronous QR decode, so a tap before that finishes,
            // or after a decode that returned null, shows the toast instead.
            if (QrcodeUrl!=null){
                RouterService routerService = new Router(BookShopSBookActivity.this).create(RouterService.class);
                // The decoded URL is stored under the key "H5Url" before the web view route
                // "QR_H5" is started.
                SharedPreferencesUtil.getInstance().putString("H5Url", QrcodeUrl);
                routerService.startWebViewActivity("QR_H5");
            }else {
                Toast.makeText(BookShopSBookActivity.this,"服务器开小差了",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //请求返回码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only a result code of 161, the field above. Success sends msg "110" and then
        // reads "qr_scan_result" from the returned extras.
        if (resultCode == RESULT_OK) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "110");
            Utils.sentMessage(socket, map);
            Bundle bundle = data.getExtras();
            String url = bundle.getString("qr_scan_result");
        }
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
