package com.lorreto.morescreenmodule.BookModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 阅读页的书签：名称（name）和时间（time）
 */
public class TuShuShuQianAdapter extends BaseAdapter {
    private ArrayList<Map<String, String>> data;
    private Context mContext;

    public TuShuShuQianAdapter(ArrayList<Map<String, String>> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tushumulu, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(data.get(position).get("name"));
        ((TextView) convertView.findViewById(R.id.page)).setText(data.get(position).get("time"));
        return convertView;
    }
}
