/*
 * RecyclerView adapter for listening recommendations. Each bind fills a cached holder with the
 * listen name and a Glide-loaded image. A tap reports the position to an optional listener. The
 * row layout is the same one LearnTuiJianAdapter inflates, so both lists share the look of a row.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstRecomEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;

/**
 * 听书详情的推荐：封面和书名
 */
public class ListenTuiJianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * While null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Shared with the caller, not copied.
     */
    private ArrayList<FirstRecomEntitiry> data;
    private LayoutInflater inflater;

    /**
     * The list comes before the context here, the reverse of the culture and learning adapters.
     */
    public ListenTuiJianAdapter(ArrayList<FirstRecomEntitiry> data, Context mContext) {
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView adds the row itself.
        return new MyViewHolder(inflater.inflate(R.layout.item_morescreentuijian, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        FirstRecomEntitiry entity = data.get(position);
        viewHolder.name.setText(entity.getListen_name());
        // The image path is relative and is prefixed with PIC_IP.
        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + entity.getImage(), viewHolder.img);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at this bind.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the name and image views so they are found once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView img;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            img = (ImageView) view.findViewById(R.id.img);
        }
    }
}
