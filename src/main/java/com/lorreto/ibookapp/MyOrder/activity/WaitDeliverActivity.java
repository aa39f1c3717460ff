/*
 * Shows an order waiting for shipment from data the caller passes in, without any network request.
 * onCreate finds the views, then hands the serialized "data" list of order lines to initView.
 * initView fills the list, the header taken from the first line, and the summed total. The order
 * number comes from the "order_number" extra.
 */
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
import com.lorreto.ibookapp.MyOrder.adapter.MyOrderPagerListInnerAdapter;
import com.lorreto.ibookapp.MyOrder.entity.OrderItemEntity;
import com.lorreto.ibookapp.R;

import java.util.ArrayList;

public class WaitDeliverActivity extends BaseActivity {

    private Intent intent;
    private LinearLayout ll_detail;
    private RecyclerView recyclerView;
    private TextView order_num,order_time,order_sum,order_statue,freight,total;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_deliver);
        TopBarinit();
        intent = getIntent();
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        order_sum = (TextView) findViewById(R.id.order_sum);
        order_statue = (TextView) findViewById(R.id.order_statue);
        total = (TextView) findViewById(R.id.total);
        freight = (TextView) findViewById(R.id.freight);
        // The "data" extra is cast unchecked to an ArrayList of OrderItemEntity. Because initView
        // reads element 0, the list must be present and non-empty.
        initView((ArrayList<OrderItemEntity>) intent.getSerializableExtra("data"));
    }

    //显示传来的订单：单号、时间、件数、状态、各行、合计
    private void initView(ArrayList<OrderItemEntity> data) {
        // The passed lines are shown with MyOrderPagerListInnerAdapter, and the vertical layout
        // manager set in onCreate stays in use.
        recyclerView.setAdapter(new MyOrderPagerListInnerAdapter(this, data));
        order_num.setText(intent.getStringExtra("order_number"));
        order_time.setText(data.get(0).getUpdate_time());
        order_sum.setText("共" + data.size() + "件商品");
        order_statue.setText("待发货");
        // The detail block is always shown here, whatever the lines contain.
        ll_detail.setVisibility(View.VISIBLE);
        // Sums each line's total_price. For example, 9.9 and 20 give 29.9, written as ￥29.90 to
        // the total view.
        double sum = 0;
        for (int i = 0; i < data.size(); i++) {
            sum = sum + data.get(i).getTotal_price();
        }
        total.setText("￥" + String.format("%.2f", sum));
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
