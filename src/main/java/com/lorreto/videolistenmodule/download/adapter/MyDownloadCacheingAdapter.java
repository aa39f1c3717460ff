/*
 * Shows downloads in progress and keeps each row in step with the download manager. Every
 * MyViewHolder registers itself as a DownLoadInfoObserver with the DownloadManager singleton when
 * it is created, and the adapter keeps each created holder in holderList, which getHolderList
 * exposes. onBindViewHolder gives a holder its DownLoadInfo through setData, which resets the row
 * and draws it with changeItemState. After that, each change sent to onDonwLoadInfoChanged is
 * matched by downloadUrl and drawn by the same method. In edit mode a tap reports the item to
 * SelectClickListener; otherwise the tap acts by curState: download for 0, 4 and 6, pause for 1,
 * cancel for 3.
 */
package com.lorreto.videolistenmodule.download.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;
import com.lorreto.videolistenmodule.utils.StringUtils;

import java.util.ArrayList;

/**
 * 我的缓存中列表的Adapter
 */
public class MyDownloadCacheingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "MyDownloadcacheing";
    private Context context;
    private ArrayList<DownLoadInfo> data;
    private SelectClickListener selectClickListener;
    /**
     * One entry per created holder, in creation order, so the owner can reach every holder whether
     * or not it is on screen.
     */
    private ArrayList<MyViewHolder> holderList = new ArrayList<>();

    public MyDownloadCacheingAdapter(Context mContext, ArrayList<DownLoadInfo> data) {
        context = mContext;
        this.data = data;
    }

    public ArrayList<MyViewHolder> getHolderList() {
        return holderList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_download_cacheing_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        if (!holderList.contains(myViewHolder)) {
            holderList.add(myViewHolder);
        }
        return myViewHolder;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter separately.
     */
    public void setData(ArrayList<DownLoadInfo> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.setData(data.get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements DownloadManager.DownLoadInfoObserver, View.OnClickListener {

        TextView itemMyDownloadTvName, itemMyDownloadTvDesc;

        ImageView itemMyDownloadIvIcon, itemMyDownloadIvSelect, itemMyDownloadIvPausebg, myDaownloadAlrecacheIvPause;
        TextView tvProgress;
        private ProgressBar progressBar;
        private int position;
        private DownLoadInfo downLoadInfo;
        /**
         * Time of the last drawn "downloading" update, in milliseconds; 0 means the next update is
         * drawn at once.
         */
        private long currentTime;
        private Handler handler = new Handler();

        public MyViewHolder(View itemView) {
            super(itemView);
            intitView(itemView);
            itemView.setOnClickListener(this);
            // Registration happens once per created holder, not per bind. A recycled holder
            // therefore keeps hearing every download's changes and relies on the URL check in
            // onDonwLoadInfoChanged to pick out its own.
            DownloadManager.getInstance(context.getApplicationContext()).addObserver(this);
        }

        private void intitView(View view) {
            myDaownloadAlrecacheIvPause = view.findViewById(R.id.my_daownload_alrecache_iv_pause);
            itemMyDownloadIvPausebg = view.findViewById(R.id.item_my_download_iv_bg);
            itemMyDownloadIvSelect = view.findViewById(R.id.item_my_download_iv_select);
            itemMyDownloadIvIcon = view.findViewById(R.id.item_my_download_iv_icon);
            itemMyDownloadTvName = view.findViewById(R.id.item_my_download_tv_name);
            itemMyDownloadTvDesc = view.findViewById(R.id.item_my_download_tv_desc);
            progressBar = (ProgressBar) view.findViewById(R.id.my_download_progress);
            tvProgress = (TextView) view.findViewById(R.id.item_my_download_tv_progress);
        }


        /**
         * Each case sets the name, status text and progress bar for one curState; a value outside
         * 0 to 6 leaves the row unchanged. Only states 0 and 6 show the pause icon and its
         * background, and only state 1 hides them; other states keep whatever setData last set.
         */
        public void changeItemState(DownLoadInfo downLoadInfo) {
            switch (downLoadInfo.curState) {
                case 0:
                case 6:
                    //未下载或已暂停
                    itemMyDownloadTvName.setText(downLoadInfo.name);
                    myDaownloadAlrecacheIvPause.setVisibility(View.VISIBLE);
                    itemMyDownloadIvPausebg.setVisibility(View.VISIBLE);
                    itemMyDownloadTvDesc.setText("缓存暂停");
                    tvProgress.setText(StringUtils.formatFileSize(downLoadInfo.progress) + "/" + StringUtils.formatFileSize(downLoadInfo.max));
                    // The bar takes byte counts cast to int: 3 MB of 10 MB gives progress 3145728
                    // out of max 10485760.
                    progressBar.setMax((int) downLoadInfo.max);
                    progressBar.setProgress((int) downLoadInfo.progress);
                    break;

                case 1:
                    //下载中，每秒最多刷新一次
                    if (System.currentTimeMillis() - 1000 > currentTime) {
                        Log.e(TAG, "changeItemState: " + downLoadInfo.progress);
                        itemMyDownloadTvDesc.setText("下载中");
                        myDaownloadAlrecacheIvPause.setVisibility(View.INVISIBLE);
                        itemMyDownloadIvPausebg.setVisibility(View.INVISIBLE);
                        itemMyDownloadTvName.setText(downLoadInfo.name);
                        progressBar.setProgress((int) downLoadInfo.progress);
                        progressBar.setMax((int) downLoadInfo.max);
                        tvProgress.setText(StringUtils.formatFileSize(downLoadInfo.progress) + "/" + StringUtils.formatFileSize(downLoadInfo.max));
                        currentTime = System.currentTimeMillis();
                    }
                    break;

                case 2:
                    itemMyDownloadTvName.setText(downLoadInfo.name);
                    itemMyDownloadTvDesc.setText("缓存暂停中...");
                    tvProgress.setText(StringUtils.formatFileSize(downLoadInfo.progress) + "/" + StringUtils.formatFileSize(downLoadInfo.max));
                    progressBar.setProgress((int) downLoadInfo.progress);
                    progressBar.setMax((int) downLoadInfo.max);
                    break;
                case 3:
                    itemMyDownloadTvName.setText(downLoadInfo.name);
                    itemMyDownloadTvDesc.setText("等待下载");
                    // States 3, 4 and 5 clear the byte-count text instead of showing progress.
                    tvProgress.setText("");
                    progressBar.setProgress((int) downLoadInfo.progress);
                    progressBar.setMax((int) downLoadInfo.max);
                    break;
                case 4:
                    itemMyDownloadTvDesc.setText("下载失败");
                    itemMyDownloadTvName.setText(downLoadInfo.name);
                    progressBar.setProgress((int) downLoadInfo.progress);
                    tvProgress.setText("");
                    progressBar.setMax((int) downLoadInfo.max);
                    break;
                case 5:
                    itemMyDownloadTvName.setText(downLoadInfo.name);
                    itemMyDownloadTvDesc.setText("下载完成");
                    tvProgress.setText("");
                    progressBar.setProgress((int) downLoadInfo.progress);
                    progressBar.setMax((int) downLoadInfo.max);
                    break;
            }

        }

        @Override
        public void onDonwLoadInfoChanged(final DownLoadInfo downLoadInfo) {
            // Every holder hears every change, so this check keeps updates on the right row. The
            // parameter hides the field of the same name, so the row draws the values in the
            // incoming object.
            if (this.downLoadInfo.downloadUrl.equals(downLoadInfo.downloadUrl))
                changeItemState(downLoadInfo);
        }

        public void setData(DownLoadInfo downLoadInfo, int position) {
            this.downLoadInfo = downLoadInfo;
            this.position = position;
            if (downLoadInfo.isOpen) {
                itemMyDownloadIvSelect.setVisibility(View.VISIBLE);
                if (downLoadInfo.isSelected) {
                    itemMyDownloadIvSelect.setImageResource(R.drawable.download_select);
                } else {
                    itemMyDownloadIvSelect.setImageResource(R.drawable.download_unselsect);
                }
            } else {
                itemMyDownloadIvSelect.setVisibility(View.GONE);
            }
            // Resetting the throttle makes the first state-1 update after a bind draw at once.
            // Hiding the pause icons stops a recycled row from showing the previous item's
            // overlay; changeItemState shows them again for states 0 and 6.
            currentTime = 0;
            myDaownloadAlrecacheIvPause.setVisibility(View.INVISIBLE);
            itemMyDownloadIvPausebg.setVisibility(View.INVISIBLE);
            changeItemState(this.downLoadInfo);
            Glide.with(context).load(downLoadInfo.imageUrl).fitCenter().error(R.drawable.glide_error_vertical).placeholder(R.mipmap.glide_loding_vertical).crossFade().into(itemMyDownloadIvIcon);
        }

        @Override
        public void onClick(View view) {
            // Edit mode sends the item's downloadUrl to the listener.
            if (downLoadInfo.isOpen) {
                if (selectClickListener != null) {
                    selectClickListener.select(downLoadInfo.downloadUrl);
                }
            } else {
                // States 2 and 5 have no tap action.
                switch (downLoadInfo.curState) {
                    case 0:
                    case 4:
                    case 6:
                        doDownload();
                        break;
                    case 1:
                        doPuse();
                        break;
                    case 3:
                        doCancel();
                        break;
                }
            }
        }


        /**
         * These actions pass the bound item to the DownloadManager singleton but do not redraw the
         * row themselves. The row changes only when a new state arrives through
         * onDonwLoadInfoChanged or when the holder is rebound.
         */
        private void doCancel() {
            //取消下载
            DownloadManager.getInstance(context).cancel(downLoadInfo);
        }

        private void doPuse() {
            //暂停下载
            DownloadManager.getInstance(context).pause(downLoadInfo);
        }

        private void doDownload() {
            //下载
            DownloadManager.getInstance(context).downLoad(downLoadInfo);
        }
    }

    /**
     * Implementations receive the item's downloadUrl, whatever the parameter name says.
     */
    public interface SelectClickListener {
        void select(String savePath);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public void setSelectClickListener(SelectClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }
}
