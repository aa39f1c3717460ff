/*
 * Shows a list of category labels, one per FirstDetailEntitiry name, with one label highlighted as
 * selected. selectPosition drives the highlight at bind time. A tap only reports the position and
 * view to OnItemClickListener, and the caller decides whether to call setSelectPosition and
 * refresh.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

public class ListenTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<FirstDetailEntitiry> data;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first label is highlighted before any choice is made.
     */
    private int selectPosition = 0;

    public ListenTypeAdapter(Context mContext, ArrayList<FirstDetailEntitiry> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index; rows change their look when next bound, for example after
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_learntype, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        FirstDetailEntitiry firstDetailEntitiry = data.get(position);
        viewHolder.tv.setText(firstDetailEntitiry.getName());
        // Each branch sets both text colour and background so a recycled holder never keeps
        // another row's state: red on shape_learnselect when selected, textcolor on
        // shape_learnunselect otherwise.
        if (selectPosition == position) {
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.red));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_learnselect);
        } else {
            viewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.textcolor));
            viewHolder.tv.setBackgroundResource(R.drawable.shape_learnunselect);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The position passed on is the one captured when this row was last bound.
                    onItemClickListener.onItemClick(position, viewHolder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView tv;

        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv);
            itemView = view;
        }
    }
}
