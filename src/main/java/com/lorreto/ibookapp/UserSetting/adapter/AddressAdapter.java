/*
 * Shows a list of saved addresses in a ListView and marks one of them as the default. Each row
 * shows the entry's name, its phone number, and its address joined with its details. An entry gets
 * the selected icon when its id equals the integer stored under Contact.SP_VALUE in the
 * Contact.SP_DEFAULT preferences. Taps on a row's default area, edit icon or delete icon are
 * passed, by list position, to three separate callbacks set through the setters. Each callback is
 * invoked without a null check, so all three setters must be called before the user can tap a row.
 */
package com.lorreto.ibookapp.UserSetting.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.entity.Entitiry;
import com.lorreto.ibookapp.UserSetting.utils.Contact;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    private ArrayList<Entitiry> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private SharedPreferences sp;
    /**
     * Holds the default id last read from preferences; -1 is the value used when nothing has been
     * stored yet.
     */
    private int defaultId = -1;
    private SharedPreferences.Editor editor;
    private OnDefaultClickListener onDefaultClickListener;
    private OnUpdataClickListener onUpdataClickListener;
    private OnDeleteClickListener onDeleteClickListener;
    public AddressAdapter(Context context, ArrayList<Entitiry> list) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setOnDefaultClickListener(OnDefaultClickListener onDefaultClickListener) {
        this.onDefaultClickListener = onDefaultClickListener;
    }

    public void setOnUpdataClickListener(OnUpdataClickListener onUpdataClickListener) {
        this.onUpdataClickListener = onUpdataClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift whenever an entry is removed from the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; the lookups are cached in a
        // ViewHolder kept as the view's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_mainlistview,parent,false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.phone = convertView.findViewById(R.id.phonenumber);
            holder.address =  convertView.findViewById(R.id.address);
            holder.img_default =  convertView.findViewById(R.id.img_default);
            holder.default_address =  convertView.findViewById(R.id.default_address);
            holder.updata =  convertView.findViewById(R.id.updata);
            holder.delete = convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Preferences are re-read on every bind, so a newly stored default shows after the next
        // refresh without the adapter holding any state.
        sp = context.getSharedPreferences(Contact.SP_DEFAULT, Context.MODE_APPEND);
        Entitiry entitiry = list.get(position);
        holder.name.setText(entitiry.getName());
        holder.phone.setText(entitiry.getPhone());
        // Address and details are joined with no separator, so "Main St" plus "No. 5" shows as
        // "Main StNo. 5".
        holder.address.setText(entitiry.getAddress()+entitiry.getDetails());
        defaultId = sp.getInt(Contact.SP_VALUE,-1);
        // If the stored id is 7, only the entry with id 7 gets the selected icon; every other row
        // is set back to the normal icon so that a recycled view drops its old mark.
        if (defaultId == entitiry.getId()) {
            holder.img_default.setImageResource(R.drawable.buy_menber_select_selected);
        }else {
            holder.img_default.setImageResource(R.drawable.buy_member_select_normal);
        }
        // Listeners are set again on every bind so that the captured position matches the item the
        // recycled row now shows.
        holder.default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onDefaultClickListener.onClick(position);
            }
        });
        holder.updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdataClickListener.onClick(position);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClickListener.onClick(position);
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView name;
        TextView phone;
        TextView address;
        ImageView img_default;
        LinearLayout default_address;
        ImageView updata;
        ImageView delete;
    }

    /**
     * Callbacks receive the row position; the caller maps it back to its own list.
     */
    public interface OnDefaultClickListener{
        void onClick(int position);
    }
    public interface OnUpdataClickListener{
        void onClick(int position);
    }
    public interface OnDeleteClickListener{
        void onClick(int position);
    }
}
