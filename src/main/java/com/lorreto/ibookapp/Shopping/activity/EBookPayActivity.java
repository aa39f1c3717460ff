/*
 * Checkout screen for e-books, and the shared order-and-payment logic that BookPaySecondActivity
 * also uses through the static methods. The user picks WeChat (pay_type 0) or Alipay (pay_type 1)
 * from icons in the list footer, and pay then calls addOrder with a fresh order number. addOrder
 * posts the order with status "0". If the server accepts it, addOrder asks the server to remove
 * each item from the shopping cart and starts WeChat for pay type 0 or Alipay for any other value.
 * A successful Alipay payment calls addSuccessOrder to post status "1" and addColl for each
 * e-book, while an Alipay error opens the wait-for-payment screen for the unpaid order. Every
 * static helper takes the calling activity so that its callbacks can show toasts, start screens
 * and finish it.
 */
package com.lorreto.ibookapp.Shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.TimeUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.bookmodule.BookShopPackage.utils.BookShopIP;
import com.lorreto.booksdkmodule.alipay.AliPayUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.wxpay.WXPayUtils;
import com.lorreto.ibookapp.MyOrder.activity.OrderSuccessActivity;
import com.lorreto.ibookapp.MyOrder.activity.Wait4payNextActivity;
import com.lorreto.ibookapp.MyOrder.entity.DeleteOrderBean;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.adapter.EBookPayBaseAdapter;
import com.lorreto.ibookapp.Shopping.entity.AddShopCarEntity;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Utils.MyOrderIP;
import com.lorreto.ibookapp.Utils.ShoppingIP;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EBookPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView yunfei, all,pay;
    private ImageView zhifubao, weixin;
    private ListView listview_pay;
    private View footView;
    private LayoutInflater inflater;
    private EBookPayBaseAdapter adapter;
    /**
     * Received without a currency symbol; "¥" is added only for display, and this raw value is
     * what the WeChat URL and Alipay use.
     */
    private String totalPrice;//底部显示的总价格
    private String orderNumber;
    private String statuz;
    private String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");//用户ID

    private ArrayList<ShopItemEntitiry> list = new ArrayList<ShopItemEntitiry>();
    /**
     * -1 means no method chosen yet; pay is refused with a toast until a footer icon sets 0
     * (WeChat) or 1 (Alipay).
     */
    private int pay_type = -1;
    private String UserId=SharedPreferencesUtil.getInstance().getString("USER_ID");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebookpay);
        // findView must come first because getData writes to all and initListView attaches the
        // footer to listview_pay.
        findView();
        getData();
        TopBarinit();
    }

    //初始化TopBar
    public void TopBarinit() {
        TopBarView top_bar = new TopBarView(getWindow().getDecorView());
        top_bar.tobar_title_tv.setText("订单结算");
        top_bar.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EBookPayActivity.this.finish();
            }
        });
    }

    private void findView() {
        yunfei = (TextView)findViewById(R.id.yunfei);

        all = (TextView)findViewById(R.id.all);
        pay = (TextView)findViewById(R.id.pay);
        pay.setOnClickListener(this);
        listview_pay = (ListView)findViewById(R.id.listview_pay);
    }

    /**
     * 获取页面数据
     */
    private void getData() {
        Intent intent = getIntent();
        list = (ArrayList<ShopItemEntitiry>) intent.getSerializableExtra("data");
        totalPrice = intent.getStringExtra("price");
        all.setText("¥" + totalPrice);
        initListView();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        adapter = new EBookPayBaseAdapter(this, list);
        inflater = LayoutInflater.from(this);
        // The payment icons live in a list footer so they scroll below the items; the footer is
        // added before setAdapter, which older Android releases require.
        footView = inflater.inflate(R.layout.item_ebookpayfooter, null);
        zhifubao = (ImageView)footView.findViewById(R.id.zhifubao);
        zhifubao.setOnClickListener(this);
        weixin = (ImageView)footView.findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        listview_pay.addFooterView(footView);
        listview_pay.setAdapter(adapter);
    }

    /**
     * 添加订单
     */
    static void addOrder(final BaseActivity activity, final ArrayList<ShopItemEntitiry> list, final String orderNumber, final String userId, final int pay_type, final String totalPrice, final String orderName) {
        // These start empty and stay "" for an empty list.
        String bookId = "";
        String bookType = "";
        String bookCount = "";
        // Builds bracketed comma lists in list order. Two items with ids 7 and 9, counts 1 and 2
        // and types 0 and 1 give "[7,9]", "[1,2]" and "[0,1]". A single item opens and closes its
        // bracket in the same pass, giving "[7]".
        for (int i = 0; i < list.size(); i ++) {
            if (i == 0) {
                bookId = "[";
                bookCount = "[";
                bookType = "[";
            }

            ShopItemEntitiry entitiry = list.get(i);
            if (i == list.size() - 1) {
                bookId += (entitiry.getBook_id() + "]");
                bookCount += (entitiry.getBook_count() + "]");
                bookType += (entitiry.getBook_type() + "]");
            } else {
                bookId += (entitiry.getBook_id() + ",");
                bookCount += (entitiry.getBook_count() + ",");
                bookType += (entitiry.getBook_type() + ",");
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", bookId);
        map.put("bookType", bookType);
        map.put("bookCount", bookCount);
        map.put("orderNumber", orderNumber);
        map.put("userId", userId);
        // A new order is posted as status "0"; addSuccessOrder later posts "1" for the same
        // orderNumber.
        map.put("statuz", "0");
        Log.e("log", "addOrder: "+ map.toString());
        OkHttpClientManager.postAsyn(ShoppingIP.ADD_ORDER_IP, activity, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(activity, "订单提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e("log", "onResponse: "+ response.toString());
                AddShopCarEntity entity = JSON.parseObject(response.toString(), AddShopCarEntity.class);
                // A code of "0" means the order was accepted; a null parse result shows nothing at
                // all.
                if (entity !=null){
                    if ("0".equals(entity.getCode())) {
                        for (int i = 0; i < list.size(); i ++) {
                            // One removal request per item, not awaited, so payment starts while
                            // these are still in flight.
                            ebookCancelAddShopCar(activity, userId, list.get(i).getBook_id()+ "", list.get(i).getBook_type());
                        }
                        // Only 0 selects WeChat; every other value, including the 1 passed by
                        // BookPaySecondActivity, goes to Alipay.
                        if (pay_type == 0) {
                            toWXPay(activity, totalPrice, orderNumber);
                        } else {
                            toAlipyPay(activity, list, orderNumber, userId, pay_type, totalPrice, orderName);
                        }
                    } else {
                        Toast.makeText(activity, "订单提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
                if (pay_type == -1) {
                    Toast.makeText(this,"请选择付款方式",Toast.LENGTH_SHORT).show();
                } else {
                    // A null or empty list makes pay do nothing, with no message.
                    if (list != null && list.size() > 0) {
                        TimeUtils timeUtils = new TimeUtils();
                        // The number is also stored in the field; a null userId makes it end in
                        // "null".
                        orderNumber = timeUtils.TimeStamp() + userId;
                        addOrder(this, list, orderNumber, userId, pay_type, totalPrice, "电子书订单:" + orderNumber);
                    }
                }
                break;
            case R.id.zhifubao:
                // The two icons act as a radio pair: choosing one shows it as selected and resets
                // the other.
                pay_type = 1;
                zhifubao.setImageResource(R.drawable.pay_alipay_selected);
                weixin.setImageResource(R.drawable.pay_weixin_normal);
                break;
            case R.id.weixin:
                pay_type = 0;
                zhifubao.setImageResource(R.drawable.pay_alipay_normal);
                weixin.setImageResource(R.drawable.pay_weixin_selected);
                break;
        }
    }

    /**
     * 取微信预付单，调用微信支付
     */
    public static void toWXPay(final Activity activity, String totalPrice, String orderNumber) {
        // Parameters are appended directly, so WXPAY_IP must already end where a query parameter
        // can begin. The amount is sent exactly as the totalPrice string.
        String url = ShoppingIP.WXPAY_IP + "total_fee=" + totalPrice + "&out_trade_no=" + orderNumber;
        OkHttpClientManager.postAsyn(url, activity, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object o) {
                // The whole response body is passed to WXPayUtils as the payment data.
                new WXPayUtils().toPay(activity, o.toString());
            }
        });
    }

    /**
     * 调用支付宝Pay进行支付
     */
    private static void toAlipyPay(final BaseActivity activity, final ArrayList<ShopItemEntitiry> list, final String orderNumber, final String userId, final int pay_type, String totalPrice, String orderName) {
        AliPayUtils aliPayUtils = new AliPayUtils(activity);
        // totalPrice must be a plain number; a leading "¥" would make parseDouble throw.
        aliPayUtils.Pay(Double.parseDouble(totalPrice), orderName, orderNumber, new AliPayUtils.ResultCallback() {
            @Override
            public void onResponse() {
                // The pay type is recorded with the paid order, and the e-books are then added to
                // the collection one request per book.
                addSuccessOrder(activity, orderNumber, userId, pay_type);
                for (int i = 0; i < list.size(); i ++) {
                    ShopItemEntitiry shopItemEntitiry = list.get(i);
                    // Only book_type "0" items are added; other types are skipped.
                    if ("0".equals(shopItemEntitiry.getBook_type())) {//电子书加入书架
                        addColl(activity, userId, shopItemEntitiry.getBook_id(), shopItemEntitiry.getBook_name());
                    }
                }
            }

            @Override
            public void onError(String string) {
                // On any Alipay error the order already exists with status "0", so its number goes
                // to Wait4payNextActivity and this screen closes.
                Intent intent = new Intent(activity, Wait4payNextActivity.class);
                intent.putExtra("order_number", orderNumber);
                activity.startActivity(intent);
                activity.finish();



            }
        });

    }
    /**
     * 添加收藏接口
     *
     * @param bookId
     */
    public static void addColl(final BaseActivity activity, String UserId, String bookId, String bookName) {
        // Without a user id no request is sent; a login dialog is shown instead.
        if (UserId != null) {
            // 书名作为URL参数需要编码
            String encodedName;
            try {
                // A null name stays null and is appended as the text "null". The catch is required
                // because the exception is checked, and UTF-8 is supported on every Java platform.
                encodedName = bookName == null ? null : URLEncoder.encode(bookName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedName = bookName;
            }
            // The collection request carries its parameters in the URL, with the user id sent as
            // smart and bookType fixed to 0.
            String url = BookShopIP.CollectRequest_IP + "0&bookId=" + bookId + "&bookName=" + encodedName + "&bookType=0&smart=" + UserId;
            //调接口添加收藏
            OkHttpClientManager.postAsyn(url, activity, new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(Object o) {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // Only status "1" gives a toast. Any other status is silent, and a missing
                        // status key throws a JSONException, which is caught and printed.
                        if (jsonObject.getString("status").equals("1")) {
                            Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            new DialogControlUtils(activity.getFragmentManager()).LoginDialogShow();
        }
    }
    /**
     * 订单支付成功，添加支付成功订单
     */
    public static void addSuccessOrder(final BaseActivity activity, final String orderNumber, String userId, int payType) {
        String url = MyOrderIP.Add_Success_IP;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderNumber", orderNumber);
        map.put("smart", userId);
        map.put("payType", payType + "");
        // Marks the order as paid; only a reply whose msg is "OK" leads on to OrderSuccessActivity
        // and closes the current screen.
        map.put("statuz", "1");
        OkHttpClientManager.postAsyn(url, activity, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(activity, "订单状态更新失败，请联系客服", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Object o) {
                DeleteOrderBean deleteOrderBean = JSON.parseObject(o.toString(), DeleteOrderBean.class);
                if ("OK".equals(deleteOrderBean.getMsg())) {
                    Intent intent = new Intent(activity, OrderSuccessActivity.class);
                    intent.putExtra("order_number", orderNumber);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }
    /**
     * 从购物车删除
     */
    public static void ebookCancelAddShopCar(BaseActivity activity, String userId, String book_id, String book_type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", book_id);
        // Each call removes a count of 1 whatever quantity the order held.
        map.put("bookCount", "1");
        map.put("bookType", book_type);
        map.put("userId", userId);
        map.put("num", "1");
        OkHttpClientManager.postAsyn(ShoppingIP.SHOPCAR_EBOOK_CANCEL_IP, activity, map, new OkHttpClientManager.ResultCallback() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object o) {
                Log.e("initData", "onResponse: "+ o.toString());
                AddShopCarEntity entity = JSON.parseObject(o.toString(), AddShopCarEntity.class);
                // The result is only logged and parsed; neither outcome changes the screen.
                if (entity !=null && "0".equals(entity.getCode())){
                }
            }
        });

    }
}
