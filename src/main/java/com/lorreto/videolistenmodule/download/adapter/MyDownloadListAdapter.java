/*
 * Shows one row per download folder in a RecyclerView, fills each row from the download database,
 * and sends taps either to a selection callback or to a folder detail screen. The adapter holds
 * the folder list and an optional listener. Each MyViewHolder binds one MyDownloadListBean,
 * queries DownLoadDBManager for that folder's records, and keeps the cover URL it picked so that
 * onClick can pass it on. A bean's isOpen flag switches its row between edit mode, where a select
 * box shows and taps go to SelectClickListener, and normal mode, where taps open
 * MyDownloadLocationActivity.
 */
package com.lorreto.videolistenmodule.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.activity.MyDownloadLocationActivity;
import com.lorreto.videolistenmodule.download.bean.MyDownloadListBean;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;

import java.util.ArrayList;
import java.util.List;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;

public class MyDownloadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<MyDownloadListBean> data;
    private SelectClickListener selectClickListener;

    /**
     * Only swaps the list reference and does not notify, so rows refresh when the caller notifies
     * the adapter; a null list gives zero rows through getItemCount.
     */
    public void setData(ArrayList<MyDownloadListBean> data) {
        this.data = data;
    }

    public MyDownloadListAdapter(Context context, ArrayList<MyDownloadListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_download_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    public void setSelectClickListener(SelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).setData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Receives the folder name of a row tapped while that row is in edit mode.
     */
    public interface SelectClickListener {
        void select(String dirName);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView itemMyDownloadIvSelect;//选择框
        ImageView itemMyDownloadIvIcon;//图片
        TextView itemMyDownloadTvName;//名
        TextView itemMyDownloadTvDesc;//几集
        private MyDownloadListBean bean;
        /**
         * Cover URL chosen in setData and sent to the detail screen on click; it is empty when the
         * folder has no finished record.
         */
        private String image_url="";

        public MyViewHolder(View itemView) {
            super(itemView);
            intitView(itemView);
            itemView.setOnClickListener(this);
        }

        private void intitView(View view) {
            itemMyDownloadIvSelect = view.findViewById(R.id.item_my_download_iv_select);
            itemMyDownloadIvIcon = view.findViewById(R.id.item_my_download_iv_icon);
            itemMyDownloadTvName = view.findViewById(R.id.item_my_download_tv_name);
            itemMyDownloadTvDesc = view.findViewById(R.id.item_my_download_tv_desc);
        }

        /**
         * Runs on every bind, including for recycled holders, so each view it touches is set in
         * both branches and a reused row does not show stale state.
         */
        public void setData(MyDownloadListBean bean) {

            this.bean = bean;

            // Each bind opens the database and reads every record whose parentName equals this
            // folder name.
            DownLoadDBManager manager = new DownLoadDBManager(context);
            List<DownLoadInfo> downLoadInfos = manager.queryforDirName(bean.dirName);
            itemMyDownloadTvName.setText(bean.dirName);
            List<DownLoadInfo> locations=new ArrayList<>();
            // isOpen marks edit mode: the select box shows and its image follows isSelect;
            // otherwise the box is removed from the layout with GONE.
            if (bean.isOpen) {
                itemMyDownloadIvSelect.setVisibility(View.VISIBLE);
                Log.e("ListenBookPlaying", "setData: "+bean.isSelect );
                if (bean.isSelect) {
                    itemMyDownloadIvSelect.setImageResource(R.drawable.download_select);
                } else {
                    itemMyDownloadIvSelect.setImageResource(R.drawable.download_unselsect);
                }
            } else {
                itemMyDownloadIvSelect.setVisibility(View.GONE);
            }
            // Keeps only records in the downloaded state, so unfinished downloads count toward
            // neither the cached figure nor the cover choice.
            for (int i=0;i<downLoadInfos.size();i++) {
                if(downLoadInfos.get(i).curState == DownloadManager.STATE_DOWNLOADED) {
                    locations.add(downLoadInfos.get(i));
                }
            }

            // locations is never null here. When no entry matches, the icon, description and
            // image_url are cleared, so a reused holder does not keep its earlier content.
            if (locations != null && locations.size() > 0) {
                // The first finished record in _id order supplies both the cover image and the
                // total episode count.
                image_url=locations.get(0).imageUrl;
                Glide.with(context)
                        .load(image_url)
                        .error(R.drawable.glide_error_vertical)
                        .centerCrop()
                        .placeholder(R.mipmap.glide_loding_vertical)
                        .crossFade()
                        .into(itemMyDownloadIvIcon);
                int count = locations.get(0).count;
                // Example: count 20 with 3 finished records gives 共20个视频 | 已缓存3集.
                itemMyDownloadTvDesc.setText("共" + count + "个视频 | 已缓存" + locations.size() + "集");
            } else {
                image_url = "";
                Glide.clear(itemMyDownloadIvIcon);
                itemMyDownloadIvIcon.setImageDrawable(null);
                itemMyDownloadTvDesc.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // In edit mode the tap is only reported, and nothing happens if no listener is set;
            // otherwise the folder name and cover URL go as extras to the detail screen.
            if (bean.isOpen) {
                if (selectClickListener != null)
                    selectClickListener.select(bean.dirName);
            } else {
                Intent intent = new Intent(context, MyDownloadLocationActivity.class);
                intent.putExtra("dirName", bean.dirName);
                intent.putExtra("image_url", image_url);
                context.startActivity(intent);
            }
        }
    }
}
