/*
 * Binds a list of detail entries to numbered directory rows in a RecyclerView and forwards row
 * taps. The adapter holds the list and an optional click listener. Each holder it creates receives
 * that listener once, at creation, and from then on reports its own last bound entry, position and
 * row view. Row state comes only from the entry: the label is its one-based index, and the row's
 * selected state mirrors isSelected.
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

public class LearnDetailDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<LearnDetailsBean.DetailListBean> data;
    private DirectoryViewHolder.DirectoryItemClickListener itemClickListener;

    public LearnDetailDirectoryAdapter(Context context, List<LearnDetailsBean.DetailListBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Only holders created after this call get the listener, so set it before the list first lays
     * out rows.
     */
    public void setDirectoryItemClickListener(DirectoryViewHolder.DirectoryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_directory_list_2,parent,false);
        DirectoryViewHolder directoryViewHolder = new DirectoryViewHolder(view, context);
        if (itemClickListener != null) {
            // Copied into the holder here; onBindViewHolder does not refresh it.
            directoryViewHolder.itemClickListener = itemClickListener;
        }
        return directoryViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirectoryViewHolder directoryViewHolder = (DirectoryViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever makes DirectoryViewHolder.
        directoryViewHolder.setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return data == null ? 0 : data.size();
    }

    public static class DirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView learnItemDirectoryIvVip;
        TextView learnItemDirectoryTvNum;

        private View itemView;
        private Context context;

        private LearnDetailsBean.DetailListBean detailListBean;
        /**
         * Position as of the last bind, reported on click.
         */
        private int position;

        public interface DirectoryItemClickListener {
            void onDirectoryItemClick(LearnDetailsBean.DetailListBean vodShowBean, int position,View view );
        }

        private DirectoryItemClickListener itemClickListener;

        public DirectoryViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
            initFindView();
            itemView.setOnClickListener(this);
        }

        private void initFindView() {
            learnItemDirectoryIvVip = (ImageView) itemView.findViewById(R.id.learn_item_directory_iv_vip);
            learnItemDirectoryTvNum = (TextView) itemView.findViewById(R.id.learn_item_directory_tv_num);
        }

        public void setData(LearnDetailsBean.DetailListBean detailListBean, int position) {
            this.detailListBean = detailListBean;
            this.position = position;
            // One-based label: position 0 shows 1, and position 4 shows 5.
            learnItemDirectoryTvNum.setText((position + 1) + "");
            if("0".equals(detailListBean.getIs_charged())){
                //收费标识
            }

            // Selection is taken from the entry on each bind, so a recycled row does not keep an
            // earlier row's highlight.
            itemView.setSelected(detailListBean.isSelected());
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // The whole row view is passed so the listener can act on it.
                itemClickListener.onDirectoryItemClick(detailListBean, position,itemView);

            }
        }
    }

}
