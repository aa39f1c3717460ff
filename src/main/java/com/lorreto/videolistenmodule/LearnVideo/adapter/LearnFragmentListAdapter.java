/*
 * Renders a list of basic info entries as rows with a cover image and title, and opens the details
 * page for a tapped row. The holder is an inner class so it can use the adapter's context both for
 * Glide image loading and for building the router. Each bind stores the entry in the holder. A
 * click then routes that entry's vod id and image to startLearnDetailsActivity.
 */
package com.lorreto.videolistenmodule.LearnVideo.adapter;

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

public class LearnFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LearnListBean.BasicInfoBean> data;

    public LearnFragmentListAdapter(Context context, List<LearnListBean.BasicInfoBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        View view = LayoutInflater.from(context).inflate(R.layout.item_leran_list, parent, false);
        LearnViewHolder holder = new LearnViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //在Adapter中实现绑定
        LearnViewHolder learnHolder = (LearnViewHolder) holder;
        learnHolder.setData(data.get(position));

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Not static, since setData and onClick read the outer adapter's context.
     */
    public class LearnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView learnIvIcon;//图片
        TextView learnTvTitle;//标题
        TextView learnTvAuthor;//作者

        private LearnListBean.BasicInfoBean bean;

        public LearnViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            initFindView(itemView);

        }

        private void initFindView(View itemView) {
            learnIvIcon = (ImageView) itemView.findViewById(R.id.learn_iv_icon);
            learnTvTitle = (TextView) itemView.findViewById(R.id.learn_tv_title);
            learnTvAuthor = (TextView) itemView.findViewById(R.id.learn_tv_author);
        }

        //通过setData（）加载每一项的数据
        public void setData(LearnListBean.BasicInfoBean basicInfoBean) {
            this.bean = basicInfoBean;
            // Glide shows the placeholder while loading and the error drawable if the load fails,
            // fitting the image inside the view with a cross-fade.
            Glide.with(context)
                    .load(basicInfoBean.getVod_img())
                    .error(R.drawable.glide_error_vertical)
                    .fitCenter()
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(learnIvIcon);
            learnTvTitle.setText(basicInfoBean.getVod_name());
        }

        @Override
        public void onClick(View view) {
            // bean is null until the first bind, so a tap before that does nothing.
            if (bean != null) {
                RouterService routerService = new Router(context).create(RouterService.class);
                // A new Router is built on each click from the adapter's context.
                routerService.startLearnDetailsActivity(bean.getVod_id(), bean.getVod_img());
            }
        }
    }

}
