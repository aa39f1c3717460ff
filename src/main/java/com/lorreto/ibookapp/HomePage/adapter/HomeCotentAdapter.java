/*
 * RecyclerView adapter for recommended content. Each row shows an image, a name and an optional
 * author, and a tap is routed by con_type to a book, learning-item or listening-book detail
 * screen, or to fullscreen video. onCreateViewHolder inflates each row, caches its views and
 * records the name's layout gravity. onBindViewHolder fills the row from the list held by
 * reference and sets its click listener.
 */
package com.lorreto.ibookapp.HomePage.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.HomePage.entity.RecommendedContentEntity;
import com.lorreto.ibookapp.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页内容填充
 */
public class HomeCotentAdapter extends RecyclerView.Adapter<HomeCotentAdapter.ViewHolder>{

    private List<RecommendedContentEntity> recommendedContentEntities;
    private LayoutInflater mInflater;
    private Context context;
    public HomeCotentAdapter(Context context,List<RecommendedContentEntity> recommendedContentEntities) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.recommendedContentEntities = recommendedContentEntities;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return recommendedContentEntities == null ? 0 : recommendedContentEntities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final View view = mInflater.inflate(R.layout.recommended_rc_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.recommended_ll = (LinearLayout) view.findViewById(R.id.recommended_ll);
        viewHolder.recommended_rc_img = (ImageView) view.findViewById(R.id.recommended_rc_img);
        viewHolder.recommended_rc_name = (TextView) view.findViewById(R.id.recommended_rc_name);
        // Saves the gravity from the layout so binding can restore it after a recycled holder was
        // centred for a short name.
        viewHolder.recommended_rc_name_gravity = viewHolder.recommended_rc_name.getGravity();
        viewHolder.recommended_rc_author = (TextView) view.findViewById(R.id.recommended_rc_author);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        //填充
        GlideClientManager.getInstance().intoImage(IPUtils.Image_IP+recommendedContentEntities.get(position).getCon_image(),viewHolder.recommended_rc_img);
        // Names under 6 characters are centred: a 2-character name is centred, while a
        // 10-character name gets the saved layout gravity back.
        if(recommendedContentEntities.get(position).getCon_name().length()<6){
            viewHolder.recommended_rc_name.setGravity(Gravity.CENTER);
        }else{
            viewHolder.recommended_rc_name.setGravity(viewHolder.recommended_rc_name_gravity);
        }
        viewHolder.recommended_rc_name.setText(recommendedContentEntities.get(position).getCon_name());
        // The author line appears with the "作者:" prefix only when the author is non-empty;
        // otherwise it is GONE, so it takes no space.
        if(!TextUtils.isEmpty(recommendedContentEntities.get(position).getBook_author())){
            viewHolder.recommended_rc_author.setVisibility(View.VISIBLE);
            viewHolder.recommended_rc_author.setText("作者:"+recommendedContentEntities.get(position).getBook_author());
        }else{
            viewHolder.recommended_rc_author.setVisibility(View.GONE);
        }

        //点击
        viewHolder.recommended_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Router is built per click from the adapter's context and creates the
                // RouterService used for navigation.
                Router router = new Router(context);
                RouterService router2Service = router.create(RouterService.class);
                // Types "1" and "5", and any type not listed, do nothing on tap.
                switch (recommendedContentEntities.get(position).getCon_type()){
                    case "0":  //电子书
                        // Books are opened with target_right as their first argument, while types
                        // "2" and "3" use con_id instead.
                        router2Service.startBookDetailsActivity(recommendedContentEntities.get(position).getTarget_right(), recommendedContentEntities.get(position).getCon_image());
                        break;
                    case "1":
                        break;
                    case "2":  //学习用品
                        router2Service.startLearnDetailsActivity(Integer.toString(recommendedContentEntities.get(position).getCon_id()), recommendedContentEntities.get(position).getCon_image());
                        break;
                    case "3":  //听书
                        router2Service.startListenBookDetailsActivity(Integer.toString(recommendedContentEntities.get(position).getCon_id()),recommendedContentEntities.get(position).getCon_name(), recommendedContentEntities.get(position).getCon_image());
                        break;
                    case "4":  //点播视频
                        // Video opens fullscreen with single-item URL and name lists, starting at
                        // index 0.
                        List<String> url = new ArrayList<>();
                        url.add(recommendedContentEntities.get(position).getTarget_right());
                        List<String> name =new ArrayList<>();
                        name.add(recommendedContentEntities.get(position).getCon_name());
                        // FULLSCREEN_ORIENTATION is static, so this sensor-landscape setting also
                        // applies to later fullscreen players.
                        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        CustomVideoPlayer.startWindowFullscreenList(context, CustomVideoPlayer.class, url,name, 0);
                        break;
                    case "5":
                        break;
                }
            }
        });

    }
    /**
     * Fields are filled once, in onCreateViewHolder, and reused for every rebinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout recommended_ll;
        ImageView recommended_rc_img;
        TextView recommended_rc_name,recommended_rc_author;
        int recommended_rc_name_gravity;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }
}
