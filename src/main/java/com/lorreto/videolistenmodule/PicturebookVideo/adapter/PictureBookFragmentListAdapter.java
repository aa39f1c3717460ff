/*
 * Fills a grid of picture-book cards and opens a fullscreen player when one is tapped. The
 * constructor keeps the caller's list itself. onBindViewHolder passes each item and its index to a
 * LearnViewHolder, which loads the cover with Glide and shows the name. A tap gathers every item's
 * name and hd stream address, in list order, and starts a fullscreen player list at the tapped
 * index.
 */
package com.lorreto.videolistenmodule.PicturebookVideo.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.videolistenmodule.PicturebookVideo.bean.PictureBookListBean;
import com.lorreto.videolistenmodule.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class PictureBookFragmentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PictureBookListBean.BasicInfoBean> data;

    public PictureBookFragmentListAdapter(Context context, List<PictureBookListBean.BasicInfoBean> basic_info) {
        this.context=context;
        // The list is held by reference, not copied, so the fragment's later clear and addAll on
        // it change what getItemCount and onClick see.
        data = basic_info;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view itself; attaching it here
        // as well would fail.
        View view = LayoutInflater.from(context).inflate(R.layout.item_picturebook_list, parent, false);
        LearnViewHolder holder = new LearnViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LearnViewHolder) holder).setData(data.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return data == null ? 0 : data.size();
    }

    public class LearnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PictureBookListBean.BasicInfoBean bean;
        ImageView learnIvIcon;
        TextView learnTvTitle;
        TextView learnTvAuthor;
        /**
         * Index of the last bound item, used as the starting entry of the fullscreen playlist.
         */
        private int position;

        public LearnViewHolder(View itemView) {
            super(itemView);
            // The listener is set once per holder; onClick reads whatever position the most recent
            // setData stored.
            itemView.setOnClickListener(this);
            initFindView(itemView);
        }

        private void initFindView(View itemView) {
            learnIvIcon = ((ImageView) itemView.findViewById(R.id.learn_iv_icon));
            learnTvTitle = ((TextView) itemView.findViewById(R.id.learn_tv_title));
            learnTvAuthor= (TextView) itemView.findViewById(R.id.learn_tv_author);
        }

        public void setData(PictureBookListBean.BasicInfoBean basicInfoBean, int position) {
            this.position = position;
            this.bean = basicInfoBean;
            // Glide shows the placeholder while the cover loads and the error image if loading
            // fails.
            Glide.with(context)
                    .load(basicInfoBean.getPic_img())
                    .fitCenter()
                    .error(R.drawable.glide_error_vertical)
                    .placeholder(R.mipmap.glide_loding_vertical)
                    .crossFade()
                    .into(learnIvIcon);
            learnTvTitle.setText(basicInfoBean.getPicbook_name());
        }

        @Override
        public void onClick(View v) {
            // Builds two parallel lists, so index i of url and name describe the same item. With
            // three items, tapping the second passes position 1 and playback starts at the second
            // address.
            List<String> url = new ArrayList<>();
            List<String> name = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                name.add(data.get(i).getPicbook_name());
                url.add(data.get(i).getRtsp_hd());
            }
            // This is a static field, so the sensor-landscape setting also applies to every later
            // fullscreen launch.
            JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            CustomVideoPlayer.startWindowFullscreenList(context, CustomVideoPlayer.class, url, name, position);
        }
    }
}
