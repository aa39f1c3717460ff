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
import com.lorreto.ibookapp.BookShelf.entity.ListenShelfEntity;
import com.lorreto.ibookapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a RecyclerView with one row per ListenShelfEntity entry, plus a trailing load-more footer,
 * so the count is the list size plus one. The view type decides whether onCreateViewHolder builds
 * a BooKShelfLoadMoreHolder or a MyHolder, and only MyHolder rows are bound to data. The item and
 * footer listeners are copied into each holder when it is created, so setting them after the first
 * layout does not reach existing holders.
 */
public class ListenListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ids from getItemViewType. Any type other than 1 is built as a normal row.
     */
    private final int LOADMORETYPE = 1;// 加载更多
    private final int NORMALTYPE = 2;// 正常Item的type

    private Context context;
    private List<ListenShelfEntity.BasicInfoBean> data;

    /**
     * Stores the caller's list reference, so later changes to it appear once the adapter is
     * notified.
     */
    public ListenListAdapter(Context context, ArrayList<ListenShelfEntity.BasicInfoBean> data) {
        this.context = context;
        this.data = data;
    }
    public void setOnLoadMoreItemClickListener(BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener onLoadMoreItemClickListener) {
        this.onLoadMoreItemClickListener = onLoadMoreItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The listener fields are read at creation time only, never at bind time.
        if (viewType == LOADMORETYPE) {
            BooKShelfLoadMoreHolder booKShelfLoadMoreHolder = new BooKShelfLoadMoreHolder(context);
            holder = booKShelfLoadMoreHolder;
            booKShelfLoadMoreHolder.setOnLoadMoreItemClickListener(onLoadMoreItemClickListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.listenshelf_fragment_list_item, parent, false);
            MyHolder myHolder = new MyHolder(view, context);
            // One listener serves both taps and long presses of the row.
            myHolder.itemClickListener = onItemLongClickListener;
            holder = myHolder;
        }

        return holder;
    }

    public void setOnItemLongClickListener(ListenListAdapter.MyHolder.OnItemClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are skipped. Row positions are always below data.size(), so data.get
        // stays in range.
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).setData(data.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries give 6 items, with the footer at position 5. A null list gives just
        // the footer.
        return data == null ? 1 : data.size() + 1;
    }
    @Override
    public int getItemViewType(int position) {
        // Any position at or past the list end, or any position when the list is null, is the
        // footer.
        if (data != null && position < data.size()) {
            //表示是Item
            return NORMALTYPE;
        }
        return LOADMORETYPE;
    }

    //--------------------------LoadMore的Item的Click的回调接口-------------------------------------------
    private MyHolder.OnItemClickListener onItemLongClickListener;
    private BooKShelfLoadMoreHolder.OnLoadMoreItemClickListener onLoadMoreItemClickListener;



    //自定义Holder
    public static class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Overwritten on each bind, so clicks report the entry currently shown in this row.
         */
        private ListenShelfEntity.BasicInfoBean bean;
        private Context context;
        private int position;
        private OnItemClickListener itemClickListener;
        private TextView book_shelf_tv_title_name;
        private ImageView book_shelf_iv_icon;
        private ImageView book_shelf_iv_select;

        public MyHolder(View view, Context context) {
            super(view);
            this.context = context;
            book_shelf_tv_title_name = view.findViewById(R.id.book_shelf_tv_title_name);
            book_shelf_iv_icon = view.findViewById(R.id.book_shelf_iv_icon);
            book_shelf_iv_select = view.findViewById(R.id.book_shelf_iv_select);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        /**
         * Loads the cover from Image_IP plus the entry's image path, with a placeholder while
         * loading and an error drawable on failure.
         */
        public void setData(ListenShelfEntity.BasicInfoBean basicInfoBean, int position) {
            this.bean = basicInfoBean;
            this.position = position;
            Glide.with(context)
                    .load(IPUtils.Image_IP + bean.getLis_img())
                    .fitCenter()
                    .error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(book_shelf_iv_icon);
            // Both state branches set an icon, so a recycled row never keeps the previous entry's
            // marker.
            if (bean.getSelected()) {
                book_shelf_iv_select.setImageResource(R.drawable.buy_menber_select_selected);
            } else {
                book_shelf_iv_select.setImageResource(R.drawable.buy_member_select_normal);
            }
            // INVISIBLE rather than GONE keeps the marker's space in the row.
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
            book_shelf_tv_title_name.setText(bean.getListen_name());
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
            // Consuming the long press stops a normal click from also firing.
            return true;
        }

        /**
         * A tap receives the bound entry and its position; a long press receives only the
         * position.
         */
        public interface OnItemClickListener {
            void onItemClick(int position, ListenShelfEntity.BasicInfoBean data);

            void onItemLongClick(int position);

        }
    }
}
