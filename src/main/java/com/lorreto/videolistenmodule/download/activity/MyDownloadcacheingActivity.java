/*
 * Lists the downloads that are still in progress and offers start-all or pause-all, plus an edit
 * mode that selects rows by download URL and deletes them. Its data comes from the DownloadManager
 * singleton: the cache map supplies the rows, and the size of the downloading map chooses the
 * start/pause label. Pausing does not take effect at once, so pause-all and delete record the
 * affected URLs, and MyDownLoadInfoObserver completes the work as each task reports
 * STATE_PAUSEDOWNLOAD_ED. onResume adds the activity's observer and each adapter view holder to
 * the manager, and onPause removes them. As a result, rows and buttons update only while the
 * screen is visible.
 */
package com.lorreto.videolistenmodule.download.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.adapter.MyDownloadCacheingAdapter;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 正在缓存中的列表
 */
public class MyDownloadcacheingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MyDownloadcacheing";
    ImageView topbarBackIv;
    TextView tobarTitleTv;
    TextView tobarRightTv;
    ImageView myDaownloadcacheingIvSelecticon;
    TextView myDaownloadcacheingTvSelectstate;
    RecyclerView myDaownloadcacheingList;
    private LinearLayout myDaownloadcacheingllAllpause;
    /**
     * Rebuilt from cacheDownLoadInfoMap's values on every initData call, so its order follows the
     * map's iteration order.
     */
    private ArrayList<DownLoadInfo> downLoadInfos;
    private MyDownloadCacheingAdapter adapter;
    /**
     * Fetched from DownloadManager on the first initData call and then kept; deletes remove
     * entries from it directly, so the next rebuild leaves them out.
     */
    private Map<String, DownLoadInfo> cacheDownLoadInfoMap;
    private boolean isOpen;
    private boolean isStartAll; //是否是全部开始，否就会全部暂停
    private boolean isSelectAll;
    private TextView myDaownloadTvSelectall;
    private TextView myDaownloadTvDelete;
    /**
     * Selection is keyed by download URL, which is also the key of both manager maps.
     */
    private ArrayList<String> selectDownlaodUrls = new ArrayList<>();
    private MyDownLoadInfoObserver myDownLoadInfoObserver;
    /**
     * Fetched once, like the cache map; only its size is read, and that size is compared with the
     * list length to choose the start/pause label.
     */
    private Map<String, DownLoadInfo> downloadingInfoMap;
    private ArrayList<String> doPausedownloadUrls;//点击全部暂停后需要执行的暂停的url
    /**
     * Set by the pause-all branch and cleared by the observer once the last recorded URL has
     * paused; while it is true, further pause-all presses are ignored.
     */
    private boolean isPauseing;//是否正在暂停中
    private ArrayList<String> doDeletePausedownloadUrls;//删除时需等待暂停后再删除的任务
    private LinearLayout myDownloadLlBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downloadcacheing);
        initFindView();
        // Must run before initData, which reads the manager's cache map the first time it is
        // called.
        DownloadManager.getInstance(getApplicationContext()).initCacheDownloadInfoMap();
        // initData calls adapter.setData without a null check, so the adapter has to be created
        // first.
        initRecyclerView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myDownLoadInfoObserver == null) {
            myDownLoadInfoObserver = new MyDownLoadInfoObserver();
        }
        // Each view holder the adapter has created so far is added as a manager observer so that
        // rows receive state changes directly; onPause removes the same holders.
        ArrayList<MyDownloadCacheingAdapter.MyViewHolder> holderList = adapter.getHolderList();
        Log.e(TAG, "onResume: " + holderList.size());
        for (MyDownloadCacheingAdapter.MyViewHolder cacheingViewHolder : holderList) {
            DownloadManager.getInstance(getApplicationContext()).addObserver(cacheingViewHolder);
        }

        DownloadManager.getInstance(getApplicationContext()).addObserver(myDownLoadInfoObserver);
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ArrayList<MyDownloadCacheingAdapter.MyViewHolder> holderList = adapter.getHolderList();
        Log.e(TAG, "onPause: " + holderList.size());
        if (holderList.size() > 0) {
            for (MyDownloadCacheingAdapter.MyViewHolder cacheingViewHolder : holderList) {
                DownloadManager.getInstance(getApplicationContext()).deleteObserver(cacheingViewHolder);
            }
        }
        if (myDownLoadInfoObserver != null) {
            DownloadManager.getInstance(getApplicationContext()).deleteObserver(myDownLoadInfoObserver);
        }
    }

    private void initData() {
        if (cacheDownLoadInfoMap == null) {
            cacheDownLoadInfoMap = DownloadManager.getInstance(getApplicationContext()).getCacheDownLoadInfoMap();
        }
        if (downloadingInfoMap == null) {
            downloadingInfoMap = DownloadManager.getInstance(getApplicationContext()).getDownloadingInfoMap();
        }
        downLoadInfos = new ArrayList<>();
        // isSelected is recomputed from selectDownlaodUrls, and isOpen is copied from edit mode,
        // on the objects held in the manager's map.
        for (DownLoadInfo downLoadInfo : cacheDownLoadInfoMap.values()) {
            if (selectDownlaodUrls.contains(downLoadInfo.downloadUrl)) {
                downLoadInfo.isSelected = true;
            } else {
                downLoadInfo.isSelected = false;
            }
            downLoadInfo.isOpen = isOpen;
            downLoadInfos.add(downLoadInfo);
        }
        // For example, with 3 cached tasks: 0 downloading shows 全部开始, and 3 downloading shows
        // 全部暂停. With 1 downloading, neither branch runs and the label and isStartAll keep their
        // previous values.
        if(downloadingInfoMap.size()==0){
            isStartAll = true;
            myDaownloadcacheingTvSelectstate.setText("全部开始");
        }else if(downloadingInfoMap.size() == downLoadInfos.size()){
            isStartAll = false;
            myDaownloadcacheingTvSelectstate.setText("全部暂停");
        }

        adapter.setData(downLoadInfos);
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        myDaownloadcacheingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // downLoadInfos is still null here; initData supplies the list afterwards.
        adapter = new MyDownloadCacheingAdapter(this, downLoadInfos);
        myDaownloadcacheingList.setAdapter(adapter);
        adapter.setSelectClickListener(new MyDownloadCacheingAdapter.SelectClickListener() {
            @Override
            public void select(String downloadUrl) {
                // Toggles the URL, updates the delete count label, then rebuilds so that the row's
                // isSelected matches the set.
                if (selectDownlaodUrls.contains(downloadUrl)) {
                    selectDownlaodUrls.remove(downloadUrl);
                } else {
                    selectDownlaodUrls.add(downloadUrl);
                }
                if (selectDownlaodUrls.size() > 0) {
                    myDaownloadTvDelete.setText("删除(" + selectDownlaodUrls.size() + ")");
                } else {
                    myDaownloadTvDelete.setText("删除");
                }
                initData();
            }
        });
    }

    private void initFindView() {
        topbarBackIv = (ImageView) findViewById(R.id.topbar_back_iv);
        tobarTitleTv = (TextView) findViewById(R.id.tobar_title_tv);
        tobarRightTv = (TextView) findViewById(R.id.tobar_right_tv);
        myDaownloadcacheingIvSelecticon = (ImageView) findViewById(R.id.my_daownloadcacheing_iv_selecticon);
        myDaownloadcacheingTvSelectstate = (TextView) findViewById(R.id.my_daownloadcacheing_tv_selectstate);
        myDaownloadcacheingList = (RecyclerView) findViewById(R.id.my_daownloadcacheing_list);
        myDaownloadcacheingllAllpause = (LinearLayout) findViewById(R.id.my_daownloadcacheing_ll_allpause);
        tobarRightTv.setText("编辑");
        tobarTitleTv.setText("正在缓存");
        myDaownloadTvSelectall = (TextView) findViewById(R.id.my_daownload_tv_selectall);
        myDaownloadTvDelete = (TextView) findViewById(R.id.my_daownload_tv_delete);
        myDownloadLlBottom = (LinearLayout) findViewById(R.id.my_download_ll_bottom);
        myDaownloadcacheingllAllpause.setOnClickListener(this);
        topbarBackIv.setOnClickListener(this);
        tobarRightTv.setOnClickListener(this);
        myDaownloadTvDelete.setOnClickListener(this);
        myDaownloadTvSelectall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_back_iv) {
            finish();
        } else if (id == R.id.tobar_right_tv) {

            // Cancelling edit mode clears the selection and resets both bottom buttons. Entering
            // edit mode changes only the toolbar, the bottom bar and isOpen.
            if (isOpen) {
                isOpen = false;
                tobarRightTv.setText("编辑");
                myDownloadLlBottom.setVisibility(View.GONE);
                selectDownlaodUrls.clear();
                isSelectAll = false;
                myDaownloadTvSelectall.setText("全选");
                myDaownloadTvDelete.setText("删除");
                initData();

            } else {
                tobarRightTv.setText("取消");
                myDownloadLlBottom.setVisibility(View.VISIBLE);
                isOpen = true;
                initData();

            }
        } else if (id == R.id.my_daownloadcacheing_ll_allpause) {
            // Tasks that are already downloading or waiting are skipped, so they are not submitted
            // to the manager a second time.
            if (isStartAll) {
                isStartAll = false;
                myDaownloadcacheingTvSelectstate.setText("全部暂停");
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    if(downLoadInfos.get(i).curState!= DownloadManager.STATE_DOWNLOADING && downLoadInfos.get(i).curState!= DownloadManager.STATE_WAITINGDOWNLOAD){
                        DownloadManager.getInstance(getApplicationContext()).downLoad(downLoadInfos.get(i));
                    }
                }
            } else {
                //全部暂停

                if(!isPauseing){
                    // Waiting tasks are cancelled straight away. Downloading tasks are paused and
                    // their URLs recorded, and the label stays 正在暂停中 until the observer has seen
                    // every recorded URL pause.
                    isPauseing=true;
                    myDaownloadcacheingTvSelectstate.setText("正在暂停中");
                    doPausedownloadUrls = new ArrayList<>();
                    for (DownLoadInfo downLoadInfo : cacheDownLoadInfoMap.values()) {
                        if (downLoadInfo.curState == DownloadManager.STATE_WAITINGDOWNLOAD) {
                            DownloadManager.getInstance(getApplicationContext()).cancel(downLoadInfo);
                        }else if(downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING){
                            doPausedownloadUrls.add(downLoadInfo.downloadUrl);
                            Log.e(TAG, "onClick: "+downLoadInfo.hashCode() );
                            DownloadManager.getInstance(getApplicationContext()).pause(downLoadInfo);
                        }
                    }
                }

            }
        } else if (id == R.id.my_daownload_tv_delete) {
            //删除列表
            if (selectDownlaodUrls.size() == 0) {
                Toast.makeText(MyDownloadcacheingActivity.this, "请选择需要删除的选项", Toast.LENGTH_SHORT).show();
            } else {
                tobarRightTv.setText("编辑");
                myDaownloadTvDelete.setText("删除");
                myDownloadLlBottom.setVisibility(View.GONE);
                isOpen = false;
                // Starts a new queue for this delete. Only running tasks are added to it, because
                // they must finish pausing before their data can be removed for good.
                doDeletePausedownloadUrls = new ArrayList<>();
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    if (downLoadInfos.get(i).isSelected) {
                        // Flags the task as being deleted on the shared object, which the manager
                        // and view holders also hold.
                        downLoadInfos.get(i).isDelete = true;
                        if (downLoadInfos.get(i).curState == DownloadManager.STATE_DOWNLOADING) {
                            doDeletePausedownloadUrls.add(downLoadInfos.get(i).downloadUrl);
                            DownloadManager.getInstance(getApplicationContext()).pause(downLoadInfos.get(i));
                        } else if (downLoadInfos.get(i).curState == DownloadManager.STATE_WAITINGDOWNLOAD) {
                            DownloadManager.getInstance(getApplicationContext()).cancel(downLoadInfos.get(i));
                        }
                        // The file and database record are removed right away for every selected
                        // task, whether it was paused, cancelled or idle.
                        deleteDownloadInfo(downLoadInfos.get(i));
                        // Taking the URL out of the shared cache map is what makes the following
                        // initData drop the row.
                        cacheDownLoadInfoMap.remove(downLoadInfos.get(i).downloadUrl);
                    }
                }
                selectDownlaodUrls.clear();
                isSelectAll = false;
                myDaownloadTvSelectall.setText("全选");
                initData();
            }
        } else if (id == R.id.my_daownload_tv_selectall) {
            if (isSelectAll) {
                myDaownloadTvSelectall.setText("全选");
                isSelectAll = false;
                selectDownlaodUrls.clear();
                initData();
            } else {
                myDaownloadTvSelectall.setText("取消全选");
                isSelectAll = true;
                // The contains check prevents duplicate URLs, which would make the count in 删除(n)
                // larger than the number of rows.
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    String downloadUrl = downLoadInfos.get(i).downloadUrl;
                    if (!selectDownlaodUrls.contains(downloadUrl)) {
                        selectDownlaodUrls.add(downloadUrl);
                    }
                }
                initData();

            }
            // Runs after either branch so the delete button's count matches the selection.
            if (selectDownlaodUrls.size() > 0) {
                myDaownloadTvDelete.setText("删除(" + selectDownlaodUrls.size() + ")");
            } else {
                myDaownloadTvDelete.setText("删除");
            }
        }
    }

    /**
     * The file is deleted only if it exists, while the database record is removed regardless, so a
     * task with no file yet still loses its record.
     */
    private void deleteDownloadInfo(DownLoadInfo downLoadInfo) {
        File file = new File(downLoadInfo.savePath);
        if (file.exists()) {
            file.delete();
        }
        DownLoadDBManager downLoadDBManager = new DownLoadDBManager(getApplicationContext());
        downLoadDBManager.delete(downLoadInfo);
    }

    public class MyDownLoadInfoObserver implements DownloadManager.DownLoadInfoObserver {

        @Override
        public void onDonwLoadInfoChanged(DownLoadInfo downLoadInfo) {
            // A finished task triggers a rebuild of the list, the counts and the start/pause label
            // from the manager's maps.
            if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                //完成后,重新刷新数据
                initData();
            } else if (downLoadInfo.curState == DownloadManager.STATE_PAUSEDOWNLOAD_ED) {
                //暂停后,如果是删除队列,可以进行删除了
                if (doPausedownloadUrls != null) {
                    // For example, if pause-all recorded [a, b], a pausing leaves [b], and b
                    // pausing empties the list, which flips the button back to 全部开始 and allows
                    // pause-all again.
                    if (doPausedownloadUrls.contains(downLoadInfo.downloadUrl)) {
                        doPausedownloadUrls.remove(downLoadInfo.downloadUrl);
                    }
                    if (doPausedownloadUrls.size() == 0) {
                        //需要暂停的任务都已暂停,改变按钮状态
                        isStartAll = true;
                        isPauseing = false;
                        myDaownloadcacheingTvSelectstate.setText("全部开始");
                    }
                }
                // A task that was queued by the delete branch is deleted a second time once its
                // pause is confirmed, and its URL is removed from the queue.
                if(doDeletePausedownloadUrls!=null){
                    if(doDeletePausedownloadUrls.contains(downLoadInfo.downloadUrl)){
                        doDeletePausedownloadUrls.remove(downLoadInfo.downloadUrl);
                        deleteDownloadInfo(downLoadInfo);
                    }
                }
            }
        }
    }
}
