/*
 * Binds a list of OrderDetailEntity.DetailListBean rows into RecyclerView rows, one per book in an
 * order, showing cover, name, author, price and either an electronic label or a physical-item
 * count. onCreateViewHolder inflates item_my_order_list_detail and hands each new MyViewHolder the
 * adapter's current click listener, then onBindViewHolder fills the holder through setData. A tap
 * on any row is forwarded to that listener with no position or item attached.
 */
package com.lorreto.ibookapp.MyOrder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.ibookapp.MyOrder.entity.OrderDetailEntity;
import com.lorreto.ibookapp.R;

import java.util.List;

public class MyOrderDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Copied into each holder when the holder is created, so setOnItemClickListener must run
     * before the list is first laid out; holders built earlier keep whatever listener they were
     * given.
     */
    private MyViewHolder.OnItemClickListener onItemClickListener;
    private List<OrderDetailEntity.DetailListBean> data;

    public MyOrderDetailListAdapter(Context context, List<OrderDetailEntity.DetailListBean> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_order_list_detail, parent, false);
        MyViewHolder holder = new MyViewHolder(context,v);
        holder.onItemClickListener = onItemClickListener;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(data.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return data == null ? 0 : data.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private Context context;
        ImageView orderImg;
        TextView orderIntroduce;
        TextView orderAuthor;
        TextView orderPrice;
        TextView orderType;
        TextView orderSumNum;
        private OnItemClickListener onItemClickListener;
        public MyViewHolder(Context context,View view) {
            super(view);
            this.context = context;
            orderImg = (ImageView)view.findViewById(R.id.order_img);
            orderIntroduce = (TextView) view.findViewById(R.id.order_introduce);
            orderAuthor = (TextView) view.findViewById(R.id.order_author);
            orderPrice = (TextView) view.findViewById(R.id.order_price);
            orderType = (TextView) view.findViewById(R.id.order_type);
            orderSumNum = (TextView) view.findViewById(R.id.order_sum_num);
            itemView.setOnClickListener(this);
        }

        public void setData(OrderDetailEntity.DetailListBean bean) {
            // The cover URL is the Image_IP prefix joined to the item's small image path; the
            // placeholder shows while loading and the error drawable replaces it if the load
            // fails.
            Glide.with(context).load(IPUtils.Image_IP+bean.getSmall_img())
                    .fitCenter()
                    .error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(orderImg);
            orderIntroduce.setText(bean.getBook_name());
            orderAuthor.setText(bean.getBook_author());
            // The price goes through Double.valueOf and is shown to two decimals with a yuan sign,
            // so 12.5 becomes ￥12.50.
            orderPrice.setText("￥" +String.format("%.2f",Double.valueOf(bean.getTotal_price())));
            // Book type "0" marks an electronic book, which has no quantity to show. Both branches
            // set the count's visibility because recycled holders keep whatever the last bound row
            // left. INVISIBLE keeps the count's space so the row layout does not shift.
            if (bean.getBook_type().equals("0")) {
                orderType.setText("电子");
                orderSumNum.setVisibility(View.INVISIBLE);
            }else {
                orderType.setText("实物");
                orderSumNum.setVisibility(View.VISIBLE);
                orderSumNum.setText(bean.getBook_count() + "");
            }

        }


        @Override
        public void onClick(View v) {
            if(onItemClickListener!=null){
                onItemClickListener.onItemClickListener();
            }
        }
        public interface OnItemClickListener{
            void onItemClickListener();
        }
    }

    public void setOnItemClickListener(MyViewHolder.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }


}
