/*
 * Binds lecture video entries to RecyclerView rows, each showing a cover image and a name, and
 * opens the detail screen when a row is tapped. onCreateViewHolder inflates a row into a
 * LectureViewHolder that looks up its views and registers itself as the row's click listener.
 * onBindViewHolder passes the entry for that position to setData, which loads the image, sets the
 * text and keeps the entry. onClick starts LectureDetailActivity with the kept entry's id and
 * image address.
 */
package com.lorreto.videolistenmodule.lectureVideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureDetailActivity;
import com.lorreto.videolistenmodule.lectureVideo.bean.LectureListBean;

import java.util.List;

public class LectureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Entries in display order; a null list counts as empty in getItemCount.
     */
    private List<LectureListBean.BasicInfoBean> data;

    public LectureListAdapter(Context context, List<LectureListBean.BasicInfoBean> datas){
        data = datas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lecture_list, parent, false);
        LectureViewHolder holder = new LectureViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LectureViewHolder viewHolder = (LectureViewHolder) holder;
        // The cast holds because onCreateViewHolder only creates LectureViewHolder, so every
        // holder has setData.
        viewHolder.setData(data.get(position), context);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class LectureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context context;
        private LectureListBean.BasicInfoBean basicInfoBean;
        ImageView lectureListIvIcon;
        TextView lectureListTvDes;

        public LectureViewHolder(View itemView) {
            super(itemView);
            initFindView(itemView);
            itemView.setOnClickListener(this);
        }

        private void initFindView(View itemView) {
            lectureListIvIcon = itemView.findViewById(R.id.lecture_list_iv_icon);
            lectureListTvDes = itemView.findViewById(R.id.lecture_list_tv_des);
        }

        /**
         * 绑定数据
         * @param basicInfoBean
         * @param context
         */
        public void setData(LectureListBean.BasicInfoBean basicInfoBean, Context context){
            // Stored because onClick reads them later; rebinding a recycled holder replaces them,
            // so a tap always uses the row's current entry.
            this.basicInfoBean = basicInfoBean;
            this.context = context;
            // fitCenter scales the cover so it fits whole inside the view, with the loading image
            // shown meanwhile and the error image shown on failure.
            Glide.with(this.context)
                        .load(this.basicInfoBean.getVod_img())
                        .fitCenter()
                        .error(R.drawable.glide_error_vertical)
                        .placeholder(R.mipmap.glide_loding_vertical)
                        .crossFade()
                        .into(lectureListIvIcon);
            lectureListTvDes.setText(this.basicInfoBean.getVod_name());
        }

        @Override
        public void onClick(View v) {

            // The detail screen gets the video id under "vodId" and the cover address under
            // "image_url".
            Intent intent = new Intent(context, LectureDetailActivity.class);
            intent.putExtra("vodId", basicInfoBean.getVod_id());
            intent.putExtra("image_url", basicInfoBean.getVod_img());
            context.startActivity(intent);
        }
    }

}
