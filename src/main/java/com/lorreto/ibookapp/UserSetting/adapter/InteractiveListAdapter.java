/*
 * Shows an array of HTML strings as a numbered RecyclerView list, one row per element. Each row
 * shows its number, counted from 1, followed by the element's text parsed as HTML. There is no
 * click handling.
 */
package com.lorreto.ibookapp.UserSetting.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreto.ibookapp.R;

public class InteractiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Read directly by getItemCount, so the array must be non-null.
     */
    private final String[] data;

    public InteractiveListAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_interactive_list, parent, false);
        MyViewHolder holder = new MyViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(data[position], position + 1);
    }

    @Override
    public int getItemCount() {
        // The row count equals the array length; every element gets exactly one row.
        return data.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;
        private final TextView index;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_interactive_tv_msg);
            index = itemView.findViewById(R.id.item_interactive_tv_index);
        }

        public void setData(String data, int num) {
            index.setText(num + ". ");
            // API 24 and newer use the flag-taking fromHtml with legacy mode; older versions fall
            // back to the single-argument form. Both set the parsed, styled text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textView.setText(Html.fromHtml(data));
            }
        }
    }
}
