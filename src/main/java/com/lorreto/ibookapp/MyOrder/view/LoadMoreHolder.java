/*
 * Holds the view of one load-more row in a RecyclerView and adds nothing to the base ViewHolder.
 */
package com.lorreto.ibookapp.MyOrder.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Describe: 加载更多的ViewHolder
 * 1.继承RecyclerView.ViewHolder
 */

public class LoadMoreHolder extends RecyclerView.ViewHolder {
    public LoadMoreHolder(View itemView) {
        super(itemView);
    }
}
