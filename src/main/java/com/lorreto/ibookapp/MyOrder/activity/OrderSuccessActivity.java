/*
 * Shows one completed order. It reads the order number from the launching Intent, fetches that
 * order's lines from the server, and fills a list and a summary header. When the number is missing
 * or empty, nothing is requested and only the title bar is set up. When the reply arrives,
 * onResponse stores the lines in detail_list. initRecyclerView builds the list and then calls
 * initView, which reads detail_list for the header and the total. The payment label is set last,
 * from the first line.
 */
package com.lorreto.ibookapp.MyOrder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.ibookapp.MyOrder.adapter.MyOrderDetailListAdapter;
import com.lorreto.ibookapp.MyOrder.entity.OrderDetailEntity;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Utils.MyOrderIP;
import com.squareup.okhttp.Request;

import java.util.List;

public class OrderSuccessActivity extends BaseActivity {

    private Intent intent;
    private String money;
    private LinearLayout ll_detail;
    private RecyclerView recyclerView;
    private String order_number;
    private List<OrderDetailEntity.DetailListBean> detail_list;
    private TextView order_num,order_time,order_sum,order_statue,freight,payment;
    /**
     * Request base address. The order number is appended directly to it, so a number "A123" gives
     * base + "A123".
     */
    private String url = MyOrderIP.FindPayment_Successlist_IP;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        TopBarinit();
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        order_sum = (TextView) findViewById(R.id.order_sum);
        order_statue = (TextView) findViewById(R.id.order_statue);
        freight = (TextView) findViewById(R.id.freight);
        payment = (TextView) findViewById(R.id.order_success_tv_payment);
        intent = getIntent();
        // Extra set by the caller; Wait4payNextActivity passes it after a paid-status update
        // succeeds.
        order_number = intent.getStringExtra("order_number");
        Log.e("log", "onCreate: "+ order_number);
        if (!TextUtils.isEmpty(order_number)) {
            initData();

        }
    }

    //    请求网络改变数据
    private void initData() {
        // The request runs asynchronously. On failure a short toast is the only feedback, and the
        // views keep their layout defaults.
        OkHttpClientManager.postAsyn(url + order_number, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(OrderSuccessActivity.this, "订单详情加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                OrderDetailEntity orderDetailEntity = JSON.parseObject(response.toString(),OrderDetailEntity.class);
                Log.e("log", "onResponse: "+response );
                if (orderDetailEntity!=null) {
                    detail_list = orderDetailEntity.getDetail_list();


                    // An absent or empty line list leaves the list and header unfilled. This guard
                    // is needed because initView reads element 0.
                    if (detail_list != null && detail_list.size()>0) {
                        initRecyclerView();
                        // The payment method comes from the first line only. "0" shows WeChat, and
                        // any other value, including null, shows Alipay.
                        String pay_type = detail_list.get(0).getPay_type();
                        //0 微信    或  1   支付宝
                        if ("0".equals(pay_type)) {
                            payment.setText("微信");
                        }else{
                            payment.setText("支付宝");
                        }

                    }

                }
            }
        });
    }

    /*** 顶部标题与返回键初始化*/
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("订单详情");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //    初始化列表适配器，
    private void initRecyclerView() {
        // Replaces the plain vertical manager set in onCreate with another vertical, non-reversed
        // one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final MyOrderDetailListAdapter adapter = new MyOrderDetailListAdapter(this, detail_list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyOrderDetailListAdapter.MyViewHolder.OnItemClickListener() {
            @Override
            public void onItemClickListener() {
            }
        });
        // Runs only after detail_list has been assigned and checked non-empty by the caller.
        initView();
    }

    private void initView() {
        order_num.setText(order_number);
        order_time.setText(detail_list.get(0).getUpdate_time());
        order_sum.setText("共" + detail_list.size() + "件商品");
        order_statue.setText("交易完成");
        // Book type "1" shows the detail block, and any other type hides it.
        if ("1".equals(detail_list.get(0).getBook_type())) {
            ll_detail.setVisibility(View.VISIBLE);
        } else {
            ll_detail.setVisibility(View.GONE);
        }
        // Sums each line's total_price. For example, 12.5 and 30 give 42.5, shown as ￥42.50 in the
        // view held by freight.
        double total = 0;
        for (int i = 0; i < detail_list.size(); i++) {
            double total_price = detail_list.get(i).getTotal_price();
            total = total + total_price;
        }
        freight.setText("￥"+String.format("%.2f", total));
    }


}
