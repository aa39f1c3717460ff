/*
 * Cart list for a RecyclerView, with an optional header and footer view around the data rows. When
 * a header is set, adapter positions are offset by one, and getRealPosition turns a holder's
 * layout position back into a list index. getItemViewType marks position 0 as the header and the
 * last position as the footer. Rows bind as in the list version and forward select, delete and
 * counter events to one OnChildClickListener, which can then call removeData to drop the row and
 * notify the change.
 */
package com.lorreto.ibookapp.Shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Shopping.entity.ShopItemEntitiry;
import com.lorreto.ibookapp.Shopping.view.ChangeGoodsNumView;

import java.util.ArrayList;

public class ShoppingCarRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    LayoutInflater inflater;
    private ArrayList<ShopItemEntitiry> list;
    private OnChildClickListener onChildClickListener;
    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // The footer goes after all rows and the header, so with 3 items and a header it is
        // inserted at position 4.
        notifyItemInserted(list.size() + getHeaderViewCount());
    }
    public int getFooterViewCount() {
        return mFooterView == null ? 0 : 1;
    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header always sits at position 0, pushing every row down by one.
        notifyItemInserted(0);
    }
    public View getHeaderView() {
        return mHeaderView;
    }

    public int getHeaderViewCount() {
        return mHeaderView == null ? 0 : 1;
    }

    private View mHeaderView;
    private View mFooterView;

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NORMAL;
        // With neither extra view set, every position is a data row.
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }else if (mHeaderView != null && position == 0){
            return TYPE_HEADER;
        }else if (mFooterView != null && position == getItemCount() - 1){
            return TYPE_FOOTER;
        }
        return type;
    }


    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }
    private String type;


    public ShoppingCarRecyclerAdapter(Context context, ArrayList<ShopItemEntitiry> list, String type) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    public void removeData(int position) {
        list.remove(position);
        // An empty list shows no header or footer either, so they go with the last row.
        if (list.isEmpty()) {
            notifyDataSetChanged();
        } else {
            // The list index is shifted by the header to get the adapter position: index 2 with a
            // header is position 3.
            notifyItemRemoved(position + getHeaderViewCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder ViewHolder = null;
        // Header and footer views are wrapped as they are, with no inflation, and each check also
        // requires that view to be set.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return new MyViewHolder(mFooterView);
        }
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        ViewHolder = new MyViewHolder(layout);

        return ViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder Holder, int i) {
        // Header and footer holders have null row fields, so they must return before any binding.
        if (getItemViewType(i) == TYPE_HEADER) {
            return;
        }
        if (getItemViewType(i) == TYPE_FOOTER) {
            return;
        }
        final int position = getRealPosition(Holder);


        ShopItemEntitiry  child = list.get(position);
        final MyViewHolder holder = (MyViewHolder) Holder;

        GlideClientManager.getInstance().intoImage(child.getBook_img(),holder.img);
        holder.bookName.setText(child.getBook_name());
        holder.writer.setText(child.getBook_author());
        holder.newPrice.setText("¥"+String.format("%.2f",Double.valueOf(child.getBook_price())));

        // Type "1" keeps an editable counter. Any other type has 1 written into the entity's
        // count, so the list reads 1 for that row afterward, and its counter is hidden with
        // INVISIBLE, which keeps the counter's space in the row.
        if(child.getBook_type().equals("1")){
            holder.changeView.setNumber(child.getBook_count());
            holder.bookType.setImageResource(R.mipmap.shiwu);
            holder.changeView.setVisibility(View.VISIBLE);
        }else {
            child.setBook_count(1);
            holder.changeView.setVisibility(View.INVISIBLE);
            holder.bookType.setImageResource(R.mipmap.dianzi);
        }

        if (child.isSelect()) {
            holder.select.setImageResource(R.drawable.buy_menber_select_selected);
        } else {
            holder.select.setImageResource(R.drawable.buy_member_select_normal);
        }

        // The list index is read again at each click, since rows below a removed one keep their
        // bind. The listener must be set before a click, since it is called without a null check.
        holder.select_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(SELETE, getRealPosition(holder), type , holder.select_click);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildClickListener.onChildClick(DELETE, getRealPosition(holder), type , holder.delete);
            }
        });

        holder.changeView.setOnChangNumListener(new ChangeGoodsNumView.OnChangNumListener() {
            @Override
            public void onChangeNum() {
                onChildClickListener.onChildClick(CHANGE,getRealPosition(holder), type,holder.changeView);
            }
        });
    }

    public interface OnChildClickListener{
        void onChildClick(int type , int position , String bookType, View view);
    }

    /**
     * Holds the row's child views; for the header or footer view the lookups are skipped and every
     * field stays null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView select;
        ImageView img;
        ImageView bookType;
        ImageView delete;
        TextView bookName;
        TextView writer;
        TextView newPrice;
        TextView oldPrice;
        ChangeGoodsNumView changeView;
        LinearLayout select_click;

        public MyViewHolder(View View) {
            super(View);
            if (View == mHeaderView) {
                return;
            }

            if (View == mFooterView) {
                return;
            }
            select = (ImageView) View.findViewById(R.id.select);
            img = (ImageView) View.findViewById(R.id.img);
            bookType = (ImageView) View.findViewById(R.id.booktype);
            delete = (ImageView) View.findViewById(R.id.delete);
            bookName = (TextView) View.findViewById(R.id.bookname);
            writer = (TextView) View.findViewById(R.id.writer);
            newPrice = (TextView) View.findViewById(R.id.newprice);
            oldPrice = (TextView) View.findViewById(R.id.oldprice);
            changeView = (ChangeGoodsNumView) View.findViewById(R.id.changeview);
            select_click = (LinearLayout) View.findViewById(R.id.select_click);

        }
    }

    //获取真正的位置
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // The layout position, less one when a header is set, so layout position 3 with a header
        // is list index 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Counts only data rows, unlike getItemCount, which adds the extra views.
     */
    public int getListCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public int getItemCount() {
        // Zero items means zero positions whatever extra views are set; otherwise each one set
        // adds a position, so 3 items with a header and a footer give 5.
        int count = list.size();
        if (count == 0) {
            return count;
        } else {
            if (mHeaderView != null) {
                count++;
            }
            if (mFooterView != null) {
                count++;
            }
            return count;
        }

    }

    /**
     * Action codes sent as the first callback argument to name the control that fired.
     */
    public static final int SELETE = 1;
    public static final int DELETE = 2;
    public static final int CHANGE = 3;

    /**
     * View type values; they only need to differ from each other.
     */
    public static final int TYPE_NORMAL = 1000;
    //头部View
    public static final int TYPE_HEADER = 2000;
    //底部View
    public static final int TYPE_FOOTER = 3000;
}
