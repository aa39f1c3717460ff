/*
 * Binds a list of BookShopContentEntity items into a RecyclerView, one bookshop_content_item per
 * entry showing the book image and its con_name. onCreateViewHolder looks up the two child views
 * once and stores them in the holder. onBindViewHolder fills those views for a position. When a
 * click callback has been registered, it also wires the row to report its view and position.
 */
package com.lorreto.bookmodule.BookShopPackage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.bookmodule.BookShopPackage.entity.BookShopContentEntity;
import com.lorreto.bookmodule.R;
import com.lorreto.booksdkmodule.glide.GlideClientManager;

import java.util.List;

public class BookShopContentAdapter extends RecyclerView.Adapter<BookShopContentAdapter.ViewHolder> {
    /**
     * Checked at bind time, so rows bound before setOnItemClickLitener is called stay unclickable
     * until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private List<BookShopContentEntity> bookShopContentEntities;
    private LayoutInflater mInflater;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public BookShopContentAdapter(Context mContext, List<BookShopContentEntity> bookShopContentEntities) {
        mInflater = LayoutInflater.from(mContext);
        this.bookShopContentEntities = bookShopContentEntities;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return bookShopContentEntities == null ? 0 : bookShopContentEntities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the item's layout params resolve against
        // the RecyclerView while leaving the attaching to it.
        View view = mInflater.inflate(R.layout.bookshop_content_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.bookshop_content_iv = (ImageView) view.findViewById(R.id.bookshop_content_iv);
        viewHolder.bookshop_content_name = (TextView) view.findViewById(R.id.bookshop_content_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        GlideClientManager.getInstance().intoImage(bookShopContentEntities.get(position).getBook_img(),viewHolder.bookshop_content_iv);
        viewHolder.bookshop_content_name.setText(bookShopContentEntities.get(position).getCon_name());
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound; it is not recomputed
                    // at click time.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookshop_content_iv;
        TextView bookshop_content_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
