/*
 * Lists cached downloads as rows with a cover, a name and a file size, and either plays the tapped
 * file or, in edit mode, reports it for selection. Both the constructor and setData supply the
 * list, which is read on every bind and every playback. In MyViewHolder.onClick, when the item's
 * isOpen flag is set, the SelectClickListener receives the item's savePath. Otherwise playFile
 * builds a playlist from the whole list and starts it at the tapped row. Files not ending in .mp3
 * go to the full-screen video player; .mp3 files go to ListenBookPlayingActivity.
 */
package com.lorreto.videolistenmodule.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookPlayingActivity;
import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的已缓存列表的Adapter
 */
public class MyDownloadAlreCacheListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DownLoadInfo> data;
    private Context context;
    private SelectClickListener selectClickListener;

    /**
     * Only swaps the reference; the caller must notify the adapter before any rows change.
     */
    public void setData(List<DownLoadInfo> data) {
        this.data = data;
    }

    public MyDownloadAlreCacheListAdapter(Context mContext, List<DownLoadInfo> data) {
        this.context = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_download_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.setData(data.get(position), position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView itemMyDownloadIvSelect;
        ImageView itemMyDownloadIvIcon;
        TextView itemMyDownloadTvName;
        TextView itemMyDownloadTvDesc;
        /**
         * The position from the last bind; playFile uses it as the start index in the playlist it
         * builds.
         */
        private int position;
        private DownLoadInfo downLoadInfo;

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

        public void setData(DownLoadInfo downLoadInfo, int position) {
            this.position = position;
            this.downLoadInfo = downLoadInfo;
            // isOpen turns edit mode on for the row. When it is set, the indicator shows the
            // selected or unselected image. When it is not, the indicator is GONE and gives up its
            // layout space.
            if (downLoadInfo.isOpen) {
                itemMyDownloadIvSelect.setVisibility(View.VISIBLE);
                Log.e("ListenBookPlaying", "setData: "+downLoadInfo.isSelected );
                if (downLoadInfo.isSelected) {
                    itemMyDownloadIvSelect.setImageResource(R.drawable.download_select);
                } else {
                    itemMyDownloadIvSelect.setImageResource(R.drawable.download_unselsect);
                }
            } else {
                itemMyDownloadIvSelect.setVisibility(View.GONE);
            }
            // Glide shows a placeholder while loading and a fallback drawable on failure,
            // fit-centered with a cross-fade.
            Glide.with(context).load(downLoadInfo.imageUrl).fitCenter().error(R.drawable.glide_error_vertical).placeholder(R.mipmap.glide_loding_vertical).crossFade().into(itemMyDownloadIvIcon);
            itemMyDownloadTvName.setText(downLoadInfo.name);
            // The description shows the item's max value formatted as a file size.
            itemMyDownloadTvDesc.setText(StringUtils.formatFileSize(downLoadInfo.max));
        }

        @Override
        public void onClick(View view) {
            // In edit mode a tap only reports the item; what selection means is left to the
            // listener.
            if (downLoadInfo.isOpen) {
                if (selectClickListener != null) {
                    selectClickListener.select(downLoadInfo.savePath);
                }
            } else {
                //播放文件
                playFile();
            }
        }

        private void playFile() {
            //非mp3用视频播放器全屏播放，mp3进入听书播放页
            if (!downLoadInfo.savePath.endsWith(".mp3")) {
                ArrayList<String> urls = new ArrayList<>();
                ArrayList<String> names= new ArrayList<>();
                // Builds matching lists of local paths and names for every row, so index position
                // in urls is the tapped file and the player can move on to neighbouring files.
                for (int i=0;i<data.size();i++){
                    urls.add(data.get(i).savePath);
                    names.add(data.get(i).name);
                }
                // This static field is set before going full screen, and it stays set for any
                // later full-screen start.
                CustomVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                CustomVideoPlayer.startWindowFullscreenList(context, CustomVideoPlayer.class, urls,names,position);
            } else {
                // For audio, each row becomes a DetailListBean holding the row's downloadUrl (not
                // its savePath), its name, parent id, parent name and cover URL.
                ArrayList<DetailListBean> detailLists = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    DetailListBean detailListBean = new DetailListBean();
                    detailListBean.setRtsp_hd(data.get(i).downloadUrl);
                    detailListBean.setChapter_name(data.get(i).name);
                    detailListBean.setParentId(data.get(i).parentId);
                    detailListBean.setParentName(data.get(i).parentName);
                    detailListBean.setImageUrl(data.get(i).imageUrl);
                    detailLists.add(detailListBean);
                }
                Intent intent = new Intent(context, ListenBookPlayingActivity.class);
                // The list travels as Parcelable extras under "detail_list", with the start index
                // under "currentPosition". These key strings are what the started activity
                // receives, so renaming one changes what it finds.
                intent.putParcelableArrayListExtra("detail_list", detailLists);
                intent.putExtra("currentPosition", position);
                context.startActivity(intent);
            }
        }
    }
    /**
     * Implementations receive the tapped item's savePath, whatever the parameter name says.
     */
    public interface SelectClickListener{
        public void select(String  downloadUrl);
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
