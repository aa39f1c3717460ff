package com.lorreto.ibookapp.BookShelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.ibookapp.BookShelf.entity.VideoShelfEntity;
import com.lorreto.ibookapp.R;

import java.util.List;

/**
 * Feeds a RecyclerView with one grid cell per VideoShelfEntity entry, plus a trailing load-more
 * footer, so the count is the list size plus one. getItemViewType picks the footer for positions
 * past the list end. onCreateViewHolder builds the matching holder, and onBindViewHolder fills
 * only the MyHolder cells. Unlike the other two shelf adapters, it accepts any List. The listeners
 * are handed to holders only when the holders are created.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type ids from getItemViewType. Every type other than 1 becomes a normal cell.
     */
    private final int LOADMORETYPE = 1;// 加载更多
    private final int NORMALTYPE = 2;// 正常Item的type

    private Context context;
    private List<VideoShelfEntity.BasicInfoBean> data;


    /**
     * Keeps the given list itself, so later edits by the caller appear after a notify call.
     */
    public VideoListAdapter(Context context, List<VideoShelfEntity.BasicInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnLoadMoreItemClickListener(BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener onLoadMoreItemClickListener) {
        this.onLoadMoreItemClickListener = onLoadMoreItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Listener fields are read here only. Holders created before a setter call keep the old
        // value, which may be null.
        if (viewType == LOADMORETYPE) {
            BooKShelfLoadMoreHolder booKShelfLoadMoreHolder = new BooKShelfLoadMoreHolder(context);
            holder = booKShelfLoadMoreHolder;
            booKShelfLoadMoreHolder.setOnLoadMoreItemClickListener(onLoadMoreItemClickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.videoshelf_fragment_grid_item, parent, false);
            MyHolder myHolder = new MyHolder(view, context);
            // The same listener gets both tap and long-press events.
            myHolder.itemClickListener = onItemLongClickListener;
            holder = myHolder;
        }

        return holder;
    }

    public void setOnItemLongClickListener(VideoListAdapter.MyHolder.OnItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only real cells are bound. The footer position is never passed to data.get.
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).setData(data.get(position), position);
        }
    }


    @Override
    public int getItemCount() {
        // Example: 4 videos give 5 items, the last being the footer. A null list yields the footer
        // alone.
        return data == null ? 1 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the list size are cells; the rest, or every position when the list is
        // null, is the footer.
        if (data != null && position < data.size()) {
            //表示是Item
            return NORMALTYPE;
        }
        return LOADMORETYPE;
    }


    //自定义Holder
    public static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Replaced on each bind, so the handlers report the entry this cell currently shows.
         */
        private VideoShelfEntity.BasicInfoBean bean;
        private Context context;
        private int position;
        private OnItemClickListener itemClickListener;
        private ImageView book_shelf_iv_icon;
        private ImageView book_shelf_iv_select;
        private TextView book_shelf_tv_title_name;

        /**
         * Registering the handlers before the view lookups is harmless, because they read only
         * bean and position, which are set later in setData.
         */
        public MyHolder(View view, Context context) {
            super(view);
            this.context = context;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            book_shelf_iv_icon = view.findViewById(R.id.book_shelf_iv_icon);
            book_shelf_iv_select = view.findViewById(R.id.book_shelf_iv_select);
            book_shelf_tv_title_name = view.findViewById(R.id.book_shelf_tv_title_name);
        }

        public void setData(VideoShelfEntity.BasicInfoBean basicInfoBean, int position) {
            this.bean = basicInfoBean;
            this.position = position;
            // The cover address is Image_IP plus the entry's image path. The placeholder and error
            // drawables cover loading and failure.
            Glide.with(context)
                    .load(IPUtils.Image_IP + bean.getVod_img())
                    .fitCenter()
                    .error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(book_shelf_iv_icon);
            // Set in both branches on each bind, because a recycled cell may carry the previous
            // entry's state.
            if (bean.getSelected()) {
                book_shelf_iv_select.setImageResource(R.drawable.buy_menber_select_selected);
            } else {
                book_shelf_iv_select.setImageResource(R.drawable.buy_member_select_normal);
            }
            // INVISIBLE keeps the marker's space, so the cell layout is the same whether or not
            // the marker shows.
            if (bean.isShowSelect()) {
                book_shelf_iv_select.setVisibility(View.VISIBLE);
            } else {
                book_shelf_iv_select.setVisibility(View.INVISIBLE);
            }
            if (bean.isShowSelect()) {
                book_shelf_iv_select.setVisibility(View.VISIBLE);
            } else {
                book_shelf_iv_select.setVisibility(View.INVISIBLE);
            }
            book_shelf_tv_title_name.setText(bean.getVod_name());
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, bean);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        }

        /**
         * A tap passes the bound entry with its position; a long press passes only the position.
         */
        public interface OnItemClickListener {
            void onItemClick(int position, VideoShelfEntity.BasicInfoBean data);

            void onItemLongClick(int position);

        }
    }

    //--------------------------LoadMore的Item的Click的回调接口-------------------------------------------

    private MyHolder.OnItemClickListener onItemLongClickListener;
    private BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener onLoadMoreItemClickListener;


}
