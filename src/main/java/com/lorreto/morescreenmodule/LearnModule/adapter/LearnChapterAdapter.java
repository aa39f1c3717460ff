/*
 * RecyclerView adapter for a course's chapter row. Each bind sets the chapter name, then picks the
 * row icon and text colour from one outside index (the chapter now playing) and the chapter's
 * charge flag. A tap reports the position and the row view to an optional listener, and the host
 * decides whether to move the selection.
 */
package com.lorreto.morescreenmodule.LearnModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.morescreenmodule.LearnModule.entitiry.LearnDetailEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 课程的章节（横排）：免费的带免费标记，正在播的带播放标记并标红
 */
public class LearnChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<LearnDetailEntitiry> data;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is marked until a selection is set.
     */
    private int selectPosition = -1;

    public LearnChapterAdapter(Context mContext, ArrayList<LearnDetailEntitiry> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the index; rows redraw after the caller notifies the adapter.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is used, and no views are cached.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_learnchapter, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LearnDetailEntitiry entity = data.get(position);
        TextView details = (TextView) holder.itemView.findViewById(R.id.details);
        ImageView img = (ImageView) holder.itemView.findViewById(R.id.img);
        details.setText(entity.getChapter_name());
        // The selected row shows the play icon whatever its charge flag is.
        if (selectPosition == position) {
            img.setImageResource(R.mipmap.selectplay);
        } else {
            // A flag of "0" shows the free icon; any other value, null included, passes 0, which
            // leaves the icon empty so a recycled row drops an old icon.
            img.setImageResource("0".equals(entity.getIs_charged()) ? R.mipmap.free : 0);
        }
        // Colour is set for both states, so recycled rows never keep the highlight.
        details.setTextColor(mContext.getResources().getColor(selectPosition == position ? R.color.textlightcolor : R.color.textcolor));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position comes from this bind together with the row's root view.
                    onItemClickListener.onItemClick(position, holder.itemView);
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
        void onItemClick(int position, View view);
    }
}
