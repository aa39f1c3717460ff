/*
 * RecyclerView adapter for book-shop recommendations. Each bind fills a cached holder with the
 * name, a price prefixed with "¥" and a cover loaded through Glide. A tap reports the row's
 * position to an optional listener, and the host page looks the item up in its own list.
 */
package com.lorreto.morescreenmodule.BookShopModule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopDetailsEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.ConstantUtils;

import java.util.ArrayList;

/**
 * 书店详情页的推荐：封面、书名、价格
 */
public class BookShopTuiJianAdapter extends RecyclerView.Adapter<BookShopTuiJianAdapter.MyViewHolder> {
    /**
     * Stored as passed, not copied, so the caller and the adapter share one list and must stay in
     * step with it.
     */
    private ArrayList<BookShopDetailsEntitiry> data;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public BookShopTuiJianAdapter(ArrayList<BookShopDetailsEntitiry> data, Context context) {
        this.data = data;
        // The inflater is built once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        return new MyViewHolder(inflater.inflate(R.layout.item_bookshoptuijian, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        BookShopDetailsEntitiry item = data.get(position);
        holder.name.setText(item.getBook_name());
        // The price text is shown as returned, after the currency sign, e.g. "12.50" becomes
        // "¥12.50".
        holder.price.setText("¥" + item.getPrice());
        // The cover path is relative; PIC_IP, filled by ConstantUtils.setIP, is put in front, so
        // before setIP runs only the bare path is requested.
        GlideClientManager.getInstance().intoImage(ConstantUtils.PIC_IP + item.getCon_image(), holder.img);
        // A new listener replaces the one from the holder's previous item on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so the constructor needs a non-null list.
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the three views so findViewById runs once per inflated row, not once per bind.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name, price;

        MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
        }
    }
}
