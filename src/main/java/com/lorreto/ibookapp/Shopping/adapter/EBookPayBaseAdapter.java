/*
 * Shows a read-only list of order rows: each ShopItemEntitiry in the given list becomes one
 * item_ebookpay row with its image, name, author, price, count and a type icon. Row views are
 * recycled through a ViewHolder kept in the view's tag, so the id lookups happen once per inflated
 * view.
 */
package com.lorreto.ibookapp.Shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;

import java.util.ArrayList;

public class EBookPayBaseAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<ShopItemEntitiry> list;


    public EBookPayBaseAdapter(Context context, ArrayList<ShopItemEntitiry> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an item's id changes when rows before it are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A fresh row is inflated only when the list view offers no recycled view; otherwise the
        // holder stored by setTag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ebookpay, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.bookType = (ImageView) convertView.findViewById(R.id.booktype);
            holder.bookName = (TextView) convertView.findViewById(R.id.bookname);
            holder.writer = (TextView) convertView.findViewById(R.id.writer);
            holder.newPrice = (TextView) convertView.findViewById(R.id.newprice);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);
            holder.bookNum = (TextView) convertView.findViewById(R.id.booknum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopItemEntitiry child = list.get(position);

        GlideClientManager.getInstance().intoImage(child.getBook_img(),holder.img);
        holder.bookName.setText(child.getBook_name());
        holder.writer.setText(child.getBook_author());
        // The price goes through Double.valueOf and is formatted with two decimals in the default
        // locale, so a price of 12.5 shows as ¥12.50.
        holder.newPrice.setText("¥"+String.format("%.2f",Double.valueOf(child.getBook_price())));
        // A count of 2 shows as X2.
        holder.bookNum.setText("X"+child.getBook_count());
        // Only a type equal to "1" selects the first icon; every other value selects the second.
        if(child.getBook_type().equals("1")){
            holder.bookType.setImageResource(R.mipmap.shiwu);
        }else {
            holder.bookType.setImageResource(R.mipmap.dianzi);
        }


        return convertView;
    }

    interface OnChildClickListener{
        void onChildClick(int type , int position , String bookType,View view);
    }

    class ViewHolder {
        ImageView img;
        ImageView bookType;
        TextView bookName;
        TextView writer;
        TextView newPrice;
        TextView oldPrice;
        TextView bookNum;
    }


}
