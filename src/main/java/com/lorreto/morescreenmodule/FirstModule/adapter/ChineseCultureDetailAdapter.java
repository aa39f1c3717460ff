/*
 * Shows detail items in one of three styles chosen by flg: video, static picture book or
 * audiobook. onCreateViewHolder picks the item layout from flg, and MyViewHolder looks up its
 * views. onBindViewHolder then fills the name and cover from a FirstDetailEntitiry using the same
 * flg branch. Layout and binding therefore agree only while flg keeps the value it had when the
 * holder was made. Taps go to an OnItemClickListener with the tapped position and view.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.utils.Htmldelet;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstDetailEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;

public class ChineseCultureDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VEDIOFLG = 1;//视频
    public static final int BOOKFLG = 2;//静态绘本
    public static final int LISTENFLG = 3;//听书
    /**
     * Read in onCreateViewHolder, onBindViewHolder and MyViewHolder; any value other than 1 or 2
     * falls through to the audiobook layout and binding.
     */
    private int flg;//1视频2 静态绘本 3听书

    private int selectPosition = 0;

    private OnItemClickListener onItemClickListener;
    private Context mContext;
    private ArrayList<FirstDetailEntitiry> datas;
    private LayoutInflater inflater;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ChineseCultureDetailAdapter(Context mContext, ArrayList<FirstDetailEntitiry> datas, int flg) {
        this.mContext = mContext;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);
        this.flg = flg;
    }

    public int getFlg() {
        return flg;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder;
        View view;
        // viewType is ignored, so every row in one adapter uses the single layout that flg
        // selects.
        if (flg == VEDIOFLG) {
            // Inflating with a null parent means layout_ attributes on the item's root view are
            // not applied.
            view = inflater.inflate(R.layout.item_chineseculturevedio, null);
            viewHolder = new MyViewHolder(view);
        } else if (flg == BOOKFLG) {
            view = inflater.inflate(R.layout.item_chineseculturebook, null);
            viewHolder = new MyViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_chineseculturelisetn, null);
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        FirstDetailEntitiry firstDetailEntitiry = datas.get(position);
        if (flg == VEDIOFLG) {
            viewHolder.name.setText(firstDetailEntitiry.getCon_name());
            // Video and audiobook covers come from PIC_IP plus getImage, while books come from
            // PIC_IP_OUT plus getCoverurl, so each mode reads a different image field.
            GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + firstDetailEntitiry.getImage(), viewHolder.img);
            // The type badge is a triangle icon for video and a mic icon for audiobooks; book
            // layouts have no badge, so type is only touched outside the book branch.
            viewHolder.type.setImageResource(R.mipmap.sanjiaoxing);
        } else if (flg == BOOKFLG) {
            // Book names are passed through Htmldelet.delHtml before display, while the other two
            // modes show con_name as it is.
            viewHolder.name.setText(new Htmldelet().delHtml(firstDetailEntitiry.getBook_name()));
            viewHolder.name.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER);
            GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT + firstDetailEntitiry.getCoverurl(), viewHolder.img);
        } else {
            viewHolder.name.setText(firstDetailEntitiry.getCon_name());
            GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + firstDetailEntitiry.getImage(), viewHolder.img);
            viewHolder.type.setImageResource(R.mipmap.maiblack);
        }
        // onItemClickListener is read at tap time, so a listener set after binding still gets
        // clicks; position is the value captured at this bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView name;
        private ImageView img, type;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            img = (ImageView) view.findViewById(R.id.img);
            // Book layouts are not searched for the badge, which leaves type null;
            // onBindViewHolder uses it only in the video and audiobook branches.
            if (flg != BOOKFLG) {
                type = (ImageView) view.findViewById(R.id.type);
            }

            itemView = view;
        }
    }
}
