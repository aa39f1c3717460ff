/*
 * Shows a row of numbered cells, one for each DownloadAddmoreBean, for picking episodes.
 * onBindViewHolder passes each bean and its adapter position to MyViewHolder.setData, which labels
 * the cell and styles it from the bean's isCanSelect and isSelect flags. A tap goes through
 * MyViewHolder.onClick to the ItemOnclickListener set with setItemOnclickListener, but only when
 * the bean is selectable. The adapter never changes isSelect itself, so the listener's owner must
 * update the beans and refresh the adapter.
 */
package com.lorreto.videolistenmodule.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.bean.DownloadAddmoreBean;

import java.util.ArrayList;

/**
 * 集数的Adapter
 */
public class DownloadAddmoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored by reference, so later edits to the caller's list show after a notify call; null is
     * allowed and gives zero items.
     */
    private ArrayList<DownloadAddmoreBean> data;
    private Context context;
    /**
     * Optional; while it is unset, taps do nothing.
     */
    private ItemOnclickListener itemOnclickListener;

    public DownloadAddmoreAdapter(Context mContext, ArrayList<DownloadAddmoreBean> addmorelist) {
        data = addmorelist;
        this.context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_addmore, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(position, data.get(position));
    }

    public void setItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of throwing.
        return data == null ? 0 : data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * The position and bean are captured at bind time, so onClick can report them without
         * another lookup.
         */
        private int position;
        private DownloadAddmoreBean downloadAddmoreBean;
        ImageView downloadAddmoreIvSelect;
        TextView downloadAddmoreTv;
        RelativeLayout downloadAddmoreRl;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            downloadAddmoreIvSelect = itemView.findViewById(R.id.download_addmore_iv_select);
            downloadAddmoreTv = itemView.findViewById(R.id.download_addmore_tv);
            downloadAddmoreRl = itemView.findViewById(R.id.download_addmore_rl);
        }

        public void setData(int position, DownloadAddmoreBean downloadAddmoreBean) {
            this.position = position;
            this.downloadAddmoreBean = downloadAddmoreBean;
            // The label comes from the position, not the bean: the bean at index 0 reads "1",
            // index 4 reads "5".
            downloadAddmoreTv.setText(position + 1 + "");
            // Every branch sets the text color, the select icon and the background, so a recycled
            // holder keeps nothing from its last bean. A selectable cell shows the icon only when
            // selected; a non-selectable cell gets the gray background and a hidden icon.
            if (downloadAddmoreBean.isCanSelect) {
                if (downloadAddmoreBean.isSelect) {
                    downloadAddmoreTv.setTextColor(Color.parseColor("#fb6456"));
                    downloadAddmoreIvSelect.setVisibility(View.VISIBLE);
                } else {
                    downloadAddmoreTv.setTextColor(Color.parseColor("#333333"));
                    downloadAddmoreIvSelect.setVisibility(View.INVISIBLE);
                }
                downloadAddmoreRl.setBackgroundResource(R.drawable.black_bg);
            } else {
                downloadAddmoreTv.setTextColor(Color.parseColor("#c8c8c8"));
                downloadAddmoreRl.setBackgroundResource(R.drawable.gray_bg);
                downloadAddmoreIvSelect.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // Taps on cells that cannot be selected are dropped here.
            if (downloadAddmoreBean.isCanSelect) {
                if (itemOnclickListener != null) {
                    itemOnclickListener.onItemClick(position);
                }
            }
        }
    }

    public interface ItemOnclickListener {
        void onItemClick(int position);
    }
}
