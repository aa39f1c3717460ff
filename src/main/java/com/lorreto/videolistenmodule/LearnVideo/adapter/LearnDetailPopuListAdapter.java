/*
 * Shows detail entries as numbered cells in the detail popup's list mode and reports taps. The
 * adapter passes its list entries, click listener and context to MyViewHolder. Each holder gets
 * the listener only at creation and keeps the last bound entry and position for its click
 * callback. The only visual state is the cell's selection, copied from the entry on every bind.
 */
package com.lorreto.videolistenmodule.LearnVideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.videolistenmodule.LearnVideo.bean.LearnDetailsBean;
import com.lorreto.videolistenmodule.R;

import java.util.List;

/**
 * 视听详情  popuwindow 适配器
 */
public class LearnDetailPopuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LearnDetailsBean.DetailListBean> data;
    private MyViewHolder.PopuListItemClickListener clickListener;

    public LearnDetailPopuListAdapter(Context context, List<LearnDetailsBean.DetailListBean> detail_list) {
        this.context = context;
        this.data = detail_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_detail_popu_list_2, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Holders made while no listener is set keep none, even if setPopuListItemClickListener is
        // called later.
        if (clickListener != null) {
            holder.clickListener = clickListener;
        }
        return holder;
    }

    public void setPopuListItemClickListener(MyViewHolder.PopuListItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // The adapter's context is passed on each bind; the holder stores none of its own.
        viewHolder.setData(data.get(position), position, context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return data == null ? 0 : data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView learnDetailIvIcon;
        TextView learnDetailTvName;

        private View view;
        private int position;
        private LearnDetailsBean.DetailListBean detailListBean;

        public interface PopuListItemClickListener {
            void onPopuListItemClick(LearnDetailsBean.DetailListBean seriesBean, int position);
        }

        private PopuListItemClickListener clickListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            itemView.setOnClickListener(this);
            initFindView();
        }

        private void initFindView() {
            learnDetailIvIcon = view.findViewById(R.id.learn_detail_iv_icon);
            learnDetailTvName = view.findViewById(R.id.learn_detail_tv_name);
        }

        public void setData(LearnDetailsBean.DetailListBean detailListBean, int position, Context context) {
            this.detailListBean = detailListBean;
            this.position = position;

            // One-based number: position 0 shows 1.
            learnDetailTvName.setText((position + 1) + "");
            // Selection is set on the whole cell, not on the name alone. It is re-read on each
            // bind so recycled cells match their entry.
            view.setSelected(detailListBean.isSelected());
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Reports the entry and position from the most recent setData.
                clickListener.onPopuListItemClick(detailListBean, position);
            }
        }
    }

}
