package com.lorreto.ibookapp.Shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.adapter.EBookPayBaseAdapter;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Shopping.view.MyListView;

import java.util.ArrayList;

public class BookPaySecondActivity extends BaseActivity implements View.OnClickListener{

    RelativeLayout way_to_pay,yunfei_info,fapiao_info;
    LinearLayout updata_address;
    TextView name,phone,address,tv_yunfei,all,yunfei,pay;
    MyListView listview;

    ArrayList<ShopItemEntitiry> list = new ArrayList<ShopItemEntitiry>();
    EBookPayBaseAdapter adapter;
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
        getData();
        adapter = new EBookPayBaseAdapter(this,list);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }
    public void getData() {
        Intent intent = getIntent();
        list = (ArrayList<ShopItemEntitiry>) intent.getSerializableExtra("data");
        String price = intent.getStringExtra("price");
        all.setText(price);
    }
}
