/*
 * Drives the "mine" menu RecyclerView from a parallel array of titles and icon resource ids. A
 * login flag controls how the entry titled "退出登录" is drawn. While the user is logged out, that
 * entry is greyed and shows a fixed disabled icon, and every other row is drawn normally.
 * isLogin(Boolean) replaces the flag and rebinds all rows. A click listener is attached to a row
 * only if one was already set when that row was bound.
 */
package com.lorreto.ibookapp.UserSetting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreto.ibookapp.R;

public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder> {
    /**
     * Unboxed in onBindViewHolder, so it must not be null.
     */
    private Boolean isLogin;
    private String[] rc_name_item;
    /**
     * Parallel to rc_name_item: index i holds the icon for title i, so the array must be at least
     * as long as the titles.
     */
    private int[] rc_image_item;
    private LayoutInflater mInflater;
    /**
     * 声明点击事件
     */
    private OnItemClickLitener mOnItemClickLitener;

    public MineAdapter(Context context, String[] titles, int[] items, Boolean Is_Login) {

        mInflater=LayoutInflater.from(context);

        rc_name_item = titles;
        rc_image_item = items;
        this.isLogin=Is_Login;
    }

    /**
     *ViewHolder 是上下相同功能的组合，负责存储布局的每个控见
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mine_item_img;
        TextView mine_item_name;
        RelativeLayout mine_rl;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the titles alone; null titles give an empty list.
        return rc_name_item == null ? 0 : rc_name_item.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.mine_rc_item,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);

        // The holder's fields are filled here rather than in its constructor, which only passes
        // the view up.
        viewHolder.mine_rl=view.findViewById(R.id.mine_rl);
        viewHolder.mine_item_img=view.findViewById(R.id.mine_item_img);
        viewHolder.mine_item_name=view.findViewById(R.id.mine_item_name);
        return  viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //数据与view关联
        if (isLogin) {
            // While logged in, every row, including the logout entry, is black with its own icon.
            holder.mine_item_name.setTextColor(Color.BLACK);
            holder.mine_item_name.setText(rc_name_item[position]);
            holder.mine_item_img.setImageResource(rc_image_item[position]);
        } else {
            // The logout row is found by exact title match. The text color is set in every branch
            // because a recycled holder may still carry the grey of an earlier logout row.
            if (!rc_name_item[position].equals("退出登录")) {
                holder.mine_item_name.setTextColor(Color.BLACK);
                holder.mine_item_name.setText(rc_name_item[position]);
                holder.mine_item_img.setImageResource(rc_image_item[position]);
            } else {
                // The disabled logout row uses grey #C2C2C2 text and a fixed drawable in place of
                // its icon from the array.
                holder.mine_item_name.setTextColor(Color.parseColor("#C2C2C2"));
                holder.mine_item_name.setText(rc_name_item[position]);
                holder.mine_item_img.setImageResource(R.drawable.mine_home_logout_false);
            }
        }
        //接口性数据传递
        if(mOnItemClickLitener != null){
            //完成点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured at bind time. Rows bound before a listener was set
                    // have no click handler until they are bound again.
                    mOnItemClickLitener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    /**
     * The setter triggers no refresh, so it should be called before the list binds its rows.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    public void isLogin(Boolean isLogin){
        this.isLogin=isLogin;
        // notifyDataSetChanged rebinds every row, so the logout entry switches between its normal
        // and greyed look at once.
        notifyDataSetChanged();
    }

}
