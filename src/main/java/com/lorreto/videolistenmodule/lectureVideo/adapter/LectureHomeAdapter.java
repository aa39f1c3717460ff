/*
 * Binds a list of expert entries to RecyclerView rows, giving each row one of four rotating
 * backgrounds and placing the portrait and name on the left for even positions and on the right
 * for odd ones. onCreateViewHolder inflates a row and wraps it in a LectureViewHolder, which looks
 * up its views once and listens for row clicks. onBindViewHolder hands the entry, context and
 * position to LectureViewHolder.setData, which fills the row and keeps the entry. A click then
 * opens LectureListActivity for the kept entry.
 */
package com.lorreto.videolistenmodule.lectureVideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureListActivity;
import com.lorreto.videolistenmodule.lectureVideo.bean.LectureHomeBean;

import java.util.List;

/**
 * 专家
 */

public class LectureHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * Entries shown in list order; when it is null, getItemCount reports zero rows instead of
     * failing.
     */
    private List<LectureHomeBean.BasicInfoBean> data;

    public LectureHomeAdapter(Context context, List<LectureHomeBean.BasicInfoBean> data){
        this.data = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lecture_home_list_2, parent, false);
        LectureViewHolder holder = new LectureViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LectureViewHolder instances.
        LectureViewHolder viewHolder = (LectureViewHolder) holder;
        // The position is passed along because setData uses it to choose both the background and
        // the side for the portrait and name.
        viewHolder.setData(data.get(position), context, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class LectureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * The four backgrounds are picked in turn by position modulo 4, so neighbouring rows never
         * share one.
         */
        int[] bgId = {R.mipmap.lecture_listitem_bg_1, R.mipmap.lecture_listitem_bg_2, R.mipmap.lecture_listitem_bg_3, R.mipmap.lecture_listitem_bg_4};
        private Context context;
        /**
         * Set on every bind so that onClick acts on the entry this row shows now, not on one shown
         * before the holder was recycled.
         */
        private LectureHomeBean.BasicInfoBean basicInfoBean;
        private TextView lectureTvNameLeft;
        private TextView lectureTvNameRight;
        TextView lectureTvDes;
        private ImageView lectureIvIconLeft;
        private ImageView lectureIvIconRight;
        private LinearLayout lecture_ll_bg;

        public LectureViewHolder(View itemView) {
            super(itemView);
            initFindView(itemView);
            itemView.setOnClickListener(this);
        }

        private void initFindView(View itemView) {
            lectureIvIconLeft = itemView.findViewById(R.id.lecture_iv_icon_left);
            lectureIvIconRight = itemView.findViewById(R.id.lecture_iv_icon_right);
            lectureTvNameLeft = itemView.findViewById(R.id.lecture_tv_name_left);
            lectureTvNameRight = itemView.findViewById(R.id.lecture_tv_name_right);
            lectureTvDes = itemView.findViewById(R.id.lecture_tv_des);
            lecture_ll_bg = itemView.findViewById(R.id.lecture_ll_bg);
        }

        /**
         * 绑定数据
         * @param basicInfoBean
         * @param context
         */
        public void setData(LectureHomeBean.BasicInfoBean basicInfoBean, Context context, int position){
            // A holder is reused for many positions, so the entry and context are overwritten on
            // each bind, and a later click uses the last bound entry.
            this.basicInfoBean = basicInfoBean;
            this.context = context;
            lectureTvDes.setText(basicInfoBean.getMaster_title());

            //根据循环到的位置设置图片，防止连续出现相同的图片
            lecture_ll_bg.setBackgroundResource(bgId[position % (bgId.length)]);

            // For example, position 6 gets background 6 % 4 = 2, the third one, and since 6 is
            // even the left views show. Both sides are set on every bind because a recycled holder
            // may still show the other side from its last position.
            if (position%2 == 0){
                lectureTvNameRight.setVisibility(View.GONE);
                lectureIvIconRight.setVisibility(View.GONE);
                lectureTvNameLeft.setVisibility(View.VISIBLE);
                lectureIvIconLeft.setVisibility(View.VISIBLE);
                // Glide shows the loading image until the portrait arrives, the error image if
                // loading fails, and crops the picture to fill the view.
                Glide.with(context)
                        .load(basicInfoBean.getMaster_img())
                        .error(R.drawable.glide_error_vertical)
                        .centerCrop()
                        .placeholder(R.mipmap.glide_loding_vertical)
                        .crossFade()
                        .into(lectureIvIconLeft);
                lectureTvNameLeft.setText(basicInfoBean.getMaster_name());
            } else {
                lectureTvNameLeft.setVisibility(View.GONE);
                lectureIvIconLeft.setVisibility(View.GONE);
                lectureTvNameRight.setVisibility(View.VISIBLE);
                lectureIvIconRight.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(basicInfoBean.getMaster_img())
                        .error(R.drawable.glide_error_vertical)
                        .centerCrop()
                        .placeholder(R.mipmap.glide_loding_vertical)
                        .crossFade()
                        .into(lectureIvIconRight);
                lectureTvNameRight.setText(basicInfoBean.getMaster_name());
            }

        }

        @Override
        public void onClick(View v) {

           // Opens the lecture list for the tapped expert, passing the entry id under the
           // "masterId" key.
           Intent intent = new Intent(context, LectureListActivity.class);
            intent.putExtra("masterId", basicInfoBean.getId());
            context.startActivity(intent);
        }
    }

}
