/*
 * Provides the footer row for the shelf lists. It inflates the load-more layout and forwards a tap
 * on its inner button view to an OnLoadMoreItemClickListener. The adapters in this document create
 * it for the footer view type and pass their listener right away. While no listener is set, taps
 * do nothing.
 */
package com.lorreto.ibookapp.BookShelf.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lorreto.ibookapp.R;

public class BooKShelfLoadMoreHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private OnLoadMoreItemClickListener onLoadMoreItemClickListener;

    public BooKShelfLoadMoreHolder(Context context) {
        // Inflates with no parent, so the root's XML layout params are not applied. The click is
        // set on the inner view bookshelf_loadmore_item, not on the whole row.
        super(LayoutInflater.from(context).inflate(R.layout.bookshelf_fragment_item_loadmore, null, false));
        itemView.findViewById(R.id.bookshelf_loadmore_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null listener turns the tap into a no-op instead of throwing.
        if (onLoadMoreItemClickListener != null) {
            onLoadMoreItemClickListener.onLoadMoreItemClick();
        }
    }

    //--------------------------LoadMore的Item的Click的回调接口-------------------------------------------
    public interface OnLoadMoreItemClickListener {
        void onLoadMoreItemClick();
    }


    public void setOnLoadMoreItemClickListener(OnLoadMoreItemClickListener onLoadMoreItemClickListener) {
        this.onLoadMoreItemClickListener = onLoadMoreItemClickListener;
    }

}
