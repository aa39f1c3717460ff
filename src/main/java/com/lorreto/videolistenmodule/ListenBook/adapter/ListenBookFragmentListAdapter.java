/*
 * Lists books for one tab page: each row loads a cover image with Glide and shows the book name.
 * Tapping a row asks the Router-built RouterService to open the detail screen, passing that book's
 * con_id, con_name and lis_img. All rows use one view type and one holder class.
 */
package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnListBean;
import com.lorreto.videolistenmodule.R;

import java.util.List;

public class ListenBookFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is referenced, not copied; a null list yields zero rows.
     */
    private List<LearnListBean.BasicInfoBean> data;

    public ListenBookFragmentListAdapter(Context context, List<LearnListBean.BasicInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listenbook_list, parent, false);
        LearnViewHolder holder = new LearnViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearnViewHolder viewHolder = (LearnViewHolder) holder;
        // There is no range check; the position always comes from RecyclerView within
        // getItemCount.
        viewHolder.setData(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {


        // Returns the default single type, which the cast in onBindViewHolder relies on: every
        // holder is a LearnViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Non-static so that it can reach the adapter's context for Glide and the Router.
     */
    public class LearnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView learnIvIcon;
        TextView learnTvTitle;
        TextView learnTvAuthor;
        private LearnListBean.BasicInfoBean bean;
        public LearnViewHolder(View itemView) {
            super(itemView);
            learnIvIcon = (ImageView) itemView.findViewById(R.id.learn_iv_icon);
            learnTvTitle = (TextView) itemView.findViewById(R.id.learn_tv_title);
            learnTvAuthor = (TextView) itemView.findViewById(R.id.learn_tv_author);
            itemView.setOnClickListener(this);
        }
        public void setData(LearnListBean.BasicInfoBean basicInfoBean) {
            this.bean = basicInfoBean;
            // Shows the placeholder while loading and the error drawable on failure. The image is
            // scaled with fitCenter and cross-faded in. Glide replaces any earlier request on this
            // recycled ImageView.
            Glide.with(context).load(basicInfoBean.getLis_img()).fitCenter().error(R.drawable.glide_error_vertical).placeholder(R.mipmap.glide_loding_vertical).crossFade().into(learnIvIcon);
            learnTvTitle.setText(basicInfoBean.getCon_name());
        }
        @Override
        public void onClick(View view) {
            // bean stays null until the first setData, so a tap before binding does nothing.
            if (bean != null) {
                // Each tap builds a fresh Router on the adapter's context and opens the detail
                // screen for the bound book.
                Router router = new Router(context);
                RouterService tarFragmentService = (RouterService)router.create(RouterService.class);
                tarFragmentService.startListenBookDetailsActivity(bean.getCon_id(), bean.getCon_name(), bean.getLis_img());
            }
        }
    }
}
