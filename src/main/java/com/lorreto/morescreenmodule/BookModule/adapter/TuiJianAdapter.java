package com.lorreto.morescreenmodule.BookModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.BookCommonBusines.utils.Htmldelet;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookRecomEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 图书详情的推荐：封面和书名
 */
public class TuiJianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private ArrayList<BookRecomEntitiry> data;
    private LayoutInflater inflater;

    public TuiJianAdapter(ArrayList<BookRecomEntitiry> data, Context mContext) {
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_morescreentuijian, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BookRecomEntitiry entity = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.name)).setText(new Htmldelet().delHtml(entity.getBook_name()));
        try {
            GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP_OUT + URLEncoder.encode(entity.getCoverurl(), "UTF-8"),
                    (ImageView) holder.itemView.findViewById(R.id.img));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
