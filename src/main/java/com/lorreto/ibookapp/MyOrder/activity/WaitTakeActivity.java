package com.lorreto.ibookapp.MyOrder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.ibookapp.R;

public class WaitTakeActivity extends BaseActivity {

    private Intent intent;
    private String money;
    private LinearLayout ll_detail;
    private RecyclerView recyclerView;
    private TextView order_num,order_time,order_sum,order_statue,freight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_take);
        TopBarinit();
        intent = getIntent();
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        order_sum = (TextView) findViewById(R.id.order_sum);
        order_statue = (TextView) findViewById(R.id.order_statue);
        freight = (TextView) findViewById(R.id.freight);
    }


    /*** 顶部标题与返回键初始化*/
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("订单结算");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
