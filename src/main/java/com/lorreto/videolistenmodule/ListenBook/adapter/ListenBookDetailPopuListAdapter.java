/*
 * Shows a chapter list (DetailListBean rows) in a RecyclerView, using the item_listen_popu_list
 * row layout. Each holder binds a chapter's name and marks the chapter flagged isSelected with
 * bold text and the view's selected state. A tap is passed to an optional listener along with the
 * bean and its bound position. The listener is copied into holders when they are created, so it
 * should be set before the list is first laid out.
 */
package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.R;

import java.util.List;

/**
 * The adapter keeps a reference to the caller's list, so in-place changes to that list and its
 * beans appear on the next bind.
 */
public class ListenBookDetailPopuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DetailListBean> data;
    /**
     * Handed to each holder in onCreateViewHolder. Holders created before
     * setPopuListItemClickListener was called keep a null listener and ignore taps.
     */
    private MyViewHolder.PopuListItemClickListener clickListener;
    public ListenBookDetailPopuListAdapter(Context context, List<DetailListBean> detail_list) {
        this.context = context;
        this.data = detail_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listen_popu_list, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        if (clickListener != null) {
            holder.clickListener = clickListener;
        }
        return holder;
    }
    public void setPopuListItemClickListener(MyViewHolder.PopuListItemClickListener listener) {
        this.clickListener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The position stored here is the one at bind time, and a click reports that value even if
        // the list has changed since.
        myViewHolder.setData(data.get(position), position, context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        return data == null ? 0 : data.size();
    }


    /**
     * The holder itself is the row's click listener, set in its constructor on the whole item
     * view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView listen_popu_item_iv_icon;
        TextView listen_popu_item_tv_name;
        TextView listen_popu_item_tv_time;
        private DetailListBean detailListBean;
        private View view;
        private PopuListItemClickListener clickListener;
        private int position;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            initFindView(itemView);
            itemView.setOnClickListener(this);
        }
        private void initFindView(View itemView) {
            listen_popu_item_iv_icon = (ImageView) itemView.findViewById(R.id.listen_popu_item_iv_icon);
            listen_popu_item_tv_name = (TextView) itemView.findViewById(R.id.listen_popu_item_tv_name);
            listen_popu_item_tv_time = (TextView) itemView.findViewById(R.id.listen_popu_item_tv_time);
        }

        public void setData(final DetailListBean detailListBean, int position, Context context) {
            this.detailListBean = detailListBean;
            this.position = position;
            // In every branch the icon ends up INVISIBLE, which keeps its space in the layout.
            // Only free chapters, where is_charged equals "0", also get the free image assigned.
            if (detailListBean.isSelected()) {
                //正在播放
                listen_popu_item_iv_icon.setVisibility(View.INVISIBLE);
            } else {
                // The constant-first equals is null-safe: a null is_charged falls into the charged
                // branch.
                if ("0".equals(detailListBean.getIs_charged())) {
                    //免费
                    listen_popu_item_iv_icon.setVisibility(View.INVISIBLE);
                    listen_popu_item_iv_icon.setImageResource(R.mipmap.video_detail_free_icon);
                } else {
                    //收费
                    listen_popu_item_iv_icon.setVisibility(View.INVISIBLE);
                }
            }
            listen_popu_item_tv_name.setText(detailListBean.getChapter_name());
            // Both branches set the fake-bold flag because holders are recycled. Without the
            // reset, a row reused from the selected chapter would stay bold.
            if (detailListBean.isSelected()) {
                listen_popu_item_tv_name.getPaint().setFakeBoldText(true);
            } else {
                listen_popu_item_tv_name.getPaint().setFakeBoldText(false);
            }
            // Mirrors isSelected onto the text view's selected state, so any state-dependent
            // styling on it follows the current chapter.
            listen_popu_item_tv_name.setSelected(detailListBean.isSelected());
        }

        @Override
        public void onClick(View view) {
            // With no listener attached, taps are silently ignored.
            if (clickListener != null) {
                clickListener.onPopuListItemClick(detailListBean, position);
            }
        }
        public interface PopuListItemClickListener {
            void onPopuListItemClick(DetailListBean detailListBean, int position);
        }
    }
}
