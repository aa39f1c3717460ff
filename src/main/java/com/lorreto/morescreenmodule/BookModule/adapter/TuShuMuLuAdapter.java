package com.lorreto.morescreenmodule.BookModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreto.morescreenmodule.BookModule.entitiry.BookDetailsEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 阅读页的目录：章节名和页码范围，正在读的那章标红
 */
public class TuShuMuLuAdapter extends BaseAdapter {
    private ArrayList<BookDetailsEntitiry> data;
    private Context mContext;
    private int selectPosition = -1;

    public TuShuMuLuAdapter(ArrayList<BookDetailsEntitiry> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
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
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView page = (TextView) convertView.findViewById(R.id.page);
        name.setText(data.get(position).getContent());
        page.setText(data.get(position).getPage());
        int color = mContext.getResources().getColor(position == selectPosition ? R.color.red : R.color.textcolor);
        name.setTextColor(color);
        page.setTextColor(color);
        return convertView;
    }
}
