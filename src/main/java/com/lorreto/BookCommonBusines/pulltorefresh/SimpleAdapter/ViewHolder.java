/*
 * A row holder that caches child views by id in a SparseArray, so repeated getView calls for the
 * same id skip findViewById.
 */
package com.lorreto.BookCommonBusines.pulltorefresh.SimpleAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 列表的一行：找过的控件记下来，不用每次都findViewById
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
