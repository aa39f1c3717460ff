/*
 * RecyclerView adapter for a grid or row of culture topics. Each bind puts a name and a
 * Glide-loaded cover into a cached holder. A tap passes both the position and the row's root view
 * to an optional listener. A null list counts as empty.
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
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;

/**
 * 国学推荐的专题：封面和名称
 */
public class ChineseCultureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * While null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<FirstDetailEntitiry> data;
    private LayoutInflater inflater;

    /**
     * Unlike several sibling adapters, the context comes first here.
     */
    public ChineseCultureAdapter(Context mContext, ArrayList<FirstDetailEntitiry> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row itself.
        return new MyViewHolder(inflater.inflate(R.layout.item_chineseculturebook, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder; adding another
        // view type would need a check here.
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        FirstDetailEntitiry entity = data.get(position);
        viewHolder.name.setText(entity.getCon_name());
        // PIC_IP is put in front of the relative cover path.
        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + entity.getCoverurl(), viewHolder.img);
        // Each bind installs a fresh listener for this row's position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The row's root view is passed along with its position.
                    onItemClickListener.onItemClick(position, viewHolder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * It is an inner, non-static class, so each holder keeps a reference to its adapter.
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
