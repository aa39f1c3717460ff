/*
 * A RecyclerView adapter for a download popup. Before drawing each row, it reconciles the
 * chapter's state with the download database and the file on disk. On bind, the record for the
 * chapter's rtsp_hd URL is looked up. If the file exists, the state becomes 2 when the download is
 * finished and 3 otherwise. If the file is missing, an unfinished download becomes 3 and a
 * finished record is deleted. The row is then drawn from the resulting state, and the bean objects
 * in the shared list are changed in place.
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
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;

import java.io.File;
import java.util.List;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;

public class ListenBookPopuDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DetailListBean> data;
    /**
     * Copied into holders only in onCreateViewHolder.
     */
    private MyViewHolder.PopuListItemClickListener clickListener;

    public ListenBookPopuDownloadAdapter(Context context, List<DetailListBean> detail_list) {
        this.context = context;
        this.data = detail_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_detail_popu_download, parent, false);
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
        ImageView learnDetailIvIcon;
        TextView learnDetailTvName;
        TextView learnDetailTvTime;
        private DetailListBean detailListBean;
        private View view;
        private PopuListItemClickListener clickListener;
        private int position;
        private Context context;
        private TextView location;
        public MyViewHolder(View itemView, Context context) {
            super(itemView);
            this.view = itemView;
            this.context = context;
            itemView.setOnClickListener(this);
            initFindView();
        }

        private void initFindView() {
            learnDetailIvIcon = (ImageView) view.findViewById(R.id.learn_detail_iv_icon);
            learnDetailTvName = (TextView) view.findViewById(R.id.learn_detail_tv_name);
            learnDetailTvTime = (TextView) view.findViewById(R.id.learn_detail_tv_time);
            location = (TextView) view.findViewById(R.id.learn_detail_tv_location);
        }
        public void setData( DetailListBean detailListBean, int position) {
            this.detailListBean = detailListBean;
            this.position = position;
            // A new manager and a database query are made every time a row is bound, including on
            // scroll.
            DownLoadDBManager queryInstance = new DownLoadDBManager(context);
            // Lookup is keyed by the chapter's rtsp_hd URL. With no record found, the bean's state
            // is left as it was.
            DownLoadInfo downLoadInfo = queryInstance.queryforDownloadUrl(detailListBean.getRtsp_hd());
            if (downLoadInfo != null) {
                File file = new File(downLoadInfo.savePath);
                // A file on disk with a finished download gives 2. A file that is present but
                // unfinished gives 3.
                if (file.exists()) {
                    if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                        detailListBean.setState(2);
                    } else {
                        detailListBean.setState(3);
                    }
                } else {
                    // A finished record whose file is gone is removed from the database. The
                    // bean's state is not changed here, so it keeps its previous value.
                    if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                        queryInstance.delete(downLoadInfo);
                    } else {
                        // An unfinished download with no file on disk still counts as state 3.
                        detailListBean.setState(3);
                    }
                }
            }
            // Resets the location label and text color so recycled rows do not keep the look of a
            // state-2 or state-3 row.
            location.setVisibility(View.INVISIBLE);
            learnDetailTvName.setTextColor(Color.parseColor("#333333"));
            // State 0 shows the unselected icon and state 1 the selected icon. States 2 and 3
            // share download_select_current and grey text, and only state 2 also shows the
            // location label.
            switch (detailListBean.getState()) {
                case 0:
                    learnDetailIvIcon.setImageResource(R.drawable.download_unselsect);
                    break;
                case 1:
                    learnDetailIvIcon.setImageResource(R.drawable.download_select);
                    break;
                case 2:
                    location.setVisibility(View.VISIBLE);
                    learnDetailIvIcon.setImageResource(R.drawable.download_select_current);
                    learnDetailTvName.setTextColor(Color.parseColor("#a0a0a0"));
                    break;
                case 3:
                    learnDetailIvIcon.setImageResource(R.drawable.download_select_current);
                    learnDetailTvName.setTextColor(Color.parseColor("#a0a0a0"));
                    break;
            }
            learnDetailTvName.setText(detailListBean.getChapter_name());
            // The row view's selected state follows isDownloadSelected, independent of the
            // download state shown by the icon.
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
