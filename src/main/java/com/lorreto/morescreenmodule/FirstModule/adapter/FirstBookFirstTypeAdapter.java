/*
 * ListView adapter for the first-level category list on the left. getView sets each row's name,
 * then picks red text on a white background for the selected index and the normal text colour on
 * the line colour for every other row. The selected index lives only in this adapter and is
 * changed from outside.
 */
package com.lorreto.morescreenmodule.FirstModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreto.morescreenmodule.FirstModule.entitiry.FirstBaseEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 从首页进图书时左边的一级分类，选中的那个标红
 */
public class FirstBookFirstTypeAdapter extends BaseAdapter {
    private ArrayList<FirstBaseEntitiry> data;
    private Context mContext;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectPosition = 0;

    public FirstBookFirstTypeAdapter(ArrayList<FirstBaseEntitiry> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    /**
     * Only stores the index; rows change colour the next time getView runs, e.g. after
     * notifyDataSetChanged.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new inflater is fetched from the context each time a fresh row is needed.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tushutype, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(data.get(position).getName());
        // Both states are always set, because a recycled row would otherwise keep the colours of
        // its previous position; with selectPosition 2, only row 2 is red on white.
        tv.setTextColor(mContext.getResources().getColor(position == selectPosition ? R.color.red : R.color.textcolor));
        convertView.setBackgroundResource(position == selectPosition ? R.color.white : R.color.lineColor);
        return convertView;
    }
}
