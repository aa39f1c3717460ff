/*
 * Shows the finished episodes of one download directory and lets the user play around them, delete
 * them or open a screen to add more. The directory name comes from the "dirName" intent extra.
 * initData reads that directory's records from DownLoadDBManager, keeps only STATE_DOWNLOADED
 * entries, and stamps each one with the current edit-mode and selection flags before handing the
 * list to the adapter. Selection, edit-mode and delete actions all end by calling initData again,
 * so the list is always rebuilt from the database rather than patched in place. A DownloadManager
 * observer is registered in onResume and removed in onPause, and while it is registered it reloads
 * the list whenever a task finishes.
 */
package com.lorreto.videolistenmodule.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.booksdkmodule.videoPlayer.JCVideoPlayerDetailSdk;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.adapter.MyDownloadAlreCacheListAdapter;
import com.lorreto.videolistenmodule.download.bean.DownloadSavebean;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的分集列表
 */
public class MyDownloadLocationActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView topbarBackIv;
    TextView tobarTitleTv;
    TextView tobarRightTv;
    RelativeLayout topbarRl;
    ImageView myDaownloadAlrecacheIvAdd;
    RecyclerView myDaownloadAlrecacheList;
    /**
     * Serves as the database query key and the toolbar title, and is passed on as "parenName" when
     * opening the add-more screen.
     */
    private String dirName;
    private String image_url;
    /**
     * Replaced with a new list on every initData call, and still null until initData first runs.
     */
    private List<DownLoadInfo> downLoadInfos;
    private MyDownloadAlreCacheListAdapter adapter;
    private TextView myDaownloadTvSelectall;
    private boolean isSelectAll;
    private TextView myDaownloadTvDelete;
    /**
     * Keyed by save path rather than by list position or object, so a selection survives initData
     * building fresh DownLoadInfo objects.
     */
    private ArrayList<String> selectedSavePaths = new ArrayList<>();//选中条目的保存路径集合
    private ArrayList<DownloadSavebean> savebeenlist = new ArrayList<>();
    /**
     * Edit mode; initData copies it onto every item's isOpen flag on each rebuild.
     */
    private boolean isOpen;
    private MyDownLoadInfoObserver myDownLoadInfoObserver;
    private LinearLayout myDownloadLlBottom;
    private LinearLayout addmore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_download_alrecache);
        dirName = getIntent().getStringExtra("dirName");
        image_url=getIntent().getStringExtra("image_url");
        // The order matters: views must be bound before the adapter is attached, and the adapter
        // must exist before initData calls setData on it.
        initFindView();
        initRecyclerView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myDownLoadInfoObserver == null) {
            myDownLoadInfoObserver = new MyDownLoadInfoObserver();
        }
        // The same observer instance is added here and removed in onPause, so completion events
        // refresh the list only while this screen is in the foreground.
        DownloadManager.getInstance(getApplicationContext()).addObserver(myDownLoadInfoObserver);
        // Reloads from the database so that episodes which finished while the screen was hidden
        // appear when it returns.
        initData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video still playing from this screen before it goes into the background.
        JCVideoPlayer.releaseAllVideos();
        if (myDownLoadInfoObserver != null) {
            DownloadManager.getInstance(getApplicationContext()).deleteObserver(myDownLoadInfoObserver);
        }
    }

    private void initData() {
        DownLoadDBManager downLoadDBManager = new DownLoadDBManager(getApplicationContext());
        // A null or empty result leaves downLoadInfos as an empty list, not null.
        List<DownLoadInfo> downLoadInfs = downLoadDBManager.queryforDirName(dirName);
        downLoadInfos = new ArrayList<>();
        if (downLoadInfs != null && downLoadInfs.size() > 0) {
            for (int i = 0; i < downLoadInfs.size(); i++) {
                // Unfinished tasks in the same directory are skipped; they are shown on the
                // caching screen instead.
                if (downLoadInfs.get(i).curState == DownloadManager.STATE_DOWNLOADED) {
                    DownLoadInfo downLoadInfo = downLoadInfs.get(i);
                    // Selection is reapplied only in edit mode, by testing whether the item's
                    // savePath is in selectedSavePaths; outside edit mode, isSelected is left as
                    // the query returned it.
                    if (isOpen) {
                        downLoadInfo.isOpen = true;
                        if (selectedSavePaths.contains(downLoadInfo.savePath)) {
                            downLoadInfo.isSelected = true;
                        } else {
                            downLoadInfo.isSelected = false;
                        }

                    } else {
                        downLoadInfo.isOpen = false;
                    }

                    downLoadInfos.add(downLoadInfs.get(i));

                }
            }
        }

        // The adapter is created in initRecyclerView, which runs before the first initData.
        if (adapter != null) {
            adapter.setData(downLoadInfos);
            adapter.notifyDataSetChanged();
        }
    }

    private void initRecyclerView() {
        myDaownloadAlrecacheList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // downLoadInfos is still null at this point; the real list arrives through setData in
        // initData.
        adapter = new MyDownloadAlreCacheListAdapter(this, downLoadInfos);

        myDaownloadAlrecacheList.setAdapter(adapter);
        adapter.setSelectClickListener(new MyDownloadAlreCacheListAdapter.SelectClickListener() {
            @Override
            public void select(String savePath) {
                // Toggles membership. For example, tapping the same row twice adds its path and
                // then removes it, so the button reads 删除(1) and then 删除 again.
                if (selectedSavePaths.contains(savePath)) {
                    selectedSavePaths.remove(savePath);
                } else {
                    selectedSavePaths.add(savePath);
                }
                if (selectedSavePaths.size() > 0) {
                    myDaownloadTvDelete.setText("删除(" + selectedSavePaths.size() + ")");
                } else {
                    myDaownloadTvDelete.setText("删除");
                }
                // The rebuild sets isSelected from the updated path set so that the row redraws
                // with its new state.
                initData();
            }
        });
    }

    private void initFindView() {
        topbarBackIv = (ImageView) findViewById(R.id.topbar_back_iv);
        tobarTitleTv = (TextView) findViewById(R.id.tobar_title_tv);
        tobarRightTv = (TextView) findViewById(R.id.tobar_right_tv);
        topbarRl = (RelativeLayout) findViewById(R.id.topbar_rl);
        myDaownloadAlrecacheIvAdd = (ImageView) findViewById(R.id.my_daownload_alrecache_iv_add);
        myDaownloadAlrecacheList = (RecyclerView) findViewById(R.id.my_daownload_alrecache_list);
        myDaownloadTvSelectall = (TextView) findViewById(R.id.my_daownload_tv_selectall);
        myDaownloadTvDelete = (TextView) findViewById(R.id.my_daownload_tv_delete);
        myDownloadLlBottom = (LinearLayout) findViewById(R.id.my_download_ll_bottom);
        addmore = (LinearLayout) findViewById(R.id.my_daownload_alrecache_ll_add);
        tobarTitleTv.setText(dirName);
        tobarRightTv.setText("编辑");
        topbarBackIv.setOnClickListener(this);
        tobarRightTv.setOnClickListener(this);
        myDaownloadTvDelete.setOnClickListener(this);
        myDaownloadTvSelectall.setOnClickListener(this);
        addmore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_back_iv) {
            finish();
        } else if (id == R.id.tobar_right_tv) {

            // Leaving edit mode clears every selection. Entering edit mode resets the select-all
            // toggle but keeps selectedSavePaths, which is already empty after the last exit.
            if (isOpen) {
                isOpen = false;
                myDownloadLlBottom.setVisibility(View.GONE);
                myDaownloadTvDelete.setText("删除");
                tobarRightTv.setText("编辑");
                selectedSavePaths.clear();
                initData();

            } else {
                isOpen = true;
                isSelectAll = false;
                myDaownloadTvSelectall.setText("全选");
                myDownloadLlBottom.setVisibility(View.VISIBLE);
                tobarRightTv.setText("取消");
                initData();
            }
        } else if (id == R.id.my_daownload_tv_delete) {
            // With nothing selected, the only effect is the toast; edit mode stays open.
            if (selectedSavePaths.size() == 0) {
                Toast.makeText(MyDownloadLocationActivity.this, "请选择需要删除的选项", Toast.LENGTH_SHORT).show();
            } else {
                myDaownloadTvDelete.setText("删除");
                tobarRightTv.setText("编辑");
                myDownloadLlBottom.setVisibility(View.GONE);
                isOpen=false;
                // Uses the isSelected flags that initData derived from selectedSavePaths, so only
                // the rows shown as checked are deleted.
                for (int i = 0; i <downLoadInfos.size(); i++) {
                    if(downLoadInfos.get(i).isSelected){
                        deleteDownloadFile(downLoadInfos.get(i));
                    }
                }
                // Clears the selection before the rebuild, because the deleted paths no longer
                // exist in the database.
                selectedSavePaths.clear();
                initData();
            }

        } else if (id == R.id.my_daownload_tv_selectall) {
            // The contains check keeps each path once. For example, with 3 rows and 1 already
            // selected, the set grows to 3 and the button shows 删除(3).
            if (isSelectAll) {
                myDaownloadTvSelectall.setText("全选");
                isSelectAll = false;
                selectedSavePaths.clear();
                initData();

            } else {
                myDaownloadTvSelectall.setText("取消全选");
                isSelectAll = true;
                for (int i = 0; i < downLoadInfos.size(); i++) {
                    String savePath = downLoadInfos.get(i).savePath;
                    if (!selectedSavePaths.contains(savePath)) {
                        selectedSavePaths.add(savePath);
                    }
                }
                initData();
            }
            // Runs after either branch so the delete button's count always matches the set size.
            if (selectedSavePaths.size() > 0) {
                myDaownloadTvDelete.setText("删除(" + selectedSavePaths.size() + ")");
            } else {
                myDaownloadTvDelete.setText("删除");
            }

        } else if (id == R.id.my_daownload_alrecache_ll_add) {
            //跳转到任务列表,来选择需要下载的分集
            if(downLoadInfos.size()>0){
                Intent intent=new Intent(this,DownloadAddmoreActivity.class);
                // type and parentId are read from the first listed episode only, and the whole
                // branch does nothing when the list is empty.
                DownLoadInfo downLoadInfo=downLoadInfos.get(0);
                intent.putExtra("type",downLoadInfo.type);
                intent.putExtra("parenName",dirName);
                intent.putExtra("image_url",image_url);
                intent.putExtra("parentId",downLoadInfo.parentId);
                startActivity(intent);
            }
        }
    }

    /**
     * The file is deleted only if it exists, but the database record is removed either way, so a
     * missing file still drops the row.
     */
    private void deleteDownloadFile(DownLoadInfo downLoadInfo) {
        File file  = new File(downLoadInfo.savePath);
        if (file.exists()) {
            file.delete();
        }
        DownLoadDBManager downLoadDBManager = new DownLoadDBManager(getApplicationContext());
        downLoadDBManager.delete(downLoadInfo);
    }

    @Override
    public void onBackPressed() {
        // When the player's backPress returns true, it has handled the key itself and the activity
        // stays open.
        if (!JCVideoPlayerDetailSdk.backPress()){
            super.onBackPressed();
        }
    }

    /**
     * Reacts only to STATE_DOWNLOADED, so progress updates from other tasks do not trigger
     * database reloads.
     */
    public class MyDownLoadInfoObserver implements DownloadManager.DownLoadInfoObserver {

        @Override
        public void onDonwLoadInfoChanged(DownLoadInfo downLoadInfo) {

            if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                initData();
            }
        }
    }
}
