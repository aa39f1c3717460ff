/*
 * Backs the horizontal strip of category tabs. Each row shows one LearnBaseEntitiry's name, and
 * the row at selectPosition gets red text and the selected background while every other row gets
 * the normal style. A click does not change the selection here; it only passes the bound position
 * to the registered listener, and the caller must call setSelectPosition and then
 * notifyDataSetChanged to repaint. The list is held by reference, so entries the owner adds appear
 * after a notify.
 */
package com.lorreto.morescreenmodule.LearnModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnBaseEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 学习导航适配器
 */

public class LearnTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<LearnBaseEntitiry> data;
    /**
     * Starts at 0, so the first tab is highlighted before any click. It is not range-checked; an
     * index past the end highlights no row.
     */
    private int selectPosition = 0;

    public LearnTypeAdapter(Context mContext, ArrayList<LearnBaseEntitiry> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; rows keep their old style until the caller triggers a rebind.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(int postion, View v);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_learntype, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        LearnBaseEntitiry learnBaseEntitiry = data.get(position);
        viewHolder.tv.setText(learnBaseEntitiry.getName());
        // Both branches set the colour and the background because holders are recycled; a view
        // that last showed the selected tab would otherwise keep the red style.
        if(selectPosition==position){
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.red));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_learnselect);
        }else {
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.textcolor));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_learnunselect);
        }
        // The position is captured when the row is bound, so it matches the list only as long as
        // no rebind has been skipped since the list changed.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is registered are ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, viewHolder.itemView);
                }
            }
        });


    }

    @Override
    public int getItemCount() {


        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the TextView with id tv and the row's root view, so binding needs no repeated lookup.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private View itemView;

        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv);
            itemView = view;
        }
    }
}
