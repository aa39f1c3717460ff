/*
 * Shows the user's cached videos grouped by parent folder, with a header row for downloads that
 * are not yet finished. initData re-reads every record from the download database and splits the
 * records by state. Finished records become one list entry per distinct parentName, and all other
 * records only set the header count. The adapter's data is rebuilt each time, honouring edit mode
 * (isOpen) and the folders chosen in selectedDirNames. A DownloadManager observer follows one
 * running download and passes its state changes to refreshProgress, which redraws the header. In
 * edit mode the user can select folders and delete the finished files and database rows under
 * them.
 */
package com.lorreto.videolistenmodule.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.adapter.MyDownloadListAdapter;
import com.lorreto.videolistenmodule.download.bean.MyDownloadListBean;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;
import com.lorreto.videolistenmodule.download.manager.DownloadNotificationManager;
import com.lorreto.videolistenmodule.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyDownLoadActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView topbarBackIv;
    TextView tobarTitleTv;
    TextView tobarRightTv;
    RelativeLayout topbarRl;
    private RelativeLayout myDownloadRl;
    RecyclerView myDaownloadList;
    ImageView itemMyDownloadIvIcon;
    TextView itemMyDownloadTvName;
    TextView itemMyDownloadTvDesc;
    TextView itemMyDownloadTvProgress;
    ProgressBar myDownloadProgress;
    TextView myDaownloadTvAlreadycount;
    private TextView myDaownloadTvSelectall;
    private TextView myDaownloadTvDelete;
    private MyDownloadListAdapter adapter;
    /**
     * One bean per distinct parentName among finished records. initData replaces this list with a
     * new one on every call and hands it to the adapter through setData.
     */
    private ArrayList<MyDownloadListBean> dirNames;
    /**
     * Folder names picked in edit mode. They survive an initData call only while isOpen is true;
     * with edit mode off, initData clears them.
     */
    private ArrayList<String> selectedDirNames = new ArrayList<>();
    String TAG = "download";
    private boolean isSelectAll = false;
    /**
     * Every record whose state is not STATE_DOWNLOADED, whether failed, paused, waiting or
     * running. Its size gives the "正在缓存(n)" header count.
     */
    private ArrayList<DownLoadInfo> downLoadingInfos;
    private Handler handler = new Handler();
    /**
     * Edit-mode flag. While it is true, initData sets isOpen on every bean and copies the
     * selection into each bean's isSelect.
     */
    private boolean isOpen;
    private LinearLayout myDownloadLlBottom;
    /**
     * The single download the header row tracks. The observer sets it on the first DOWNLOADING
     * event that arrives while it is null. refreshProgress clears it on finish, failure, pause or
     * wait, so a later DOWNLOADING event can pick the next download.
     */
    private DownLoadInfo currentDownLoadInfo;
    /**
     * Time in milliseconds of the last DOWNLOADING redraw. It limits header updates to one per
     * second.
     */
    private long currentTime;
    private DownLoadDBManager dbManager;
    private MyDownLoadInfoObserver myDownLoadInfoObserver;
    /**
     * Live map from the download manager. Only its size is read, in onPause, so it must be set in
     * onCreate before any pause.
     */
    private Map<String, DownLoadInfo> downloadingInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_load);
        initFindView();
        downloadingInfoMap = DownloadManager.getInstance(getApplicationContext()).getDownloadingInfoMap();
        // The adapter is built here while dirNames is still null. The initData call that follows
        // supplies the real list through setData.
        initRecyclerView();
        initData();
        // Registers the observer once at creation. onResume passes the same instance to
        // addObserver again.
        initListenter();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the download notification while this screen is visible. onPause shows it again if
        // downloads remain.
        DownloadNotificationManager.getInstance(getApplicationContext()).cancelNotification();
        if (myDownLoadInfoObserver == null) {
            myDownLoadInfoObserver = new MyDownLoadInfoObserver();
        }
        DownloadManager.getInstance(getApplicationContext()).addObserver(myDownLoadInfoObserver);
        // The adapter exists after onCreate, so every resume re-reads the database and refreshes
        // both counts and the list.
        if (adapter != null) {
            initData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The notification is shown only while the manager's map still holds entries.
        if (downloadingInfoMap.size() > 0) {
            DownloadNotificationManager.getInstance(getApplicationContext()).showNotification();
        }
    }

    private void initListenter() {
        if (myDownLoadInfoObserver == null) {
            myDownLoadInfoObserver = new MyDownLoadInfoObserver();
        }
        DownloadManager.getInstance(getApplicationContext()).addObserver(myDownLoadInfoObserver);
    }

    private void initRecyclerView() {
        myDaownloadList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyDownloadListAdapter(this, dirNames);
        myDaownloadList.setAdapter(adapter);
        // Tapping a folder toggles its name in the selection, so a second tap removes it. The
        // delete label then shows the count, for example "删除(2)" with two folders chosen. initData
        // re-applies the selection to the beans' isSelect flags.
        adapter.setSelectClickListener(new MyDownloadListAdapter.SelectClickListener() {
            @Override
            public void select(String dirName) {
                Log.e(TAG, "select: " + dirName);
                if (selectedDirNames.contains(dirName)) {
                    selectedDirNames.remove(dirName);
                } else {
                    selectedDirNames.add(dirName);
                }
                if (selectedDirNames.size() > 0) {
                    myDaownloadTvDelete.setText("删除(" + selectedDirNames.size() + ")");
                } else {
                    myDaownloadTvDelete.setText("删除");
                }
                initData();
            }
        });
    }

    /**
     * Example: records A (finished, folder X), B (finished, X) and C (running, Y) give dirNames
     * [X] and downLoadingInfos [C]. The header then shows "正在缓存(1)" and the label shows "已缓存(1)".
     * The database is queried afresh on every call.
     */
    private void initData() {
        dbManager = new DownLoadDBManager(this);
        List<DownLoadInfo> downLoadInfos = dbManager.query();
        dirNames = new ArrayList<>();
        ArrayList<String> dirNameStr = new ArrayList<>();
        downLoadingInfos = new ArrayList<>();
        for (int i = 0; i < downLoadInfos.size(); i++) {
            String parentName = downLoadInfos.get(i).parentName;
            // state 5: download finished
            if (downLoadInfos.get(i).curState == DownloadManager.STATE_DOWNLOADED) {
                // dirNameStr holds the plain names so duplicates can be found with contains; the
                // second finished file in folder X adds no new bean.
                if (!dirNameStr.contains(parentName)) {
                    MyDownloadListBean bean = new MyDownloadListBean();
                    bean.dirName = parentName;
                    dirNames.add(bean);
                    dirNameStr.add(parentName);
                }
            } else {
                downLoadingInfos.add(downLoadInfos.get(i));
            }

        }
        // Without any unfinished record the whole header row is hidden, and tapping it cannot open
        // the in-progress screen.
        if (downLoadingInfos.size() > 0) {
            itemMyDownloadTvName.setText("正在缓存(" + downLoadingInfos.size() + ")");
            myDownloadRl.setVisibility(View.VISIBLE);
        } else {
            myDownloadRl.setVisibility(View.GONE);
        }
        if (dirNames.size() > 0) {
            myDaownloadTvAlreadycount.setVisibility(View.VISIBLE);
            myDaownloadTvAlreadycount.setText("已缓存(" + dirNames.size() + ")");
        } else {
            myDaownloadTvAlreadycount.setVisibility(View.GONE);
        }


        Log.e(TAG, "initData: " + dirNames.size());
        // Outside edit mode the selection is dropped and the beans go to the adapter as created.
        if (adapter != null && !isOpen) {
            selectedDirNames.clear();
            adapter.setData(dirNames);
            adapter.notifyDataSetChanged();
        } else if (adapter != null && isOpen) {
            for (int i = 0; i < dirNames.size(); i++) {
                if (selectedDirNames.contains(dirNames.get(i).dirName)) {
                    dirNames.get(i).isSelect = true;
                } else {
                    dirNames.get(i).isSelect = false;
                }
                dirNames.get(i).isOpen = true;
            }
            adapter.setData(dirNames);
            adapter.notifyDataSetChanged();

        }
    }

    private void initFindView() {
        topbarBackIv = (ImageView) findViewById(R.id.topbar_back_iv);
        tobarTitleTv = (TextView) findViewById(R.id.tobar_title_tv);
        tobarRightTv = (TextView) findViewById(R.id.tobar_right_tv);
        topbarRl = (RelativeLayout) findViewById(R.id.topbar_rl);
        myDownloadRl = (RelativeLayout) findViewById(R.id.my_download_rl);
        myDaownloadList = (RecyclerView)
                findViewById(R.id.my_daownload_list);
        itemMyDownloadIvIcon = (ImageView)
                findViewById(R.id.item_my_download_iv_icon);
        itemMyDownloadTvName = (TextView)
                findViewById(R.id.item_my_download_tv_name);
        itemMyDownloadTvDesc = (TextView)
                findViewById(R.id.item_my_download_tv_desc);
        itemMyDownloadTvProgress = (TextView)
                findViewById(R.id.item_my_download_tv_progress);
        myDownloadProgress = (ProgressBar)
                findViewById(R.id.my_download_progress);
        myDaownloadTvAlreadycount = (TextView)
                findViewById(R.id.my_daownload_tv_alreadycount);
        myDaownloadTvSelectall = (TextView)
                findViewById(R.id.my_daownload_tv_selectall);
        myDaownloadTvDelete = (TextView)
                findViewById(R.id.my_daownload_tv_delete);
        myDownloadLlBottom = (LinearLayout) findViewById(R.id.my_download_ll_bottom);

        // All five clickable views route to onClick, which tells them apart by view id.
        myDaownloadTvDelete.setOnClickListener(this);
        myDaownloadTvSelectall.setOnClickListener(this);
        topbarBackIv.setOnClickListener(this);
        tobarRightTv.setOnClickListener(this);
        myDownloadRl.setOnClickListener(this);

        tobarRightTv.setText("编辑");
        tobarTitleTv.setText("我的缓存");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.topbar_back_iv) {
            finish();
        } else if (view.getId() == R.id.tobar_right_tv) {
            // Entering edit mode shows the bottom bar before initData marks the beans open.
            // Leaving it clears the selection and resets the delete label first, so the rebuild
            // shows nothing checked.
            if (!isOpen) {
                tobarRightTv.setText("取消");
                myDownloadLlBottom.setVisibility(View.VISIBLE);
                isOpen = true;
                initData();
            } else {
                isOpen = false;
                myDaownloadTvDelete.setText("删除");
                tobarRightTv.setText("编辑");
                myDownloadLlBottom.setVisibility(View.GONE);
                selectedDirNames.clear();
                initData();
            }

        } else if (view.getId() == R.id.my_download_rl) {
            startActivity(new Intent(this, MyDownloadcacheingActivity.class));
        } else if (view.getId() == R.id.my_daownload_tv_selectall) {
            // A second tap clears every selection. A first tap adds each current folder name not
            // already chosen, so names picked by hand are not duplicated.
            if (isSelectAll) {
                myDaownloadTvSelectall.setText("全选");
                isSelectAll = false;
                selectedDirNames.clear();
                initData();
            } else {
                myDaownloadTvSelectall.setText("取消全选");
                isSelectAll = true;
                for (int i = 0; i < dirNames.size(); i++) {
                    String dirName = dirNames.get(i).dirName;
                    if (!selectedDirNames.contains(dirName)) {
                        selectedDirNames.add(dirName);
                    }
                }
                initData();
            }
            // The label is recomputed after either branch. Select-all on three folders, for
            // example, shows "删除(3)".
            if (selectedDirNames.size() > 0) {
                myDaownloadTvDelete.setText("删除(" + selectedDirNames.size() + ")");
            } else {
                myDaownloadTvDelete.setText("删除");
            }

        } else if (view.getId() == R.id.my_daownload_tv_delete) {
            // An empty selection only shows a toast and stays in edit mode.
            if (selectedDirNames.size() == 0) {
                Toast.makeText(this, "请选择需要删除的选项", Toast.LENGTH_SHORT).show();
            } else {
                myDaownloadTvDelete.setText("删除");
                myDaownloadTvSelectall.setText("全选");
                isSelectAll = false;
                tobarRightTv.setText("编辑");
                myDownloadLlBottom.setVisibility(View.GONE);
                // isOpen is turned off before deleting. The loop then reads the isSelect flags
                // that the last edit-mode initData set on the beans. The final initData, with edit
                // mode off, clears selectedDirNames.
                isOpen = false;
                for (int i = 0; i < dirNames.size(); i++) {
                    if (dirNames.get(i).isSelect) {
                        deleteForDiraName(dirNames.get(i).dirName);
                    }
                }
                initData();
            }
        }
    }

    //根据文件夹名删除文件
    private void deleteForDiraName(String dirName) {
        // Uses its own database manager, separate from the field, and looks up every record stored
        // under this folder name.
        DownLoadDBManager dbManager = new DownLoadDBManager(getApplicationContext());
        List<DownLoadInfo> downLoadInfos = dbManager.queryforDirName(dirName);
        for (int j = 0; j < downLoadInfos.size(); j++) {
            DownLoadInfo downLoadInfo = downLoadInfos.get(j);
            // Only finished records are removed; unfinished ones in the same folder keep their
            // files and rows.
            if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                File file = new File(downLoadInfo.savePath);
                if (file.exists()) {
                    // The result of delete is not checked, and the database row is removed whether
                    // or not a file was present.
                    file.delete();
                }
                dbManager.delete(downLoadInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so the manager stops calling into this destroyed activity.
        DownloadManager.getInstance(getApplicationContext()).deleteObserver(myDownLoadInfoObserver);
    }

    /**
     * Called only for events whose URL matches the tracked download. The state comes from the
     * argument, but the displayed name and sizes come from currentDownLoadInfo.
     */
    private void refreshProgress(DownLoadInfo downLoadInfo) {


        if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING) {
            // Throttle: with currentTime at 10000, an event at 10800 is skipped and one at 11001
            // is drawn. Because currentTime starts at 0, the first event is always drawn.
            if (System.currentTimeMillis() - 1000 > currentTime && null != currentDownLoadInfo) {

                itemMyDownloadTvName.setText("正在缓存(" + downLoadingInfos.size() + ")");
                itemMyDownloadTvDesc.setText(currentDownLoadInfo.name);
                itemMyDownloadTvProgress.setText(StringUtils.formatFileSize(currentDownLoadInfo.progress)
                        + "/" + StringUtils.formatFileSize(currentDownLoadInfo.max));
                // ProgressBar takes int values, so max and progress are cast from their long byte
                // counts.
                myDownloadProgress.setMax((int) currentDownLoadInfo.max);
                myDownloadProgress.setProgress((int) currentDownLoadInfo.progress);

                currentTime = System.currentTimeMillis();
            }

        } else if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
            // Shows the final sizes, stops tracking, then calls initData so the finished record
            // moves into the folder list and out of the header count.
            itemMyDownloadTvName.setText("下载完成");
            if (null != currentDownLoadInfo) {
                itemMyDownloadTvDesc.setText(currentDownLoadInfo.name);
                itemMyDownloadTvProgress.setText(StringUtils.formatFileSize(currentDownLoadInfo.progress)
                        + "/" + StringUtils.formatFileSize(currentDownLoadInfo.max));
                myDownloadProgress.setMax((int) currentDownLoadInfo.max);
                myDownloadProgress.setProgress((int) currentDownLoadInfo.progress);
                currentDownLoadInfo = null;
            } else {
                itemMyDownloadTvProgress.setText("");
                myDownloadProgress.setMax(1);
                myDownloadProgress.setProgress(1);
            }
            initData();
        } else if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADFAILED) {
            Log.e(TAG, "STATE_DOWNLOADFAILED: " + currentDownLoadInfo.progress);
            // Failure, pause and waiting each show a state label with the last known sizes and
            // then clear the tracked download. The next DOWNLOADING event from any download can
            // then take over the header.
            itemMyDownloadTvName.setText("下载失败");
            itemMyDownloadTvDesc.setText(currentDownLoadInfo.name);
            itemMyDownloadTvProgress.setText(StringUtils.formatFileSize(currentDownLoadInfo.progress)
                    + "/" + StringUtils.formatFileSize(currentDownLoadInfo.max));
            myDownloadProgress.setMax((int) currentDownLoadInfo.max);
            myDownloadProgress.setProgress((int) currentDownLoadInfo.progress);
            currentDownLoadInfo = null;
        } else if (downLoadInfo.curState == DownloadManager.STATE_PAUSEDOWNLOAD) {
            itemMyDownloadTvName.setText("暂停下载");
            itemMyDownloadTvDesc.setText(currentDownLoadInfo.name);
            itemMyDownloadTvProgress.setText(StringUtils.formatFileSize(currentDownLoadInfo.progress)
                    + "/" + StringUtils.formatFileSize(currentDownLoadInfo.max));
            myDownloadProgress.setMax((int) currentDownLoadInfo.max);
            myDownloadProgress.setProgress((int) currentDownLoadInfo.progress);
            currentDownLoadInfo = null;
        } else if (downLoadInfo.curState == DownloadManager.STATE_WAITINGDOWNLOAD) {
            Log.e(TAG, "STATE_WAITINGDOWNLOAD: " + currentDownLoadInfo.progress);
            itemMyDownloadTvName.setText("等待下载");
            itemMyDownloadTvDesc.setText(currentDownLoadInfo.name);
            itemMyDownloadTvProgress.setText(StringUtils.formatFileSize(currentDownLoadInfo.progress)
                    + "/" + StringUtils.formatFileSize(currentDownLoadInfo.max));
            myDownloadProgress.setMax((int) currentDownLoadInfo.max);
            myDownloadProgress.setProgress((int) currentDownLoadInfo.progress);
            currentDownLoadInfo = null;
        }


    }

    /**
     * Follows one download at a time. While nothing is tracked, the first DOWNLOADING event sets
     * the tracked item but is not drawn itself; redrawing starts with the next matching event.
     * While a download is tracked, events from other URLs are ignored.
     */
    public class MyDownLoadInfoObserver implements DownloadManager.DownLoadInfoObserver {

        @Override
        public void onDonwLoadInfoChanged(DownLoadInfo downLoadInfo) {
            if (currentDownLoadInfo == null && downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING) {
                currentDownLoadInfo = downLoadInfo;
                Log.e(TAG, "onDonwLoadInfoChanged: " + downLoadInfo.downloadUrl);
            } else if (currentDownLoadInfo != null) {
                // Downloads are matched by URL, so a new event object for the same download still
                // reaches refreshProgress.
                if (TextUtils.equals(downLoadInfo.downloadUrl, currentDownLoadInfo.downloadUrl)) {
                    refreshProgress(downLoadInfo);
                }
            }

        }


    }
}
