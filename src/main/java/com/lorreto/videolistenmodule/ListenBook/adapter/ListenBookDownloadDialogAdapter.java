/*
 * A RecyclerView adapter for a download-choice list of chapters. Each row's icon, name prefix and
 * text color come from the bean's numeric state (0 to 3) together with isSelected. The row view's
 * own selected state follows isDownloadSelected. Taps go to an optional listener with the bean and
 * its bound position. As in the other adapters, the listener is copied into holders only when they
 * are created.
 */
package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.R;

import java.util.List;

public class ListenBookDownloadDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DetailListBean> data;
    /**
     * Copied in onCreateViewHolder; setting it later does not reach holders that already exist.
     */
    private MyViewHolder.PopuListItemClickListener clickListener;
    public ListenBookDownloadDialogAdapter(Context context, List<DetailListBean> detail_list) {
        this.context = context;
        this.data = detail_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_listen_download_dialog_list, parent, false);
        // The context is stored in the holder along with the row view.
        MyViewHolder holder = new MyViewHolder(view, context);
        if (clickListener != null) {
            holder.clickListener = clickListener;
        }
        return holder;
    }
    public void setPopuListItemClickListener(MyViewHolder.PopuListItemClickListener listener) {
        this.clickListener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView listen_popu_item_iv_icon;
        TextView listen_popu_item_tv_name;
        TextView listen_popu_item_tv_time;
        private DetailListBean detailListBean;
        private View view;
        private PopuListItemClickListener clickListener;
        private int position;
        private Context context;
        public MyViewHolder( View itemView, Context context) {
            super(itemView);
            this.view = itemView;
            this.context = context;
            itemView.setOnClickListener(this);
            initFindView();
        }

        private void initFindView() {
            listen_popu_item_iv_icon = (ImageView) itemView.findViewById(R.id.listen_popu_item_iv_icon);
            listen_popu_item_tv_name = (TextView) itemView.findViewById(R.id.listen_popu_item_tv_name);
            listen_popu_item_tv_time = (TextView) itemView.findViewById(R.id.listen_popu_item_tv_time);
        }
        public void setData(DetailListBean detailListBean, int position) {
            this.detailListBean = detailListBean;
            this.position = position;
            // Color and icon visibility are reset on every bind because earlier binds of a
            // recycled holder may have greyed the text or hidden the icon.
            listen_popu_item_tv_name.setTextColor(Color.parseColor("#7c7c7c"));
            listen_popu_item_iv_icon.setVisibility(View.VISIBLE);
            // Built up in steps: the state switch and then the isSelected block may each add a
            // prefix before the text is set once at the end.
            String name = detailListBean.getChapter_name();
            // State 0 uses the normal icon, 1 the select icon, and 3 grey text with
            // download_select_current. State 2 is handled only when the chapter is not selected.
            // Any other value keeps the reset defaults.
            switch (detailListBean.getState()) {
                case 0: {
                    listen_popu_item_iv_icon.setImageResource(R.mipmap.listen_download_popu_normal);
                }
                break;
                case 1: {
                    listen_popu_item_iv_icon.setImageResource(R.mipmap.listen_download_popu_select);
                }
                break;
                case 2: {
                    // A selected state-2 row is left to the block below, which gives it the "正在播放"
                    // prefix instead of "本地已存".
                    if (detailListBean.isSelected()) {

                    } else {
                        // The final text color for this case is #c8c8c8, because it is set last;
                        // together with the hidden icon and the "本地已存" prefix, the result is, for
                        // example, "本地已存  Ch1" in grey.
                        listen_popu_item_tv_name.setTextColor(Color.parseColor("#00a2ff"));
                        listen_popu_item_iv_icon.setVisibility(View.GONE);
                        name = "本地已存" + "  " + name;
                        listen_popu_item_tv_name.setTextColor(Color.parseColor("#c8c8c8"));
                    }

                }
                break;
                case 3: {
                    listen_popu_item_tv_name.setTextColor(Color.parseColor("#c8c8c8"));
                    listen_popu_item_iv_icon.setImageResource(R.drawable.download_select_current);
                }
                break;
            }
            // A selected row in any state other than 1 becomes "正在播放  name", blue and bold, with
            // no icon. A selected row in state 1 keeps its select icon and normal weight, without
            // the prefix.
            if (detailListBean.isSelected()) {
                if (1 != detailListBean.getState()) {
                    //正在播放
                    name = "正在播放" + "  " + name;
                    listen_popu_item_iv_icon.setVisibility(View.GONE);
                    listen_popu_item_tv_name.setTextColor(Color.parseColor("#00a2ff"));
                    listen_popu_item_tv_name.getPaint().setFakeBoldText(true);
                } else {
                    listen_popu_item_tv_name.getPaint().setFakeBoldText(false);
                }
            } else {
                listen_popu_item_tv_name.getPaint().setFakeBoldText(false);
            }
            // The text is assigned once, after all prefixes are applied, so a row never shows an
            // intermediate name.
            listen_popu_item_tv_name.setText(name);
            // Download choice and the playing chapter are independent: this flag comes from
            // isDownloadSelected, not isSelected.
            view.setSelected(detailListBean.isDownloadSelected());
        }

        @Override
        public void onClick(View view) {
            // With no listener attached, taps are ignored.
            if (clickListener != null) {
                clickListener.onPopuListItemClick(detailListBean, position);
            }
        }
        public interface PopuListItemClickListener {
            void onPopuListItemClick(DetailListBean detailListBean, int position);
        }
    }
}
