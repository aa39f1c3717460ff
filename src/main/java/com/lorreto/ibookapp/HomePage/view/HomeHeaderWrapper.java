/*
 * Wraps another adapter and puts the added header views ahead of its items. Each header's view
 * type is HEADER_TYPE plus its index, so onCreateViewHolder can tell from the type alone which
 * header to use. Every other position is shifted down by the header count and passed to the inner
 * adapter.
 */
package com.lorreto.ibookapp.HomePage.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给列表加头部：头部在前，后面是原来的列表
 */
public class HomeHeaderWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE = 100000;
    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();

    public HomeHeaderWrapper(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_TYPE + position;
        }
        // With two headers, position 5 becomes inner position 3.
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Depends on the inner adapter's view types staying below HEADER_TYPE; a larger type would
        // be taken for a header.
        if (viewType >= HEADER_TYPE) {
            View header = headerViews.get(viewType - HEADER_TYPE);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are prebuilt views, so nothing is bound for them.
        if (position >= headerViews.size()) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }
}
