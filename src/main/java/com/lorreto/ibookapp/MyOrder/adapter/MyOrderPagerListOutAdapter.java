/*
 * Shows the user's orders as cards, where each card is an ArrayList of OrderItemEntity for one
 * order and the first item supplies the order number, time, state and book type for the whole
 * card. Each bind builds a nested RecyclerView with MyOrderPagerListInnerAdapter for the books,
 * sums their prices into a total, and sets the status label and action buttons from the order
 * state. Button taps go to an ItemButtonClickListener supplied by the host. Taps on the card or on
 * a book row start a state-specific detail activity with the order's items attached.
 */
package com.lorreto.ibookapp.MyOrder.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.ibookapp.MyOrder.activity.OrderSuccessActivity;
import com.lorreto.ibookapp.MyOrder.activity.Wait4payNextActivity;
import com.lorreto.ibookapp.MyOrder.activity.WaitDeliverActivity;
import com.lorreto.ibookapp.MyOrder.activity.WaitTakeActivity;
import com.lorreto.ibookapp.MyOrder.entity.OrderItemEntity;
import com.lorreto.ibookapp.R;

import java.util.ArrayList;

public class MyOrderPagerListOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "OutAdapter";
    private int LoadMoreType = 0;//加载更多布局
    private int NormalType = 1;//正常数据布局
    private Context context;


    /**
     * Copied into each holder at creation, so the host must call setItemButtonClickListener before
     * the first layout pass; holders created earlier keep the old value.
     */
    private MyViewHolder.ItemButtonClickListener itemButtonClickListener;

    /**
     * One entry per order card; each inner list must hold at least one item, since setData and the
     * click handlers read index 0.
     */
    private ArrayList<ArrayList<OrderItemEntity>> data;

    public MyOrderPagerListOutAdapter(Context context, ArrayList<ArrayList<OrderItemEntity>> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every card uses the same layout; viewType is not consulted.
            View v = LayoutInflater.from(context).inflate(R.layout.item_my_order_list_out, parent, false);
            MyViewHolder holder = new MyViewHolder(v, context);
            holder.itemButtonClickListener = itemButtonClickListener;
            return holder;
    }
    public void setItemButtonClickListener(MyViewHolder.ItemButtonClickListener itemButtonClickListener){
        this.itemButtonClickListener = itemButtonClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MyViewHolder) holder).setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public static class MyViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener, MyOrderPagerListInnerAdapter.MyViewHolder.OnItemClickListener{
        /**
         * Sum of the order's item prices, computed in setData and later passed to pay.
         */
        double total = 0;
        TextView myOrderListOutTvOrderNumber;
        TextView myOrderListOutTvOrderTime;
        TextView myOrderListOutTvTotal;
        TextView myOrderListOutTvType;
        RecyclerView myOrderListOutRecyclyview;
        TextView myOrderListOutTvTotalPrice;
        TextView myOrderListOutFreight;
        TextView myOrderListOutDelete;
        TextView myOrderListOutPay;
        LinearLayout itemMyOrderListOutRoot;
        private Context context;

        /**
         * Items of the order currently bound; onClick and toDetailsActivity read it, so they
         * depend on setData having run first.
         */
        private ArrayList<OrderItemEntity> bean;
        private  ItemButtonClickListener itemButtonClickListener;
        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            myOrderListOutTvOrderNumber = (TextView) itemView.findViewById(R.id.my_order_list_out_tv_order_number);
            myOrderListOutTvOrderTime = (TextView) itemView.findViewById(R.id.my_order_list_out_tv_order_time);
            myOrderListOutTvTotal = (TextView) itemView.findViewById(R.id.my_order_list_out_tv_total);
            myOrderListOutTvType = (TextView) itemView.findViewById(R.id.my_order_list_out_tv_type);
            myOrderListOutRecyclyview = (RecyclerView) itemView.findViewById(R.id.my_order_list_out_recyclyview);
            myOrderListOutTvTotalPrice = (TextView) itemView.findViewById(R.id.my_order_list_out_tv_total_price);
            myOrderListOutFreight = (TextView) itemView.findViewById(R.id.my_order_list_out_freight);
            myOrderListOutDelete = (TextView) itemView.findViewById(R.id.my_order_list_out_delete);
            myOrderListOutPay = (TextView) itemView.findViewById(R.id.my_order_list_out_pay);
            itemMyOrderListOutRoot = (LinearLayout) itemView.findViewById(R.id.item_my_order_list_out_root);
        }

        public void setData(ArrayList<OrderItemEntity> bean) {
            this.bean = bean;
            // A fresh layout manager and inner adapter are made on every bind, so a recycled card
            // never shows the books of the order it held before.
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            myOrderListOutRecyclyview.setLayoutManager(llm);
            MyOrderPagerListInnerAdapter adapter = new MyOrderPagerListInnerAdapter(context, bean);
            myOrderListOutRecyclyview.setAdapter(adapter);
            // Click listeners are attached here rather than in the constructor; a click on the
            // card itself reaches toDetailsActivity only when its view id matches
            // item_my_order_list_out_root in onClick.
            itemView.setOnClickListener(this);
            // The holder listens to its own inner rows, so a tap on a book opens the same detail
            // screen as a tap on the card.
            adapter.setOnItemClickListener(this);
            myOrderListOutDelete.setOnClickListener(this);
            myOrderListOutPay.setOnClickListener(this);
            myOrderListOutTvOrderNumber.setText(bean.get(0).getOrder_number());
            myOrderListOutTvOrderTime.setText(bean.get(0).getUpdate_time());
            myOrderListOutTvTotal.setText("共" + bean.size() + "件商品");
            // Reset before summing because the holder is reused; for items priced 12.5 and 30 the
            // total is 42.5, shown as ￥42.50.
            total = 0;
            for (int i=0;i<bean.size();i++){
                double total_price = bean.get(i).getTotal_price();
                total+=total_price;
            }
            myOrderListOutTvTotalPrice.setText("￥" +String.format("%.2f",total));
            // State 1 shows pay and delete, state 2 hides both, state 3 turns delete into confirm
            // receipt, and state 4 shows delete. Any other state hides both and clears the status.
            switch (bean.get(0).getState()) {
                case 1:
                    myOrderListOutPay.setVisibility(View.VISIBLE);
                    myOrderListOutDelete.setVisibility(View.VISIBLE);
                    myOrderListOutDelete.setText("删除订单");
                    myOrderListOutPay.setText("付款");
                    myOrderListOutTvType.setText("待付款");
                    break;
                case 2:
                    myOrderListOutPay.setVisibility(View.GONE);
                    myOrderListOutDelete.setVisibility(View.GONE);
                    myOrderListOutTvType.setText("待发货");
                    break;
                case 3:
                    myOrderListOutPay.setVisibility(View.GONE);
                    myOrderListOutDelete.setVisibility(View.VISIBLE);
                    myOrderListOutDelete.setText("确认收货");
                    myOrderListOutTvType.setText("待收货");
                    break;
                case 4:
                    myOrderListOutPay.setVisibility(View.GONE);
                    myOrderListOutDelete.setVisibility(View.VISIBLE);
                    myOrderListOutDelete.setText("删除订单");
                    myOrderListOutTvType.setText("交易成功");
                    break;
                default:
                    myOrderListOutPay.setVisibility(View.GONE);
                    myOrderListOutDelete.setVisibility(View.GONE);
                    myOrderListOutTvType.setText("");
                    break;
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_my_order_list_out_root:
                    toDetailsActivity();
                    break;
                case R.id.my_order_list_out_delete:
                    // The same button means different things by state: state 1 deletes with type
                    // 0, state 4 deletes with type 1, state 3 confirms receipt, and state 2 does
                    // nothing because setData hides the button in that state.
                    switch (bean.get(0).getState()) {
                        case 1:
                            if(itemButtonClickListener!=null){
                                itemButtonClickListener.deleteOrder(0,bean.get(0).getOrder_number());
                            }
                            break;
                        case 2:

                            break;
                        case 3:
                            if(itemButtonClickListener!=null){
                                itemButtonClickListener.confirmReceipt(bean.get(0).getOrder_number());
                            }
                            // This toast is shown even when no listener is registered.
                            Toast.makeText(context, "确认收货", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            if(itemButtonClickListener!=null){
                                itemButtonClickListener.deleteOrder(1,bean.get(0).getOrder_number());
                            }
                            break;
                    }

                    break;
                case R.id.my_order_list_out_pay:
                    if(itemButtonClickListener!=null){
                        // The items are serialized to JSON only for the log line; the listener
                        // receives the order number, the summed total and the first item's book
                        // type.
                        String s = JSON.toJSONString(bean);
                        Log.e("log", "onClick: "+s );
                        itemButtonClickListener.pay(bean.get(0).getOrder_number(),total,bean.get(0).getBook_type());
                    }
                    // Like the receipt toast, this one appears whether or not a listener handled
                    // the payment.
                    Toast.makeText(context, "付款" , Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onItemClickListener() {
            toDetailsActivity();
        }

        /**
         * Attaches the order's item list under "data" and its number under "order_number", then
         * picks the target screen from the first item's state; states 0 and 4 both open
         * OrderSuccessActivity.
         */
        public void toDetailsActivity() {
            Intent intent = new Intent();
            // An ArrayList resolves to the Serializable overload of putExtra, so the items are
            // written with Java serialization when the activity starts.
            intent.putExtra("data", bean);
            intent.putExtra("order_number",bean.get(0).getOrder_number());
            switch (bean.get(0).getState()) {
                case 1:
                    intent.setClass(context, Wait4payNextActivity.class);
                    break;
                case 2:
                    intent.setClass(context, WaitDeliverActivity.class);
                    break;
                case 3:
                    intent.setClass(context, WaitTakeActivity.class);
                    break;
                case 4:
                    intent.setClass(context, OrderSuccessActivity.class);
                    break;
                case 0:
                    intent.setClass(context, OrderSuccessActivity.class);
                    break;
            }
            context.startActivity(intent);
        }

        /**
         * Implemented by the host screen to carry out order actions; the type passed to
         * deleteOrder is 0 for an order awaiting payment and 1 for a completed one, as chosen in
         * onClick.
         */
        public interface ItemButtonClickListener {
            void deleteOrder(int type,String order_number);
            void pay(String order_number,double total,String type);
            void confirmReceipt(String order_number);
        }
    }
}
