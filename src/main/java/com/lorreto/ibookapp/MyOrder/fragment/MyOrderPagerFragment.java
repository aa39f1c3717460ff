/*
 * Shows one tab of the user's orders and lets the user delete an order, pay for it or confirm its
 * receipt. The zero-based tab position from the arguments picks one server URL when the view is
 * created. initFindPayment posts to that URL and rebuilds two shared collections: orderMap maps an
 * order number to its item rows, and orderList holds the same row lists in first-seen order, which
 * the adapter renders. The adapter's button callbacks start network calls whose responses either
 * reload the tab or edit those collections. Payment through the popup goes either to a WeChat pay
 * helper or to Alipay; a successful Alipay payment posts the order's paid status and then opens a
 * success screen.
 */
package com.lorreto.ibookapp.MyOrder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.booksdkmodule.alipay.AliPayUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.view.EmptyLinearLayout;
import com.lorreto.ibookapp.MyOrder.activity.OrderSuccessActivity;
import com.lorreto.ibookapp.MyOrder.adapter.MyOrderPagerListOutAdapter;
import com.lorreto.ibookapp.MyOrder.entity.DeleteOrderBean;
import com.lorreto.ibookapp.MyOrder.entity.MyOrderEntity;
import com.lorreto.ibookapp.MyOrder.entity.OrderItemEntity;
import com.lorreto.ibookapp.MyOrder.view.PayPopuwindow;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.activity.EBookPayActivity;
import com.lorreto.ibookapp.Utils.MyOrderIP;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyOrderPagerFragment extends BaseLazyFragment {
    private String TAG = "MyOrderPagerFragment";

    private XRecyclerView recyclerView;
    private EmptyLinearLayout emptyLinearLayout;
    private static final int STATE_REFRESHING = 1;//正在刷新
    private static final int STATE_REFRESH_FINISH = 2;//刷新完成
    private int mRefreshState = STATE_REFRESH_FINISH;
    private Handler handler = new Handler();
    private MyOrderPagerListOutAdapter adapter;
    private boolean isPrepared;
    private PayPopuwindow payPopuwindow;

    /**
     * Read once when the fragment object is built, so every URL and request body below uses the
     * value stored at that moment.
     */
    private String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
    /**
     * orderMap and orderList hold the same ArrayList objects. Adding a row through the map
     * therefore also changes what the adapter shows, and deleteOrder finds a group in orderList by
     * looking it up in the map.
     */
    private HashMap<String, ArrayList<OrderItemEntity>> orderMap = new HashMap<>();
    /**
     * Passed to the adapter once in initView, so it must be cleared and refilled in place, never
     * replaced.
     */
    private ArrayList<ArrayList<OrderItemEntity>> orderList = new ArrayList<>();
    private int position;//代表的是当前的界面
    private String url = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        emptyLinearLayout = (EmptyLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order_pager,container,false);
        recyclerView = emptyLinearLayout.findViewById(R.id.fragment_my_order_pager_recyclerview);
        //获取position
        position = getArguments().getInt("position") + 1;
        // Any other position leaves url empty, and initFindPayment then sends no request.
        switch (position){
            case 1://这里应该是待支付的请求
                url = MyOrderIP.FindPayment_IP + userId;
                break;
            case 2://这里是待发货list
                url = MyOrderIP.FindPayment_Deliver_IP + userId;
                break;
            case 3://这里是待收货list
                url = MyOrderIP.FindPayment_Take_IP + userId;
                break;
            case 4://这里是已完成list
                url = MyOrderIP.FindPayment_Success_IP + userId;
                break;
        }
        isPrepared = true;
        // Must run after recyclerView and url are set, because the listeners it installs capture
        // both.
        initView();
        return emptyLinearLayout;
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyOrderPagerListOutAdapter(getContext(), orderList);
        recyclerView.setAdapter(adapter);
        // With pull refresh and load-more both turned off, reloads come from the empty view's
        // refresh click, visibility changes and onResume.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initFindPayment(url);
            }

            @Override
            public void onLoadMore() {

            }
        });
        emptyLinearLayout.setOnRefreshClickListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFindPayment(url);
            }
        });
        adapter.setItemButtonClickListener(new MyOrderPagerListOutAdapter.MyViewHolder.ItemButtonClickListener() {
            @Override
            public void deleteOrder(int type,String orderNumber) {
                MyOrderPagerFragment.this.deleteOrder(type,orderNumber);
            }

            @Override
            public void pay(String orderNumber,double price,String bookType) {
                String orderName = "";
                if("0".equals(bookType)){
                    orderName = "电子书订单:"+orderNumber;
                }else{
                    orderName = "实体书订单:"+orderNumber;
                }
                // A new popup is made for each pay tap, and the field keeps the latest one, so the
                // inner listeners dismiss the popup that is showing.
                payPopuwindow = new PayPopuwindow(getActivity());
                // Dims the window to half opacity before showing. The dismiss listener restores
                // full opacity, so every path that closes the popup calls dismiss.
                backgroundAlpha(0.5f);
                payPopuwindow.showPopuwindow();
                payPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                // An effectively final copy, because orderName is reassigned above and the
                // anonymous listener can only capture a variable that is never reassigned.
                String finalOrderName = orderName;
                payPopuwindow.setItemOnClickListener(new PayPopuwindow.PayPopuwindowItemOnClickListener() {
                    @Override
                    public void onWeiXinClick() {
                        //微信支付，同电子书结算
                        EBookPayActivity.toWXPay(getActivity(), price + "", orderNumber);
                        payPopuwindow.dismiss();
                    }

                    @Override
                    public void onAlipyClick() {
                        //支付宝支付
                        toAlipyPay(orderNumber,price,finalOrderName);
                        payPopuwindow.dismiss();
                    }

                    @Override
                    public void onCloseClick() {
                        payPopuwindow.dismiss();
                    }
                });
            }

            @Override
            public void confirmReceipt(String orderNumber) {
                HashMap<String,String> map = new HashMap<>();
                map.put("userId",userId);
                map.put("orderNumber",orderNumber);
                // Errors are ignored and the list stays as it was; a response of any content
                // reloads the tab.
                OkHttpClientManager.postAsyn(MyOrderIP.Confirm_Receipt_IP, getActivity(), map, new OkHttpClientManager.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Object object) {
                        //确认收货后重新取本页订单
                        initFindPayment(url);
                    }
                });
            }
        });
    }
    /**
     * Sets the whole window's opacity, where 0.5 dims and 1 restores, and adds the dim-behind flag
     * on every call. It needs the fragment to be attached, because getActivity() is dereferenced.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Only a successful Alipay result records the payment, with payType 1, and shows the toast;
     * errors are ignored.
     */
    private void toAlipyPay(final String orderNumber, double price, String orderName) {
        AliPayUtils aliPayUtils = new AliPayUtils(getActivity());
        aliPayUtils.Pay(price, orderName, orderNumber, new AliPayUtils.ResultCallback() {
            @Override
            public void onResponse() {
                addMyOrder(orderNumber,1);
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Posts the order number, the user id under the key "smart", the pay type and status "1". The
     * local url hides the field, so the tab's own url is unchanged.
     */
    public void addMyOrder(String orderNumber,int payType) {
        String url = MyOrderIP.Add_Success_IP;
        HashMap<String,String> map = new HashMap<>();
        map.put("orderNumber",orderNumber);
        map.put("smart", userId);
        map.put("payType",payType+"");
        map.put("statuz","1");

        OkHttpClientManager.postAsyn(url, getActivity(), map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The root view keeps its context even when the user has left the screen.
                Toast.makeText(emptyLinearLayout.getContext(), "订单状态更新失败，请联系客服", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object object) {
                Log.e(TAG, "onResponse: "+object );
                // The reply is parsed only to read msg, and only exactly "OK" counts as success; a
                // null msg simply fails the equals check.
                DeleteOrderBean deleteOrderBean = JSON.parseObject(object.toString(), DeleteOrderBean.class);
                String msg = deleteOrderBean.getMsg();
                // A screen the user has left opens nothing.
                if("OK".equals(msg) && isAdded()){
                    Intent intent = new Intent(getContext(),OrderSuccessActivity.class);
                    intent.putExtra("order_number",orderNumber);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * On success, the order's group is removed from the screen with no reload; its orderMap entry
     * stays until the next reload clears the map.
     */
    private void deleteOrder(int type,final String orderNumber) {
        String deleteOrderUrl = MyOrderIP.DeleteOrder_IP;
        HashMap<String,String> map = new HashMap<>();
        map.put("type",type+"");
        map.put("userId",userId);
        map.put("orderNumber",orderNumber);
        OkHttpClientManager.postAsyn(deleteOrderUrl, getActivity(), map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object object) {
                Log.e(TAG, "onResponse: "+object );
                DeleteOrderBean deleteOrderBean = JSON.parseObject(object.toString(), DeleteOrderBean.class);
                String msg = deleteOrderBean.getMsg();
                if("OK".equals(msg)){
                    // orderList.remove matches by equals, which for ArrayList compares elements
                    // one by one. OrderItemEntity does not override equals, so only this same
                    // group matches. An unknown order number yields null, which removes nothing.
                    ArrayList<OrderItemEntity> orderItemEntities = orderMap.get(orderNumber);
                    orderList.remove(orderItemEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
    }

    /**
     * An empty url sends no request; a failed request switches the root view to its error state.
     */
    private void initFindPayment(String url){
        if(!TextUtils.isEmpty(url)){
            OkHttpClientManager.postAsyn(url, getActivity(), new OkHttpClientManager.ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    emptyLinearLayout.setErrorView();
                }

                @Override
                public void onResponse(Object object) {
                    Log.e(TAG, "onResponse: "+object );
                    // The normal view is shown before parsing, and only a non-null parse result
                    // changes the list.
                    emptyLinearLayout.showNormalView();
                    MyOrderEntity myOrderEntity= JSON.parseObject(object.toString(),MyOrderEntity.class);
                    if(myOrderEntity != null){
                        List<OrderItemEntity> basic_list = myOrderEntity.getBasic_list();
                        List<OrderItemEntity> detail_list = myOrderEntity.getDetail_list();
                        // Old groups are cleared only when basic_list is present. If it is null,
                        // detail rows are merged into the groups left from the previous load.
                        if(basic_list != null){
                            //清空集合数据
                            orderMap.clear();
                            orderList.clear();
                            for (int i = 0; i < basic_list.size(); i++) {
                                // Stamps each item with the one-based tab number, which the
                                // adapter can read from the item.
                                basic_list.get(i).setState(position);
                                //向orderMap集合中添加数据，先判断map中有没有这个key，有就取出来，没有就添加一个key
                                String order_number = basic_list.get(i).getOrder_number();
                                // Groups rows by order number in first-seen order. For example,
                                // basic rows for orders A, B, A give orderList [[A row 1, A row
                                // 3], [B row 2]].
                                if (!orderMap.containsKey(order_number)){
                                    //先创建出ArrayList集合
                                    ArrayList<OrderItemEntity> tempEntity = new ArrayList<>();
                                    //没有集合就添加一个
                                    orderMap.put(order_number,tempEntity);
                                    orderList.add(tempEntity);
                                }
                                //然后添加item到相应的ArrayList集合中
                                orderMap.get(order_number).add(basic_list.get(i));
                            }
                        }
                        // Detail rows join the group with the same order number; a new order
                        // number adds a group after the existing ones.
                        if(detail_list!=null){
                            for (int i = 0; i < detail_list.size(); i++) {
                                detail_list.get(i).setState(position);
                                String order_number = detail_list.get(i).getOrder_number();
                                if (!orderMap.containsKey(order_number)){
                                    //先创建出ArrayList集合
                                    ArrayList<OrderItemEntity> tempEntity = new ArrayList<>();
                                    //没有集合就添加一个
                                    orderMap.put(order_number,tempEntity);
                                    orderList.add(tempEntity);
                                }
                                //然后添加item到相应的ArrayList集合中
                                orderMap.get(order_number).add(detail_list.get(i));
                            }
                        }
                        // Called once after both lists are merged, so the adapter redraws from the
                        // rebuilt groups.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if(isVisible){
            initFindPayment(url);
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        initFindPayment(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the tab on every resume whenever a URL was chosen.
        if(!TextUtils.isEmpty(url)){
            initFindPayment(url);
        }
    }
}
