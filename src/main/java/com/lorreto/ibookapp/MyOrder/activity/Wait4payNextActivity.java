/*
 * Lets the user pay for a pending order. onCreate reads the order number and fetches the order
 * lines into detail_list; initRecyclerView then fills the list, and initView builds the header and
 * adds up total. The pay button needs both a chosen payment method and loaded lines, then hands
 * total and the order number to Alipay, or to EBookPayActivity.toWXPay for WeChat. After an Alipay
 * success, addMyOrder reports the paid status, and on an OK reply it opens OrderSuccessActivity
 * and closes this screen. For e-book orders, each book is also sent to addColl.
 */
package com.lorreto.ibookapp.MyOrder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.bookmodule.BookShopPackage.utils.BookShopIP;
import com.lorreto.booksdkmodule.alipay.AliPayUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.MyOrder.adapter.MyOrderDetailListAdapter;
import com.lorreto.ibookapp.MyOrder.entity.DeleteOrderBean;
import com.lorreto.ibookapp.MyOrder.entity.OrderDetailEntity;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.activity.EBookPayActivity;
import com.lorreto.ibookapp.Utils.MyOrderIP;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Wait4payNextActivity extends BaseActivity {

    private Intent intent;
    private TextView order_num, order_time, order_sum, order_statue, tatal;
    private LinearLayout ll_detail;
    private RecyclerView recyclerView;
    private RelativeLayout customer_services;
    private RadioGroup radioGroup;
    private Button toPay;
    /**
     * Both user id fields are read once from shared preferences when the activity object is built.
     * addMyOrder uses userId, and addColl uses UserId.
     */
    private String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    private String UserId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    /**
     * Payment choice: -1 until a radio button is checked, 0 for WeChat and 1 for Alipay, set by
     * the listener in onCreate.
     */
    private int payment = -1;
    private String money;
    private String order_number;
    private List<OrderDetailEntity.DetailListBean> detail_list;
    private String url = MyOrderIP.FindPayment_paymentlist_IP;
    /**
     * Running sum built by initView and passed as the payment amount by the pay button.
     */
    private double total = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitpay_next);
        TopBarinit();

        intent = getIntent();
        order_num = (TextView) findViewById(R.id.order_num);
        order_time = (TextView) findViewById(R.id.order_time);
        order_sum = (TextView) findViewById(R.id.order_sum);
        order_statue = (TextView) findViewById(R.id.order_statue);
        tatal = (TextView) findViewById(R.id.tatal);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        customer_services = (RelativeLayout) findViewById(R.id.waitpay_phone);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        radioGroup = (RadioGroup) findViewById(R.id.waitpay_pay_radio);
        toPay = (Button) findViewById(R.id.btn_pay);
        order_number = intent.getStringExtra("order_number");
        Log.e("log", "onCreate: " + order_number);
        // With no order number nothing is fetched. detail_list then stays null, and the pay button
        // only shows the not-loaded toast.
        if (!TextUtils.isEmpty(order_number)) {
            initData();
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // Any other checked id leaves payment unchanged.
                switch (i) {
                    case R.id.radio_button_weixin://微信
                        payment = 0;
                        break;
                    case R.id.radio_button_alipay://支付宝
                        payment = 1;
                        break;
                }
            }
        });

        toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isEbook = false;
                // The checks run in order: a missing method is reported before missing data, so a
                // user who picked nothing sees the method prompt first.
                if (payment == -1) {
                    Toast.makeText(Wait4payNextActivity.this, "请选择付款方式", Toast.LENGTH_SHORT).show();
                } else if (detail_list == null || detail_list.isEmpty()) {
                    Toast.makeText(Wait4payNextActivity.this, "订单信息未加载，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    String orderName;
                    // The first line's book type decides the order name and whether the order
                    // counts as an e-book. "0" gives the e-book prefix plus the number, and
                    // anything else gives the physical-book prefix.
                    if ("0".equals(detail_list.get(0).getBook_type())) {//电子书
                        orderName = "电子书订单:" + order_number;
                        isEbook = true;
                    } else {//实体书
                        orderName = "实体书订单:" + order_number;
                    }
                    // Only 1 goes to Alipay. 0 goes to WeChat with total turned into text, so 42.5
                    // becomes "42.5".
                    if (payment == 1) {
                        //调用libary中的支付方法，传入订单编号，合成订单信息
                        toAlipyPay(order_number, total, orderName, isEbook);
                    } else {
                        EBookPayActivity.toWXPay(Wait4payNextActivity.this, total + "", order_number);
                    }
                    Toast.makeText(Wait4payNextActivity.this, total + "==" + payment, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Only the success callback acts, and errors are ignored. It marks the order paid with pay
     * type 1, then, for e-book orders, walks detail_list and sends each book id and name to
     * addColl. The status update and the collection requests are all started without waiting for
     * one another.
     */
    private void toAlipyPay(final String orderNumber, double price, String orderName, final boolean isEbook) {
        AliPayUtils pay = new AliPayUtils(this);
        pay.Pay(price, orderName, orderNumber, new AliPayUtils.ResultCallback() {
            @Override
            public void onResponse() {
                addMyOrder(orderNumber, 1);
                if (isEbook) {
                    for (int i = 0; i < detail_list.size(); i++) {
                        OrderDetailEntity.DetailListBean detailListBean = detail_list.get(i);
                        String book_id = detailListBean.getBook_id();
                        String book_name = detailListBean.getBook_name();
                        addColl(book_id, book_name);
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
    /**
     * Adds a book to the user's collection with a POST whose query string is built by hand. When
     * no user id is stored, it shows the login dialog instead.
     */
    public void addColl(final String bookid, final String BookName) {
        if (UserId != null) {
            // The book id and name go through encodeParam, so spaces or '&' cannot split the
            // query; for example, "A&B" becomes "A%26B". bookType is fixed to "0".
            String CollectValidation_IP = BookShopIP.CollectRequest_IP + "0&bookId=" + encodeParam(bookid) + "&bookName=" + encodeParam(BookName) + "&bookType=" + "0" + "&smart=" + UserId;
            OkHttpClientManager.postAsyn(CollectValidation_IP, this, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(Object response) {
                    try {
                        JSONObject json = new JSONObject(response.toString());
                        // Only status "1" produces feedback, and other statuses are silent. A
                        // reply without status throws JSONException, which is only printed.
                        String status = json.getString("status");

                        if (status.equals("1")) {
                            Toast.makeText(Wait4payNextActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            DialogControlUtils control = new DialogControlUtils(getFragmentManager());
            control.LoginDialogShow();
        }
    }

    // 对URL参数进行编码，防止参数中的特殊字符破坏请求
    private static String encodeParam(String value) {
        // Null is passed through, and string concatenation then puts the text "null" into the URL.
        if (value == null) {
            return null;
        }
        // Java always supports UTF-8, so the fallback to the raw value is not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    //    请求网络改变数据
    private void initData() {
        // Failures are ignored here. The screen stays empty, and the pay button stays blocked by
        // the not-loaded check.
        OkHttpClientManager.postAsyn(url + order_number, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                OrderDetailEntity orderDetailEntity = JSON.parseObject(response.toString(),OrderDetailEntity.class);
                Log.e("log", "onResponse: "+response.toString() );
                if (orderDetailEntity!=null) {
                    List<OrderDetailEntity.DetailListBean> temp = orderDetailEntity.getDetail_list();
                    List<OrderDetailEntity.DetailListBean> temp2 = orderDetailEntity.getBasic_list();
                    // When both lists are non-empty, basic_list is assigned last and wins. For
                    // example, 2 detail lines and 3 basic lines leave detail_list holding the 3
                    // basic lines. When both lists are empty, detail_list keeps whatever it held
                    // before.
                    if (temp != null&&temp.size()>0) {
                        detail_list = temp;
                    }
                    if (temp2 != null&&temp2.size()>0) {
                        detail_list = temp2;
                    }
                    Log.e("log", "onResponse: "+(detail_list == null ? 0 : detail_list.size()) );
                    if (detail_list != null&&detail_list.size()>0) {
                        initRecyclerView();
                        String pay_type = detail_list.get(0).getPay_type();
                        //0 微信    或  1   支付宝
                        if ("0".equals(pay_type)) {
                        }
                    }

                }
            }
        });
    }

    /**
     * Posts the order status as a form, with statuz fixed to "1" and payType sent as text. The
     * flow moves on only when the reply's msg is exactly "OK". It then opens OrderSuccessActivity
     * with the same order number and finishes this activity, so it is removed from the back stack.
     */
    public void addMyOrder(final String orderNumber, int payType) {
        String url = MyOrderIP.Add_Success_IP;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderNumber", orderNumber);
        map.put("smart", userId);
        map.put("payType", payType + "");
        map.put("statuz", "1");

        OkHttpClientManager.postAsyn(url, this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(Wait4payNextActivity.this, "订单状态更新失败，请联系客服", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                // The reply is parsed into DeleteOrderBean, and only its msg field is read.
                DeleteOrderBean deleteOrderBean = JSON.parseObject(response.toString(),DeleteOrderBean.class);
                if("OK".equals(deleteOrderBean.getMsg())){
                    Intent intent = new Intent(Wait4payNextActivity.this, OrderSuccessActivity.class);
                    intent.putExtra("order_number", orderNumber);
                    startActivity(intent);
                    finish();
                }
            }

        });
    }

    //    初始化列表适配器，
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The empty branch does nothing, so the list and header stay untouched when there are no
        // lines.
        if (detail_list==null||detail_list.size() == 0) {
        } else {
            final MyOrderDetailListAdapter adapter = new MyOrderDetailListAdapter(this, detail_list);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MyOrderDetailListAdapter.MyViewHolder.OnItemClickListener() {
                @Override
                public void onItemClickListener() {
                }
            });
            // initView runs only after the adapter is set and only with a non-empty list, because
            // it reads element 0.
            initView();
        }

    }

    private void initView() {
        order_num.setText(order_number);
        // The time is set only when present, so an empty update time keeps the layout's text.
        if (!TextUtils.isEmpty(detail_list.get(0).getUpdate_time())) {
            order_time.setText(detail_list.get(0).getUpdate_time());
        }
        order_sum.setText("共" + detail_list.size() + "件商品");
        order_statue.setText("待付款");
        // Book type "0" hides the detail block and the customer-service row, and any other value
        // shows both.
        if ("0".equals(detail_list.get(0).getBook_type())) {
            ll_detail.setVisibility(View.GONE);
            customer_services.setVisibility(View.GONE);
        } else {
            ll_detail.setVisibility(View.VISIBLE);
            customer_services.setVisibility(View.VISIBLE);
        }

        // Adds each line's total_price to the field total, which the pay button later sends as the
        // amount. For example, 12.5 and 30 give 42.5, shown as ￥42.50.
        for (int i = 0; i < detail_list.size(); i++) {
            double total_price = detail_list.get(i).getTotal_price();
            total = total + total_price;
        }
        tatal.setText("￥"+String.format("%.2f", total));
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
