/*
 * Backs an editable cart list: each ShopItemEntitiry becomes an item_book row with a selection
 * mark, a type icon, a price, a ChangeGoodsNumView counter and a delete button. The adapter holds
 * no cart logic itself. Taps on the selection area, the delete button and counter changes all go
 * to one OnChildClickListener, with an action code, the row position and the type string given to
 * the constructor. The caller must register that listener with setOnChildClickListener before any
 * row is tapped.
 */
package com.lorreto.ibookapp.Shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Shopping.view.ChangeGoodsNumView;

import java.util.ArrayList;

public class ShoppingCarBaseAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    private ArrayList<ShopItemEntitiry> list;
    private OnChildClickListener onChildClickListener;
    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }
    /**
     * Passed unchanged as the bookType argument of every callback from this adapter.
     */
    private String type;


    public ShoppingCarBaseAdapter(Context context, ArrayList<ShopItemEntitiry> list,String type) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null == list ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates with a null parent and caches every child view in a holder tagged onto the row,
        // so recycled rows skip the id lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_book, null);
            holder = new ViewHolder();
            holder.select = (ImageView) convertView.findViewById(R.id.select);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.bookType = (ImageView) convertView.findViewById(R.id.booktype);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete);
            holder.bookName = (TextView) convertView.findViewById(R.id.bookname);
            holder.writer = (TextView) convertView.findViewById(R.id.writer);
            holder.newPrice = (TextView) convertView.findViewById(R.id.newprice);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);
            holder.changeView = (ChangeGoodsNumView) convertView.findViewById(R.id.changeview);
            holder.select_click = (LinearLayout) convertView.findViewById(R.id.select_click);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopItemEntitiry child = list.get(position);

        holder.bookName.setText(child.getBook_name());
        holder.writer.setText(child.getBook_author());
        // Two decimals in the default locale, so a price of 12.5 shows as ¥12.50.
        holder.newPrice.setText("¥"+String.format("%.2f",Double.valueOf(child.getBook_price())));

        holder.changeView.setNumber(child.getBook_count());
        // Here the first icon is chosen by the type value "book"; any other value gets the second.
        if(child.getBook_type().equals("book")){
            holder.bookType.setImageResource(R.mipmap.shiwu);
        }else {
            holder.bookType.setImageResource(R.mipmap.dianzi);
        }

        // Both branches set an image, so a recycled row never keeps the mark of the item it showed
        // before.
        if (child.isSelect()) {
            holder.select.setImageResource(R.drawable.buy_menber_select_selected);
        } else {
            holder.select.setImageResource(R.drawable.buy_member_select_normal);
        }

        // Copied into a final local so the anonymous listeners below can capture it.
        final ViewHolder finalHolder = holder;
        // Listeners are replaced on every getView, so the captured position is the one this row
        // was last bound to; a tap reports it with the SELETE code and the tapped view.
        holder.select_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(SELETE, position, type , finalHolder.select_click);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(DELETE, position, type , finalHolder.delete);
            }
        });

        // A counter change only signals the listener with CHANGE; this adapter does not write the
        // new number into the entity.
        holder.changeView.setOnChangNumListener(new ChangeGoodsNumView.OnChangNumListener() {
            @Override
            public void onChangeNum() {
                onChildClickListener.onChildClick(CHANGE,position, type,finalHolder.changeView);
            }
        });


        return convertView;
    }

    interface OnChildClickListener{
        void onChildClick(int type , int position , String bookType,View view);
    }

    class ViewHolder {
        ImageView select;
        ImageView img;
        ImageView bookType;
        ImageView delete;
        TextView bookName;
        TextView writer;
        TextView newPrice;
        TextView oldPrice;
        ChangeGoodsNumView changeView;

        TextView del;
        TextView add;
        TextView bookNumber;
        LinearLayout select_click;
    }

    /**
     * Action codes sent as the first callback argument to say which control fired.
     */
    public static final int SELETE = 1;
    public static final int DELETE = 2;
    public static final int CHANGE = 3;
}
