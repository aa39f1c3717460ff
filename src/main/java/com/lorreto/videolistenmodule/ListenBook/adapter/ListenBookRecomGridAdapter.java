/*
 * Shows recommended listen-book entries in a grid, one cell per RangeListBean. getView reuses
 * recycled cells through a LearnViewHolder kept in the view's tag. Each holder keeps the bean it
 * last displayed, so a tap on the cell routes to the listen-book details screen for that entry.
 */
package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookDetailsActivity;
import com.lorreto.videolistenmodule.ListenBook.bean.ListenBookRecomBean;
import com.lorreto.videolistenmodule.R;

import java.util.List;

public class ListenBookRecomGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and not copied, so each redraw shows what the passed list holds at that
     * time; a null list counts as zero cells.
     */
    private List<ListenBookRecomBean.RangeListBean> data;

    public ListenBookRecomGridAdapter(ListenBookDetailsActivity context, List<ListenBookRecomBean.RangeListBean> range_list) {
        this.context = context;
        this.data = range_list;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the bean; getView reaches the entry through
        // data.get(position) instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LearnViewHolder learnViewHolder = null;
        if (view == null) {
            // A cell is inflated only when no recycled view is offered, and the holder is stored
            // as its tag so reuse skips the findViewById lookups.
            view = LayoutInflater.from(context).inflate(R.layout.item_rearn_recom_list, null, false);
            learnViewHolder = new LearnViewHolder(view);
            view.setTag(learnViewHolder);
        } else {
            learnViewHolder = (LearnViewHolder) view.getTag();
        }
        learnViewHolder.setData(data.get(position));
        return view;
    }

    public class LearnViewHolder implements View.OnClickListener {
        ImageView learnIvIcon;
        TextView learnTvTitle;
        TextView learnTvDes;

        /**
         * Replaced on every bind, so a recycled cell's click uses the entry it currently shows; it
         * is null only before the first setData.
         */
        private ListenBookRecomBean.RangeListBean bean;

        public LearnViewHolder(View itemView) {
            learnIvIcon = itemView.findViewById(R.id.learn_iv_icon);
            learnTvTitle = itemView.findViewById(R.id.learn_tv_title);
            learnTvDes = itemView.findViewById(R.id.learn_tv_des);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (bean != null) {
                // The null check covers a tap before any bind; the router builds the RouterService
                // proxy, which gets the id, name and cover image.
                Router router = new Router(context);
                RouterService mService = router.create(RouterService.class);
                mService.startListenBookDetailsActivity(bean.getListen_id(), bean.getListen_name(), bean.getLis_img());
            }
        }

        public void setData(ListenBookRecomBean.RangeListBean rangeListBean) {
            this.bean = rangeListBean;
            // The placeholder shows while loading and the error drawable if the cover fails; only
            // the title text is set here.
            Glide.with(context).load(rangeListBean.getLis_img()).fitCenter().error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical).into(learnIvIcon);
            learnTvTitle.setText(rangeListBean.getListen_name());
        }
    }
}
