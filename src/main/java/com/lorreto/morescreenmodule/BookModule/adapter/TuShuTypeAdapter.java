package com.lorreto.morescreenmodule.BookModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreto.morescreenmodule.BookModule.entitiry.BookBaseEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 图书栏目的一级分类（左边），选中的那个标红
 */
public class TuShuTypeAdapter extends BaseAdapter {
    private ArrayList<BookBaseEntitiry> data;
    private Context mContext;
    private int selectPosition = 0;

    public TuShuTypeAdapter(Context mContext, ArrayList<BookBaseEntitiry> data) {
        this.data = data;
        this.mContext = mContext;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tushutype, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        tv.setText(data.get(position).getName());
        tv.setTextColor(mContext.getResources().getColor(position == selectPosition ? R.color.red : R.color.textcolor));
        convertView.setBackgroundResource(position == selectPosition ? R.color.white : R.color.lineColor);
        return convertView;
    }
}
