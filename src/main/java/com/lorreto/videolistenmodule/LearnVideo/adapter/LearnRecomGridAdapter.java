/*
 * Adapter that shows recommended courses (RangeListBean items) as grid cells with an image and a
 * title, and opens the matching detail screen when a cell is tapped. Each inflated cell owns a
 * LearnViewHolder that is also its click listener. setData stores the current bean in the holder,
 * so a click always acts on the item last bound to that cell, even after recycling. The context
 * passed in decides the navigation: the check is on the concrete Activity class, so this adapter
 * must be built with an Activity context for clicks to do anything.
 */
package com.lorreto.videolistenmodule.LearnVideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnDetailRecomBean;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnDetailRecomBean.RangeListBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureDetailActivity;

import java.util.List;

public class LearnRecomGridAdapter extends BaseAdapter {
    private List<LearnDetailRecomBean.RangeListBean> data;
    private Context context;

    public LearnRecomGridAdapter(Context context, List<LearnDetailRecomBean.RangeListBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be created before data arrives. getView
        // still calls data.get, so it is only reached when the list is non-null.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position index rather than the bean; callers that need the bean must
        // read it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LearnViewHolder learnViewHolder = null;
        if (convertView == null) {
            // The view is inflated with the parent for layout params but not attached (false), as
            // an adapter requires.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rearn_recom_list, parent,false);
            learnViewHolder = new LearnViewHolder(convertView);
            convertView.setTag(learnViewHolder);
        } else {
            learnViewHolder = (LearnViewHolder) convertView.getTag();
        }

        learnViewHolder.setData(data.get(position));

        return convertView;
    }

    /**
     * The holder registers itself as the click listener on the whole cell view in its constructor.
     * The listener is set once per inflated view, and the bean it reads is swapped by setData.
     */
    public class LearnViewHolder implements View.OnClickListener {
        ImageView learnIvIcon;
        TextView learnTvTitle;
        TextView learnTvDes;
        private RangeListBean bean;

        public LearnViewHolder(View itemView) {
            itemView.setOnClickListener(this);
            initFindView(itemView);
        }

        private void initFindView(View itemView) {
            learnIvIcon = (ImageView) itemView.findViewById(R.id.learn_iv_icon);
            learnTvTitle = (TextView) itemView.findViewById(R.id.learn_tv_title);
            learnTvDes = (TextView) itemView.findViewById(R.id.learn_tv_des);
        }

        public void setData(RangeListBean rangeListBean) {
            bean = rangeListBean;
            // Glide shows the placeholder while loading and the error drawable if vod_img fails or
            // is null. Cropping is centred, and the image fades in when it loads.
            Glide.with(context)
                    .load(rangeListBean.getVod_img())
                    .error(R.drawable.glide_error_vertical)
                    .centerCrop()
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(learnIvIcon);
            learnTvTitle.setText(rangeListBean.getVod_name());
        }

        @Override
        public void onClick(View v) {
            // No bean means the cell was never bound, so the click is ignored.
            if (bean != null) {
                RouterService router = new Router(context).create(RouterService.class);
                // Inside LearnDetailsActivity the router opens learn details with the id and
                // image. Inside LectureDetailActivity a new LectureDetailActivity is started with
                // only the "vodId" extra. Any other context creates a router but navigates
                // nowhere.
                if (context instanceof LearnDetailsActivity) {
                    router.startLearnDetailsActivity(bean.getVod_id(), bean.getVod_img());
                } else if (context instanceof LectureDetailActivity) {
                    Intent intent = new Intent(context, LectureDetailActivity.class);
                    intent.putExtra("vodId", bean.getVod_id());
                    context.startActivity(intent);
                }

            }
        }
    }
}
