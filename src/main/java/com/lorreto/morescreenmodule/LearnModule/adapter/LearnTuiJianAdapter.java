/*
 * RecyclerView adapter for course recommendations. It reuses the listening recommendation row
 * layout, and each bind writes the course name and loads its Glide image into it. There is no
 * holder class, so both views are looked up on every bind. A tap passes the position and row view
 * to an optional listener.
 */
package com.lorreto.morescreenmodule.LearnModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnRecomEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;

/**
 * 课程详情的推荐：封面和名称
 */
public class LearnTuiJianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;
    private ArrayList<LearnRecomEntitiry> data;
    private LayoutInflater inflater;

    public LearnTuiJianAdapter(Context mContext, ArrayList<LearnRecomEntitiry> data) {
        // Only the inflater is kept from the context.
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass, since ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_morescreentuijian, parent, false)) {
        };
    }

    /**
     * Both views are found with findViewById on every bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LearnRecomEntitiry entity = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(entity.getVod_name());
        // PIC_IP is put in front of the relative image path.
        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + entity.getCon_image(), (ImageView) holder.itemView.findViewById(R.id.img));
        // The listener from the row's previous binding is replaced.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
