/*
 * An adapter that builds one text row per chapter, colouring the row at currentCharter with
 * colorPrimary and every other row with TextColor.
 */
package com.lorreto.booksdkmodule.bookRead.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorreto.booksdkmodule.R;
import com.lorreto.booksdkmodule.bookRead.entity.BookChapterEntity;

import java.util.List;

/**
 * 目录：章节名，正在读的章节高亮
 */
public class CatalogueAdapter extends BaseAdapter {
    private Context mContext;
    private List<BookChapterEntity> bookChapterEntities;
    /**
     * Defaults to 0, so the first chapter is highlighted until setCharter runs.
     */
    private int currentCharter;

    public CatalogueAdapter(Context mContext, List<BookChapterEntity> bookChapterEntities) {
        this.mContext = mContext;
        this.bookChapterEntities = bookChapterEntities;
    }

    public void setCharter(int currentCharter) {
        // Does not refresh the rows; call notifyDataSetChanged afterwards for the highlight to
        // move.
        this.currentCharter = currentCharter;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return bookChapterEntities == null ? 0 : bookChapterEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return bookChapterEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catalogue, parent, false);
        }
        TextView catalogue_tv = (TextView) convertView.findViewById(R.id.catalogue_tv);
        catalogue_tv.setText(bookChapterEntities.get(position).getBook_chapter_name());
        // The colour is set on every bind so that a recycled row does not keep an earlier
        // highlight.
        catalogue_tv.setTextColor(mContext.getResources().getColor(position == currentCharter ? R.color.colorPrimary : R.color.TextColor));
        return convertView;
    }
}
