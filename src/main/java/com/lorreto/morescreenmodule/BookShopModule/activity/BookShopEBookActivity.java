/*
 * Shows one e-book's details and a horizontal row of recommended books, and mirrors user actions
 * to a socket connection. onCreate reads the tjurl, image and title extras, then init wires the
 * views and calls getBookDetails, and getRecyclerViewData loads recommendations; the details
 * response fills the views and chains isCollectin, which needs the book id it just stored. Tapping
 * the collect icon sends socket message "024" and posts the current flag through setCollection,
 * whose success reloads the flag through isCollectin. Reading, the back arrow, the back key and
 * recommendation taps each send their own socket message before navigating. The top-right button
 * opens a QR scanner whose result launches a download screen. The three network callbacks all
 * write the shared bookShopEntitiry field.
 */
package com.lorreto.morescreenmodule.BookShopModule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.share.ShareUtils;
import com.lorreto.booksdkmodule.zxing.google.zxing.activity.CaptureDetailActivity;
import com.lorreto.booksdkmodule.zxing.utils.CommonUtil;
import com.lorreto.morescreenmodule.BookShopModule.adapter.BookShopTuiJianAdapter;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopBaseEntitiry;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopDetailsEntitiry;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.ToastCustom;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书详情
 */

public class BookShopEBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the details response and later posted as isBuy in setCollection; null until
     * getBookDetails succeeds.
     */
    private String free;
    /**
     * Collect flag read by isCollectin; "0" selects the not-collected icon and any other value the
     * collected icon. It is null until that request answers.
     */
    private String collection;
    private RecyclerView recyclerView;
    private BookShopTuiJianAdapter bookShopTuiJianAdapter;
    /**
     * Shared by reference with the adapter: getRecyclerViewData appends to it, and the item click
     * listener indexes into it by adapter position.
     */
    private ArrayList<BookShopDetailsEntitiry> data = new ArrayList<>();
    /**
     * Overwritten by each response handler (details, recommendations, collect state), so it holds
     * only the last parsed response; values are copied out right away.
     */
    private BookShopEntitiry bookShopEntitiry;
    private BookShopBaseEntitiry bookShopBaseEntitiry;
    private BookShopDetailsEntitiry bookShopDetailsEntitiry;

    private TopBarView topBarView;
    private ImageView topbar_back_iv;
    private TextView tobar_title_tv;//标题
    private TextView tobar_right_tv;

    private ImageView title_img, shoucang, fenxiang;
    private TextView writer, chubanshe, detail, bookname, yuedu;

    private String tjurl;
    private String image;
    private String title;
    private String bookname_src;
    /**
     * Book id from the details response; used as the path segment in isCollectin, as book_id in
     * setCollection and as the extra for the reader screen.
     */
    private String id_src;
    private String cp_id;
    private String tjurl_src;
    /**
     * Assigned in onStart, after onCreate has run, from the SocketIOClient singleton; every
     * outgoing socket message here is sent through it.
     */
    private Socket mSocket;
    private String image_src;
    private String id_2;
    private String count;
    private int REQUEST_CODE = 0x01;
    /**
     * This field hides Activity.RESULT_OK (-1) inside this class, so onActivityResult only accepts
     * a scanner result code of 0xA1 (161).
     */
    private int RESULT_OK = 0xA1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookshopebook);

        // tjurl is appended to the details URL, and image is the fallback cover path used when the
        // response has no img.
        tjurl = getIntent().getStringExtra("tjurl");//从上一页面获取数据
        image = getIntent().getStringExtra("image");//从上一页面获取数据
        title = getIntent().getStringExtra("title");

        // Creates the adapter that the recommendation response later notifies, and starts the
        // details request.
        init();

        getRecyclerViewData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the socket reference is fetched again
        // after returning from another screen.
        mSocket = SocketIOClient.getInstance().getSocketio();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        bookShopTuiJianAdapter = new BookShopTuiJianAdapter(data, BookShopEBookActivity.this);
        // A tap sends message "025" with that item's fields and position, then opens
        // BookShopSBookActivity with its title, tjurl and image and finishes this activity, so
        // back from there does not return here.
        bookShopTuiJianAdapter.setOnItemClickListener(new BookShopTuiJianAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "025");
                map.put("con_image", data.get(position).getCon_image());
                map.put("book_name", data.get(position).getBook_name());
                map.put("price", data.get(position).getPrice());
                map.put("tjurl", data.get(position).getTjurl());
                map.put("cp_id", data.get(position).getCp_id());
                map.put("position", position + "");
                System.out.println(position+"");
                Utils.sentMessage(mSocket, map);

                Intent intent=new Intent(BookShopEBookActivity.this,BookShopSBookActivity.class);
                intent.putExtra("title",data.get(position).getBook_name());
                intent.putExtra("tjurl",data.get(position).getTjurl());
                intent.putExtra("image",data.get(position).getCon_image());
                startActivity(intent);
                BookShopEBookActivity.this.finish();
            }
        });
        //此处控制recycleview的滑动方向
        recyclerView.setLayoutManager(new LinearLayoutManager(BookShopEBookActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(bookShopTuiJianAdapter);


        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(this);

        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_right_tv = (TextView) findViewById(R.id.tobar_right_tv);
        // The top-right view shows the download icon, but tapping it opens the QR scanner in
        // onClick.
        tobar_right_tv.setBackgroundResource(R.mipmap.downloadblack);
        tobar_right_tv.setOnClickListener(this);

        title_img = (ImageView) findViewById(R.id.title_img);
        writer = (TextView) findViewById(R.id.writer);
        chubanshe = (TextView) findViewById(R.id.chubanshe);
        detail = (TextView) findViewById(R.id.detail);
        bookname = (TextView) findViewById(R.id.bookname);
        shoucang = (ImageView) findViewById(R.id.shoucang);
        fenxiang = (ImageView) findViewById(R.id.fenxiang);
        yuedu = (TextView) findViewById(R.id.yuedu);

        shoucang.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        yuedu.setOnClickListener(this);

        // Called only after every view lookup, because the details response writes into these
        // views.
        getBookDetails();
    }

    /**
     * 获取书籍详情
     */
    private void getBookDetails() {
        // The path is tjurl appended as given; for tjurl "/12" the request goes to IP +
        // "/api/elib/bookstore/12". onError does nothing, so a failure leaves the views empty and
        // isCollectin never runs.
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore" + tjurl, BookShopEBookActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);
                // Only code "0" is handled, and it reads the first entry of both basic_list and
                // detail_list, so either list being empty throws IndexOutOfBoundsException.
                if (bookShopEntitiry.getCode().equals("0")) {
                    count=bookShopEntitiry.getBasic_list().get(0).getCount();
                    bookShopDetailsEntitiry = bookShopEntitiry.getDetail_list().get(0);
                    free = bookShopDetailsEntitiry.getFree();
                    id_src = bookShopDetailsEntitiry.getId();
                    cp_id = bookShopDetailsEntitiry.getCp_id();
                    tjurl_src = bookShopDetailsEntitiry.getTjurl();
                    // Keeps the intent's image unless the response gives a non-empty img; either
                    // way the cover is loaded from PIC_IP + image.
                    if (bookShopDetailsEntitiry.getImg() != null && !bookShopDetailsEntitiry.getImg().equals("")) {
                        image = bookShopDetailsEntitiry.getImg();
                    }
                    GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + image, title_img);
                    bookname_src = bookShopDetailsEntitiry.getName();
                    bookname.setText(bookShopDetailsEntitiry.getName());
                    tobar_title_tv.setText(bookShopDetailsEntitiry.getName());
                    writer.setText(bookShopDetailsEntitiry.getAuthor());
                    chubanshe.setText(bookShopDetailsEntitiry.getAddress());
                    Utils.setDetail(bookShopDetailsEntitiry.getIntroduce(), detail);
                    // Chained here rather than from onCreate because its URL needs id_src, which
                    // is set just above.
                    isCollectin();
                }
            }
        });
    }

    private void getRecyclerViewData() {
        // Fixed path segment "8"; results are appended to data without clearing, then the adapter
        // is told the whole set changed.
        OkHttpClientManager.postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/recommend/" + "8", BookShopEBookActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);

                if (bookShopEntitiry.getCode().equals("0")) {
                    for (int i = 0; i < bookShopEntitiry.getDetail_list().size(); i++) {
                        bookShopDetailsEntitiry = bookShopEntitiry.getDetail_list().get(i);
                        data.add(bookShopDetailsEntitiry);
                    }
                    bookShopTuiJianAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * 是否收藏
     */
    private void isCollectin() {
        // Queries the collect state of id_src and sets the icon: collect "0" gives weishoucang,
        // anything else gives yishoucang.
        System.out.println(ConstantUtils.IP + "/api/elib/bookstore/ready/" + id_src);
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/bookstore/ready/" + id_src, BookShopEBookActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                System.out.println(response.toString());
                bookShopEntitiry = JSON.parseObject(response.toString(), BookShopEntitiry.class);
                if (bookShopEntitiry.getCode().equals("0")) {
                    collection = bookShopEntitiry.getDetail_list().get(0).getCollect();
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
        // Dispatches on the clicked view id among the five views registered with this listener in
        // init.
        int id = v.getId();
        if (id == R.id.shoucang) {
            Map<String, String> map4 = new HashMap<>();
            map4.put("uuid", ConstantUtils.USER_NAME);
            map4.put("msg", "024");
            Utils.sentMessage(mSocket, map4);
            // The socket message goes out before the HTTP request, so it is sent whatever the
            // request's outcome.
            setCollection();
        } else if (id == R.id.fenxiang) {
            ShareUtils.showShare(BookShopEBookActivity.this);
        } else if (id == R.id.yuedu) {
            // Message "023" carries book fields; author and press are read back from the
            // TextViews, so they are empty text if details have not loaded yet.
            Map<String, String> map3 = new HashMap<>();
            map3.put("uuid", ConstantUtils.USER_NAME);
            map3.put("msg", "023");//消息码
            map3.put("tjurl", tjurl_src);//tjurl
            map3.put("isBuy", ConstantUtils.IS_BUY);//是否购买
            map3.put("bookname",bookname_src);
            map3.put("bookauthor",writer.getText().toString());
            map3.put("bookpress",chubanshe.getText().toString());
            map3.put("id",id_src);
            map3.put("cp_id",cp_id);
            Utils.sentMessage(mSocket, map3);
            Intent intent=new Intent(BookShopEBookActivity.this,EBookReadActivity.class);
            intent.putExtra("book_id",id_src);
            intent.putExtra("book_name",bookname_src);
            startActivity(intent);
        } else if (id == R.id.topbar_back_iv) {
            // Sends "101" and closes the screen, the same message the hardware back key sends in
            // onKeyDown.
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(mSocket, map);
            BookShopEBookActivity.this.finish();
        } else if (id == R.id.tobar_right_tv) {
            // The scanner opens only when CommonUtil reports the camera usable; otherwise a toast
            // asks for camera permission.
            if (CommonUtil.isCameraCanUse()) {
                Intent intent1 = new Intent(this, CaptureDetailActivity.class);
                startActivityForResult(intent1, REQUEST_CODE);
            } else {
                Toast.makeText(this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * requestCode is not checked; only resultCode 0xA1 proceeds, and the scanned text under
     * "qr_scan_result" is passed as the download url together with the current book name.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String results = data.getExtras().getString("qr_scan_result");
            if (results != null) {
                Intent intent=new Intent(BookShopEBookActivity.this,EBookDownLoadActivity.class);
                intent.putExtra("url",results);
                intent.putExtra("name",bookname_src);
                startActivity(intent);
            }
        }
    }


    /**
     * 电子书收藏方法
     */
    private void setCollection() {
        // Posts the current flag as isCollect together with book data. On code "0" the toast is
        // chosen from the flag as it was before: collection "0" shows 收藏成功, otherwise 取消收藏; then
        // isCollectin reloads the flag and icon.
        Map<String, String> map = new HashMap<>();
        map.put("attr", "4");
        map.put("isCollect", collection + "");
        map.put("level_id", "0");
        map.put("book_id", id_src);
        map.put("book_name", bookname_src);
        map.put("book_image", image);
        map.put("isBuy", free);
        Log.v("999999999999999999999", collection + "");
        Log.v("999999999999999999999", id_src + "");
        Log.v("999999999999999999999", bookname_src + "");
        Log.v("999999999999999999999", image + "");
        Log.v("999999999999999999999", free + "");
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.COLLECTION_IP + "/standard", BookShopEBookActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("66666666666666", response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        if (collection.equals("0")) {
                            ToastCustom.makeText(getApplicationContext(), BookShopEBookActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ToastCustom.makeText(getApplicationContext(), BookShopEBookActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
                        }
                        isCollectin();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sends "101" only on the first key event, so holding back does not repeat the
                // message; super then performs the normal back handling.
                if (event.getRepeatCount() == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "101");
                    Utils.sentMessage(mSocket, map);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
