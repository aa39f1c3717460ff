/*
 * Shows membership purchase options in a RecyclerView. Each row shows an option's time and its
 * price with a "￥" prefix, plus a select button. The adapter copies its listener into each holder
 * when that holder is created. A tap on the button passes the bound bean and its position to that
 * listener. Holders created before setOnitemClickListener is called keep the earlier, possibly
 * null listener, so the setter should run before the list is laid out.
 */
package com.lorreto.ibookapp.UserSetting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.entity.BuyMembershipsBeanNew;

import java.util.ArrayList;

public class BuyMembershipsListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<BuyMembershipsBeanNew> data;
    private MyViewHolder.OnItemClickListent onItemClickListent;

    public BuyMembershipsListAdapterNew(Context context, ArrayList<BuyMembershipsBeanNew> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout params of the
        // item's root without adding it twice.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_buy_memberships_list_new, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(inflate);
        // The listener is copied once per holder, so a later call to the setter does not reach
        // holders that already exist.
        viewHolder.onItemClickListent = onItemClickListent;
        return viewHolder;
    }

    public void setOnitemClickListener(MyViewHolder.OnItemClickListent onItemClickListent) {
        this.onItemClickListent = onItemClickListent;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows.
        return null == data ? 0 : data.size();
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it carries its own copy of the
     * listener.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListent onItemClickListent;
        private BuyMembershipsBeanNew bean;
        /**
         * The bean and position are stored at bind time so that a click reports the item currently
         * shown in the row.
         */
        private int position;

        private final TextView item_buy_member_tv_time;
        private final TextView item_buy_member_tv_price;
        private final Button item_buy_member_bt_select;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            item_buy_member_tv_time = itemView.findViewById(R.id.item_buy_member_tv_time);
            item_buy_member_tv_price = itemView.findViewById(R.id.item_buy_member_tv_price);
            item_buy_member_bt_select = itemView.findViewById(R.id.item_buy_member_bt_select);
            // The holder is registered as the button's click handler once, at construction, rather
            // than on every bind.
            item_buy_member_bt_select.setOnClickListener(this);
        }

        public void setData(BuyMembershipsBeanNew data, int position) {
            this.bean = data;
            this.position = position;
            item_buy_member_tv_time.setText(data.time);
            // A price of 30 shows as "￥30".
            item_buy_member_tv_price.setText("￥" + data.price);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks are ignored.
            if (null!= onItemClickListent){
                onItemClickListent.onItemClick(bean,position);
            }
        }

        public interface OnItemClickListent {
            public void onItemClick(BuyMembershipsBeanNew data, int position);
        }
    }
}
