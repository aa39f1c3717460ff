/*
 * Lists the chapters of an audiobook, each row showing the chapter name followed by a shared
 * introduction text. An icon and text colour mark the chapter chosen for playback and the free
 * chapters. selectPosition and introduce are set from outside and read on every bind, so changes
 * show once rows are rebound. Taps go to a listener typed by
 * LearnChapterAdapter.OnItemClickListener, with the row position and the row view.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.LearnModule.adapter.LearnChapterAdapter;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

public class ListenChapterAdapter extends RecyclerView.Adapter {

    /**
     * Typed by LearnChapterAdapter's interface rather than the one nested below, so
     * setOnItemClickListener takes that type.
     */
    private LearnChapterAdapter.OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<FirstDetailEntitiry> data;
    private LayoutInflater inflater;
    /**
     * Appended after every chapter name exactly as stored, so set it before rows are bound.
     */
    private String introduce;//听书简介
    /**
     * -1 matches no adapter position, so no row looks selected until a caller sets an index.
     */
    private int selectPosition = -1;

    public ListenChapterAdapter(Context mContext, ArrayList<FirstDetailEntitiry> data) {
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(LearnChapterAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_listendetailmulu, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        FirstDetailEntitiry firstDetailEntitiry = data.get(position);
        // A full-width space separates the chapter name from the introduction.
        viewHolder.details.setText(firstDetailEntitiry.getChapter_name() + "　" + introduce);
        // An is_charged of "0" marks a free chapter, and the value must not be null because equals
        // is called on it. A selected row gets the play icon whether free or paid. Unselected free
        // rows show the free icon, and unselected paid rows have their image cleared with resource
        // 0.
        if (firstDetailEntitiry.getIs_charged().equals("0")) {//免费
            if (selectPosition == position) {//选择的
                viewHolder.img.setImageResource(R.mipmap.selectplay);
            } else {
                viewHolder.img.setImageResource(R.mipmap.free);

            }
        } else {//收费
            if (selectPosition == position) {//选择播放的

                viewHolder.img.setImageResource(R.mipmap.selectplay);
            } else {
                viewHolder.img.setImageResource(0);
            }

        }
        // Both colour branches are needed because holders are recycled and would otherwise keep an
        // earlier row's highlight.
        if (selectPosition == position) {
            viewHolder.details.setTextColor(mContext.getResources().getColor(R.color.textlightcolor));
        } else {
            viewHolder.details.setTextColor(mContext.getResources().getColor(R.color.textcolor));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The reported position is the one captured at this bind.
                    onItemClickListener.onItemClick(position, viewHolder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView details;
        private ImageView img;

        public MyViewHolder(View view) {
            super(view);
            details = (TextView) view.findViewById(R.id.details);
            img = (ImageView) view.findViewById(R.id.img);
            itemView = view;
        }
    }
}
