/*
 * Base adapter for lists with a single row layout. Every row is inflated from the same layout id
 * into a caching ViewHolder. Binding looks up the item at the position and hands it to the
 * subclass.
 */
package com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * 一种行布局的列表适配器：子类只管把一条数据填进一行
 */
public abstract class SimpleAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public SimpleAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row's layout params come from
        // the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder(holder, mDatas.get(position));
    }

    protected abstract void onBindViewHolder(ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }
}
