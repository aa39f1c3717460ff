/*
 * Binds the books of one order, an ArrayList of OrderItemEntity, into rows inflated from
 * item_my_order_list_in, each showing cover, name, author, price and type. The outer order-list
 * adapter creates one of these per order card and registers its own holder as the click listener,
 * so a tap on any book row opens that order's detail screen. The listener is handed to each holder
 * in onCreateViewHolder and invoked with no arguments from onClick.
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
import com.lorreto.ibookapp.MyOrder.entity.OrderItemEntity;
import com.lorreto.ibookapp.R;

import java.util.ArrayList;

public class MyOrderPagerListInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Read only when a holder is created, so it must be set before the inner RecyclerView creates
     * its rows.
     */
    private MyViewHolder.OnItemClickListener onItemClickListener;
    private ArrayList<OrderItemEntity> data;

    public MyOrderPagerListInnerAdapter(Context context, ArrayList<OrderItemEntity> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_order_list_in, parent, false);
        MyViewHolder holder = new MyViewHolder(v, context);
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


    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        ImageView orderImg;
        TextView orderIntroduce;
        TextView orderAuthor;
        TextView orderPrice;
        TextView orderType;
        TextView orderSumNum;
        private OnItemClickListener onItemClickListener;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            orderImg = (ImageView) itemView.findViewById(R.id.order_img);
            orderIntroduce = (TextView) itemView.findViewById(R.id.order_introduce);
            orderAuthor = (TextView) itemView.findViewById(R.id.order_author);
            orderPrice = (TextView) itemView.findViewById(R.id.order_price);
            orderType = (TextView) itemView.findViewById(R.id.order_type);
            orderSumNum = (TextView) itemView.findViewById(R.id.order_sum_num);
            itemView.setOnClickListener(this);
        }

        public void setData(OrderItemEntity bean) {
            Glide.with(context).load(IPUtils.Image_IP + bean.getSmall_img())
                    .fitCenter()
                    .error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(orderImg);
            orderIntroduce.setText(bean.getBook_name());
            orderAuthor.setText(bean.getBook_author());
            // The per-item total is formatted to two decimals with a yuan sign, so 30.0 shows as
            // ￥30.00; this is the same value the outer card adds into its order total.
            orderPrice.setText("￥" +String.format("%.2f",bean.getTotal_price()));
            // Type "0" is electronic, so its count is hidden with INVISIBLE to keep the row's
            // spacing; any other type is a physical item whose count is shown. Each branch sets
            // visibility explicitly because holders are reused across rows.
            if (bean.getBook_type().equals("0")) {
                orderType.setText("电子");
                orderSumNum.setVisibility(View.INVISIBLE);
            } else {
                orderSumNum.setVisibility(View.VISIBLE);
                orderSumNum.setText(bean.getBook_count());
                orderType.setText("实物");
            }

        }


        @Override
        public void onClick(View v) {
            // Rows created before a listener was set ignore taps.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener();
            }
        }

        public interface OnItemClickListener {
            void onItemClickListener();
        }
    }

    public void setOnItemClickListener(MyViewHolder.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
