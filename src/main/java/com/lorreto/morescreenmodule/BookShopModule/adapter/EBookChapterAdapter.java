/*
 * ListView adapter for an e-book's chapter list. getView reuses a recycled row when one is given
 * and sets its single text line from the chapter at that position. A chapter whose charge flag is
 * "1" gets a paid label after its name.
 */
package com.lorreto.morescreenmodule.BookShopModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreto.morescreenmodule.BookShopModule.entitiry.BookShopDetailsEntitiry;
import com.lorreto.morescreenmodule.R;

import java.util.ArrayList;

/**
 * 电子书目录：章节名，收费章节标出
 */
public class EBookChapterAdapter extends BaseAdapter {
    private ArrayList<BookShopDetailsEntitiry> data;
    private LayoutInflater inflater;

    public EBookChapterAdapter(ArrayList<BookShopDetailsEntitiry> data, Context context) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the ListView has no recycled one to hand back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ebookchapter, parent, false);
        }
        BookShopDetailsEntitiry chapter = data.get(position);
        // There is no holder, so the text view is looked up on every call.
        TextView tv = (TextView) convertView.findViewById(R.id.tv);
        // "1".equals tolerates a null flag; any value other than "1", null included, shows the
        // plain chapter name.
        tv.setText("1".equals(chapter.getIs_charged()) ? chapter.getBook_chapter_name() + "（收费）" : chapter.getBook_chapter_name());
        return convertView;
    }
}
