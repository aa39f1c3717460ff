/*
 * A BaseAdapter that shows at most the first five chapters of a DetailListBean list in a grid. It
 * reuses the item_listen_popu_list row and the same binding rules as the popup list: a hidden
 * icon, and a bold, selected name for the isSelected chapter. A holder is stored in each row
 * view's tag so that recycled views skip the view lookups. A tap calls the directory listener with
 * the bean and position.
 */
package com.lorreto.videolistenmodule.ListenBook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.R;

import java.util.ArrayList;
import java.util.List;

public class ListenBookDirectoryGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<DetailListBean> data;
    /**
     * Reassigned to the holder on every getView, so a listener set after rows exist still reaches
     * recycled rows.
     */
    private MyViewHolder.DirectoryItemClickListener clickListener;
    public ListenBookDirectoryGridViewAdapter(Context context, List<DetailListBean> detail_list) {
        this.context = context;
        this.data = detail_list;
    }

    public void setDirectoryItemClickListener(MyViewHolder.DirectoryItemClickListener listener) {
        this.clickListener = listener;
    }
    @Override
    public int getCount() {
        // Caps the grid at five cells. For example, 12 chapters gives 5, 3 chapters gives 3, and a
        // null list gives 0.
        int count = 5;
        if (data == null) {
            count = 0;
        } else if (data.size() <= 5) {
            count = data.size();
        }
        return count;

    }

    @Override
    public Object getItem(int i) {
        // No bounds check: the grid only asks for indices below getCount, which never exceeds the
        // list size.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listen_popu_list, null, false);
            myViewHolder = new MyViewHolder(convertView);
            // The tag carries the holder so that the else branch can reuse the views found on
            // first inflation.
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // A non-null listener overwrites whatever a recycled holder held. A null one leaves the
        // old listener in place.
        if (clickListener != null) {
            myViewHolder.clickListener = clickListener;
        }
        // Rebinding happens on every call, whether the view is new or recycled, so all visible
        // fields must be set in setData.
        myViewHolder.setData(data.get(position), position, context);
        return convertView;
    }
    /**
     * Only swaps the list reference. The grid redraws only after the caller invokes
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<DetailListBean> detail_list) {
        this.data = detail_list;
    }
    /**
     * A plain holder object, not a RecyclerView one; its lifetime follows the row view whose tag
     * holds it.
     */
    public static class MyViewHolder implements View.OnClickListener {
        ImageView listen_popu_item_iv_icon;
        TextView listen_popu_item_tv_name;
        TextView listen_popu_item_tv_time;
        private DetailListBean detailListBean;
        private View view;
        private DirectoryItemClickListener clickListener;
        private int position;
        public MyViewHolder( View itemView) {
            this.view = itemView;
            initFindView(itemView);
            itemView.setOnClickListener(this);
        }

        private void initFindView(View itemView) {
            listen_popu_item_iv_icon = (ImageView) itemView.findViewById(R.id.listen_popu_item_iv_icon);
            listen_popu_item_tv_name = (TextView) itemView.findViewById(R.id.listen_popu_item_tv_name);
            listen_popu_item_tv_time = (TextView) itemView.findViewById(R.id.listen_popu_item_tv_time);
        }

        public void setData(final DetailListBean detailListBean, int position, Context context) {
            this.detailListBean = detailListBean;
            this.position = position;
            // Same icon rule as the popup list: INVISIBLE in every branch, with the free image
            // assigned only when is_charged is "0".
            if (detailListBean.isSelected()) {
                //正在播放
                listen_popu_item_iv_icon.setVisibility(View.INVISIBLE);
            } else {
                if ("0".equals(detailListBean.getIs_charged())) {
                    //免费
                    listen_popu_item_iv_icon.setVisibility(View.INVISIBLE);
                    listen_popu_item_iv_icon.setImageResource(R.mipmap.video_detail_free_icon);
                } else {
                    //收费
                    listen_popu_item_iv_icon.setVisibility(View.INVISIBLE);
                }
            }
            listen_popu_item_tv_name.setText(detailListBean.getChapter_name());
            // Selected state is applied before the bold flag; both are reset for unselected
            // chapters so recycled cells lose them.
            listen_popu_item_tv_name.setSelected(detailListBean.isSelected());

            if (detailListBean.isSelected()) {
                listen_popu_item_tv_name.getPaint().setFakeBoldText(true);
            } else {
                listen_popu_item_tv_name.getPaint().setFakeBoldText(false);
            }
        }

        @Override
        public void onClick(View view) {
            // The callback method shares its name with the popup list's, but the interface type is
            // this adapter's own DirectoryItemClickListener.
            if (clickListener != null) {
                clickListener.onPopuListItemClick(detailListBean, position);
            }
        }
        public interface DirectoryItemClickListener {
            void onPopuListItemClick(DetailListBean detailListBean, int position);
        }
    }
}
