/*
 * RecyclerView adapter for the second-level category list on the right. Each bind writes a
 * category name into the row and installs a click listener that reports the position. There is no
 * holder class, so views are looked up on every bind.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstBaseEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 从首页进图书时右边的二级分类
 */
public class FirstBookSecondTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;
    private ArrayList<FirstBaseEntitiry> data;
    private LayoutInflater inflater;

    public FirstBookSecondTypeAdapter(Context mContext, ArrayList<FirstBaseEntitiry> data) {
        // Kept by reference, not copied.
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the row.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_tushutypedetail, parent, false)) {
        };
    }

    /**
     * findViewById runs on each bind because the bare holder caches no views.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv)).setText(data.get(position).getName());
        // Replaces any listener left from the row's previous binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Only the index is reported; the caller resolves it against its own list.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
