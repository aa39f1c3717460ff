/*
 * Shows detail entries as numbered cells in the detail popup, each marked by its playback or
 * download state, and reports taps. As in the other detail adapters, the listener reaches a holder
 * only when that holder is created. Each holder keeps the entry and position it was last bound to.
 * Binding reads getState: the name's selected look is set only for the playing state, and the icon
 * is either hidden or given one of three images.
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
 * 视听详情 的弹出框 适配器   列表模式
 */
public class LearnDetailPopuDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LearnDetailsBean.DetailListBean> data;
    private MyViewHolder.PopuListItemClickListener clickListener;

    public LearnDetailPopuDownloadAdapter(Context context, List<LearnDetailsBean.DetailListBean> detail_list) {
        this.context = context;
        this.data = detail_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_learn_detail_popu_download_2,parent,false);
        MyViewHolder holder = new MyViewHolder(view,context);
        // If no listener is set yet, holders stay without one even after a later setter call.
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
        // The cast holds because only MyViewHolder is created by this adapter.
        viewHolder.setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return data == null ? 0 : data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView learnDetailIvIcon;
        TextView learnDetailTvName;

        private View view;
        private Context context;
        private int position;
        private LearnDetailsBean.DetailListBean detailListBean;

        public interface PopuListItemClickListener {
            void onPopuListItemClick(LearnDetailsBean.DetailListBean seriesBean, int position);
        }

        private PopuListItemClickListener clickListener;

        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            this.view = itemView;
            this.context = context;
            itemView.setOnClickListener(this);
            initFindView();
        }

        private void initFindView() {
            learnDetailIvIcon = view.findViewById(R.id.learn_detail_iv_icon);
            learnDetailTvName = view.findViewById(R.id.learn_detail_tv_name);
        }

        public void setData(LearnDetailsBean.DetailListBean detailListBean, int position) {
            this.detailListBean = detailListBean;
            this.position = position;
            /**
             * 0 没点 1 播放 2 正在下载 3下载过
             */
            switch (detailListBean.getState()) {
                case 0:
                    // State 0 hides the icon with INVISIBLE rather than GONE, so the icon keeps
                    // its space and the cells line up.
                    learnDetailTvName.setSelected(false);
                    learnDetailIvIcon.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    learnDetailTvName.setSelected(true);
                    learnDetailIvIcon.setVisibility(View.VISIBLE);
                    learnDetailIvIcon.setImageResource(R.mipmap.video_detail_select);
                    break;
                case 2:
                    learnDetailTvName.setSelected(false);
                    learnDetailIvIcon.setVisibility(View.VISIBLE);
                    learnDetailIvIcon.setImageResource(R.drawable.download_select_current);
                    break;
                case 3:
                    learnDetailTvName.setSelected(false);
                    learnDetailIvIcon.setVisibility(View.VISIBLE);
                    learnDetailIvIcon.setImageResource(R.mipmap.video_detail_download);
                    break;
            }
            // The label is the one-based index, so position 2 shows 3. A state outside 0 to 3
            // changes neither the icon nor the name's selection, so a reused cell keeps what it
            // showed before.
            learnDetailTvName.setText((position + 1) + "");
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // Taps report the entry and position from the last bind, not from the adapter's
                // current data.
                clickListener.onPopuListItemClick(detailListBean, position);
            }
        }
    }

}
