/*
 * Feeds a list-style widget with book-package cards. Each BookPackageEntity becomes one
 * recommended_grid_item row showing its cover image, name and author. getCount and getItem read
 * the list passed to the constructor. getView inflates a row only when no recycled view is
 * offered; otherwise it reuses the ViewHolder kept in the view's tag. Because rows are reused,
 * getView resets every field it touches on each call: the image, the name's gravity, the name text
 * and the author text.
 */
package com.lorreto.bookmodule.BookShopPackage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.bookmodule.BookShopPackage.entity.BookPackageEntity;
import com.lorreto.bookmodule.R;
import com.lorreto.booksdkmodule.glide.GlideClientManager;

import java.util.List;

/**
 * 书包
 */

public class BookPackageAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Kept as the same reference passed to the constructor, and it must not be null, because
     * getCount calls size() on it without a check.
     */
    private List<BookPackageEntity> bookPackageEntities;

    public BookPackageAdapter(Context mContext,List<BookPackageEntity> bookPackageEntities){
        this.mContext=mContext;
        this.bookPackageEntities=bookPackageEntities;
    }
    @Override
    public int getCount() {
        return bookPackageEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return bookPackageEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the list order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=LayoutInflater.from(mContext);
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.recommended_grid_item,null);
            viewHolder.recommended_rc_name= (TextView) convertView.findViewById(R.id.recommended_rc_name);
            viewHolder.recommended_rc_author= (TextView) convertView.findViewById(R.id.recommended_rc_author);
            viewHolder.recommended_rc_img= (ImageView) convertView.findViewById(R.id.recommended_rc_img);
            // Saved once per inflated row, before any setGravity call. The else branch below
            // relies on it to undo the centering left by the row's previous item.
            viewHolder.nameDefaultGravity=viewHolder.recommended_rc_name.getGravity();
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        GlideClientManager.getInstance().intoImage(bookPackageEntities.get(position).getCon_image(),viewHolder.recommended_rc_img);
        // Names shorter than 6 characters are centered both ways. A 4-character name is centered;
        // a 6-character one gets the layout's original gravity back.
        if(bookPackageEntities.get(position).getCon_name().length()<6){
            viewHolder.recommended_rc_name.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        }else{
            viewHolder.recommended_rc_name.setGravity(viewHolder.nameDefaultGravity);
        }
        viewHolder.recommended_rc_name.setText(bookPackageEntities.get(position).getCon_name());
        // Null and empty authors both clear the text. Without the clear, a recycled row would keep
        // the previous book's author. An author of "X" is shown as 作者:X.
        if(!TextUtils.isEmpty(bookPackageEntities.get(position).getBook_author())){
            viewHolder.recommended_rc_author.setText("作者:" +bookPackageEntities.get(position).getBook_author());
        }else{
            viewHolder.recommended_rc_author.setText("");
        }
        return convertView;
    }
    class ViewHolder{
        ImageView recommended_rc_img;
        TextView recommended_rc_name;
        TextView recommended_rc_author;
        int nameDefaultGravity;
    }
}
