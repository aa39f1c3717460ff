/*
 * Binds a list of FirstDetailEntitiry banners as full-width images whose height is half the screen
 * width. Each row inflates item_recyclerviewcontent and loads getMobile_image from PIC_IP through
 * GlideClientManager. It then resizes both the image and its background to the computed size. A
 * tap reports the row position to OnItemClickListener. The stored Context is cast to MainActivity
 * to read the display width.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.MainActivity;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<FirstDetailEntitiry> datas;
    private LayoutInflater inflater;
    private Map<String, String> map;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ContentAdapter(Context mContext, ArrayList<FirstDetailEntitiry> datas) {
        this.mContext = mContext;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
        map = new HashMap<>();
        map.put("精品图书推荐", "Boutique Book Recommendation");
        map.put("中小学生必读", "Students Must Read");
        map.put("大师讲座", "Masters Lecture");
        map.put("专业入口", "Professinal Entrance");
        map.put("国学推荐", "Chinese Culture Recommendation");
        map.put("大众阅读", "Mass Reading");
        map.put("有声绘本", "Picture Book With Sound");
        map.put("听书馆", "Audiobook");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root's layout_ attributes are dropped; the image and background
        // get their sizes in onBindViewHolder instead.
        View view = inflater.inflate(R.layout.item_recyclerviewcontent, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        FirstDetailEntitiry firstDetailEntitiry = datas.get(position);
        // Each bind starts a new load for the recycled ImageView, replacing whatever the holder
        // showed for its previous row.
        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP +firstDetailEntitiry.getMobile_image(), viewHolder.img);
        Log.v("TTTTTTT", ConstantUtils.PIC_IP + firstDetailEntitiry.getMobile_image());
        // mContext must be a MainActivity, or this cast throws. The width is read again on every
        // bind, so a new display width shows up once rows are rebound.
        int width = ((MainActivity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Height is width / 2 in integer pixels: a 1080-pixel-wide display gives 1080 by 540 for
        // both img and background, and an odd 1081 also gives 540.
        viewHolder.img.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 2));
        viewHolder.background.setLayoutParams(new RelativeLayout.LayoutParams(width, width / 2));
        // FIT_XY stretches the picture to fill the 2:1 box whatever its own aspect ratio.
        viewHolder.img.setScaleType(ImageView.ScaleType.FIT_XY);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Only the index is reported, not the view, and it is the position captured at
                    // this bind.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView img;
        private TextView chinese;
        private TextView english;
        private LinearLayout background;

        public MyViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.img);
            background = (LinearLayout) view.findViewById(R.id.background);
            chinese = (TextView) view.findViewById(R.id.chinese);
            english = (TextView) view.findViewById(R.id.english);
            itemView = view;
        }
    }
}
