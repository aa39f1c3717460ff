/*
 * Second checkout step: it shows the item list and the "¥" total received from BookPayActivity and
 * keeps the total without the symbol for payment. onResume reloads the shipping address from the
 * local SQLite table every time the screen returns to the foreground, so an address chosen or
 * edited in SaveAddressActivity shows up on return. Tapping pay builds an order number from a
 * timestamp and the user id and hands the order to EBookPayActivity.addOrder with pay type 1. That
 * value sends addOrder down its Alipay branch, not its WeChat one.
 */
package com.lorreto.ibookapp.Shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.TimeUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.adapter.EBookPayBaseAdapter;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Shopping.view.MyListView;
import com.lorreto.ibookapp.UserSetting.activity.InvoiceActivity;
import com.lorreto.ibookapp.UserSetting.activity.SaveAddressActivity;
import com.lorreto.ibookapp.UserSetting.utils.Contact;
import com.lorreto.ibookapp.UserSetting.utils.DBHelper;

import java.util.ArrayList;

public class BookPaySecondActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout way_to_pay,yunfei_info,fapiao_info;
    LinearLayout updata_address;
    TextView name,phone,address,tv_yunfei,all,yunfei,pay;
    MyListView listview;

    ArrayList<ShopItemEntitiry> list = new ArrayList<ShopItemEntitiry>();
    EBookPayBaseAdapter adapter;
    String totalPrice;//不带¥的总价
    /**
     * Read once when the activity object is constructed, so a login change made while this screen
     * exists is not picked up here.
     */
    String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookpaysecond);
        TopBarinit();
        findView();
    }

    //初始化TopBar
    public void TopBarinit() {
        TopBarView top_bar = new TopBarView(getWindow().getDecorView());
        top_bar.tobar_title_tv.setText("订单结算");
        top_bar.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookPaySecondActivity.this.finish();
            }
        });
    }

    private void findView() {
        way_to_pay = (RelativeLayout)findViewById(R.id.way_to_pay);
        way_to_pay.setOnClickListener(this);
        yunfei_info = (RelativeLayout)findViewById(R.id.yunfei_info);
        yunfei_info.setOnClickListener(this);
        fapiao_info = (RelativeLayout)findViewById(R.id.fapiao_info);
        fapiao_info.setOnClickListener(this);
        updata_address = (LinearLayout)findViewById(R.id.updata_address);
        updata_address.setOnClickListener(this);
        name = (TextView)findViewById(R.id.name);
        phone = (TextView)findViewById(R.id.phone);
        address = (TextView)findViewById(R.id.address);
        tv_yunfei = (TextView)findViewById(R.id.tv_yunfei);
        all = (TextView)findViewById(R.id.all);
        yunfei = (TextView)findViewById(R.id.yunfei);
        pay = (TextView)findViewById(R.id.pay);
        pay.setOnClickListener(this);
        listview = (MyListView)findViewById(R.id.listview);
        // getData writes to all and replaces list, so it runs after the views are bound and before
        // the adapter is created from list.
        getData();
        adapter = new EBookPayBaseAdapter(this,list);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //收货地址：选为默认的，没有就用保存的第一个
        int defaultId = getSharedPreferences(Contact.SP_DEFAULT, Context.MODE_PRIVATE).getInt(Contact.SP_VALUE, -1);
        SQLiteDatabase db = new DBHelper(this).getReadableDatabase();
        // "id = ?" is 1 for the default row and 0 otherwise, so DESC puts that row first and the
        // rest follow by ascending id. With defaultId 3 and ids 1, 2, 3, the order is 3, 1, 2.
        Cursor c = db.rawQuery("SELECT * FROM " + Contact.TABLE_NAME + " ORDER BY id = ? DESC, id", new String[]{defaultId + ""});
        // With no saved address the cursor is empty, and the three fields keep whatever text they
        // already have.
        if (c.moveToFirst()) {
            name.setText(c.getString(c.getColumnIndex("name")));
            phone.setText(c.getString(c.getColumnIndex("phone")));
            // The region and the detail line are joined with no separator.
            address.setText(c.getString(c.getColumnIndex("address")) + c.getString(c.getColumnIndex("details")));
        }
        // The cursor and database are opened and closed on every onResume, so nothing stays open
        // while the screen is in the background.
        c.close();
        db.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_address:
                startActivity(new Intent(this, SaveAddressActivity.class));
                break;
            case R.id.fapiao_info:
                startActivity(new Intent(this, InvoiceActivity.class));
                break;
            case R.id.pay:
                //同电子书结算下单，以实体书订单走支付宝
                String orderNumber = new TimeUtils().TimeStamp() + userId;
                // totalPrice has no "¥" here because the Alipay path calls Double.parseDouble on
                // it.
                EBookPayActivity.addOrder(this, list, orderNumber, userId, 1, totalPrice, "实体书订单:" + orderNumber);
                break;
        }
    }
    public void getData() {
        Intent intent = getIntent();
        list = (ArrayList<ShopItemEntitiry>) intent.getSerializableExtra("data");
        String price = intent.getStringExtra("price");
        all.setText(price);
        // Drops the first character, the "¥" added by BookPayActivity. "¥18.5" becomes "18.5".
        // price must be non-null and carry that prefix.
        totalPrice = price.substring(1);
    }
}
