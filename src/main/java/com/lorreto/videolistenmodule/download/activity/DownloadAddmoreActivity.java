/*
 * Shows the episodes of one parent item (a learning, lecture or audiobook series) as a five-column
 * grid, so the user can pick episodes to hand to the download manager. On each resume it first
 * asks the server whether the user has bought the parent item, then reloads the episode list for
 * the current type. Each episode is matched against the local download database by its URL, and
 * episodes already recorded there are marked as not selectable. The grid rows in addmorelist and
 * the DownLoadInfo records in downLoadInfos are built in the same loop, so index i in one always
 * matches index i in the other. The confirm button relies on that when it starts downloads.
 */
package com.lorreto.videolistenmodule.download.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnDetailsBean;
import com.lorreto.videolistenmodule.ListenBook.bean.CollStateBean;
import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.ListenBook.bean.ListenBookDetailsBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.lorreto.videolistenmodule.download.adapter.DownloadAddmoreAdapter;
import com.lorreto.videolistenmodule.download.bean.DownloadAddmoreBean;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;
import com.lorreto.videolistenmodule.download.manager.DownloadNotificationManager;
import com.lorreto.videolistenmodule.utils.FileUtils;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads its type, parent id, folder name and cover image from the launching intent, and reads the
 * user id from shared preferences. The selection state outlives list reloads because it is also
 * kept by URL in selectedItem.
 */
public class DownloadAddmoreActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "Addmore";
    ImageView topbarBackIv;
    TextView tobarTitleTv;
    ImageView tobarRightIv;
    RecyclerView downloadAddmoreList;
    private DownloadAddmoreAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and rebuilt on every reload, so any row state
     * that must last is copied from selectedItem.
     */
    private ArrayList<DownloadAddmoreBean> addmorelist = new ArrayList<>();
    TextView myDaownloadTvSelectall;
    TextView myDaownloadTvDelete;
    private List<LearnDetailsBean.DetailListBean> lectureDetail_list;
    /**
     * Parallel to addmorelist, holding either the stored database record or a fresh
     * not-yet-downloaded record for the same row index.
     */
    private List<DownLoadInfo> downLoadInfos = new ArrayList<>();
    private int type;
    private String parentId;
    private boolean isSelectAll;//是否全选
    private int selectCount;//选择的数量
    /**
     * Maps a download URL to its checked state, so a reload that rebuilds the row objects can
     * restore each row's check mark.
     */
    private HashMap<String, Boolean> selectedItem = new HashMap<>();
    private String dirName;
    private String image_url;
    private String userId;
    /**
     * Stays false until a purchase query returns a result of 1; a failed query leaves the previous
     * value.
     */
    private boolean purchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_addmore);

        // The views must be bound before initRecyclerView, and the adapter must exist before
        // onResume triggers a network callback that calls notifyDataSetChanged on it.
        initFindview();
        type = getIntent().getIntExtra("type", 0);
        parentId = getIntent().getStringExtra("parentId");
        dirName = getIntent().getStringExtra("parenName");
        image_url = getIntent().getStringExtra("image_url");
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();


        // The user id is only read once while it is empty. Both branches then query the purchase
        // state, so every resume refreshes purchase and list data.
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
            queryPurchased();
        } else {
            queryPurchased();
        }

    }

    /**
     * Types 1 and 2 share the learn-details state endpoint and type 3 uses the audiobook one. For
     * type 4 or any other value no request is sent, so initData is never reached from here and the
     * grid stays empty.
     */
    private void queryPurchased() {
        switch (type) {
            case 1:
                // URL is built as base + userId + "/" + parentId + "/1", with userId inserted as
                // read even when it is empty.
                initPurchased(ConfigUrl.LearnDetailsCollStateUrl + userId + "/" + parentId + "/1");
                break;
            case 2:
                initPurchased(ConfigUrl.LearnDetailsCollStateUrl + userId + "/" + parentId + "/1");
                break;
            case 3:
                initPurchased(ConfigUrl.ListenBookCollStateUrl + userId + "/" + parentId + "/1");
                break;
        }

    }

    /**
     * Sets purchased from the first basic_info entry and then reloads the list. The reload depends
     * on the purchase flag because charged rows check it.
     */
    private void initPurchased(String collectionUrl) {
        OkHttpClientManager.postAsyn(collectionUrl, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the list is still reloaded, with purchased keeping whatever value it
                // had before (false on the first load).
                addmorelist.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onResponse(Object response) {

                // If parsing yields null nothing is reloaded. If basic_info is null or empty,
                // purchased is left unchanged but the list is still reloaded.
                CollStateBean coll = JSON.parseObject(response.toString(), CollStateBean.class);
                if (coll != null) {
                    List<CollStateBean.BasicInfoBean> basic_info = coll.getBasic_info();
                    if (basic_info != null && basic_info.size() > 0) {
                        // Only a result of exactly 1 counts as bought; any other value, such as 0
                        // or 2, clears the flag.
                        int result = basic_info.get(0).getResult();
                        if (result == 1) {
                            purchased = true;

                        } else {
                            purchased = false;
                        }


                    }
                    // Clearing and notifying before initData empties the grid right away, so stale
                    // rows do not show while the detail request is in flight.
                    addmorelist.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                }
            }
        });
    }

    //初始化列表
    private void initRecyclerView() {
        // Five columns, vertical scrolling, not reversed.
        GridLayoutManager manager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        downloadAddmoreList.setLayoutManager(manager);
        adapter = new DownloadAddmoreAdapter(this, addmorelist);
        downloadAddmoreList.setAdapter(adapter);

        adapter.setItemOnclickListener(new DownloadAddmoreAdapter.ItemOnclickListener() {
            @Override
            public void onItemClick(int position) {

                // A charged row ("1") can only be toggled by a logged-in user who has bought the
                // parent item. Otherwise a login or buy dialog is shown and the row's state is
                // left as it was.
                if ("1".equals(addmorelist.get(position).is_charged)) {

                    if (TextUtils.isEmpty(userId)) {
                        new DialogControlUtils(getFragmentManager()).LoginDialogShow();
                        return;
                    } else {
                        if (!purchased) {
                            new DialogControlUtils(getFragmentManager()).buyVodDialogShow();
                            return;
                        }
                    }


                }


                // Toggles the row and records the new state by URL, so the next reload keeps it.
                addmorelist.get(position).isSelect = !(addmorelist.get(position).isSelect);
                selectedItem.put(addmorelist.get(position).downloadUrl, addmorelist.get(position).isSelect);
                // The count is rebuilt from all rows rather than adjusted by one, so it stays
                // correct after select-all or a reload. For example, rows 0 and 3 checked gives a
                // label count of 2.
                selectCount = 0;
                for (int i = 0; i < addmorelist.size(); i++) {
                    if (addmorelist.get(i).isSelect) {
                        selectCount++;
                    }
                }
                if (selectCount == 0) {
                    myDaownloadTvDelete.setText("确认缓存");
                } else {
                    myDaownloadTvDelete.setText("确认缓存" + "(" + selectCount + ")");
                }
                // Only the tapped row is redrawn; the label change above needs no adapter refresh.
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void initFindview() {
        topbarBackIv = (ImageView) findViewById(R.id.topbar_back_iv);
        tobarTitleTv = (TextView) findViewById(R.id.tobar_title_tv);
        tobarRightIv = (ImageView) findViewById(R.id.tobar_right_iv);
        downloadAddmoreList = (RecyclerView) findViewById(R.id.download_addmore_list);
        myDaownloadTvSelectall = (TextView) findViewById(R.id.my_daownload_tv_selectall);
        myDaownloadTvDelete = (TextView) findViewById(R.id.my_daownload_tv_delete);

        // All four views share onClick, which tells them apart by view id.
        topbarBackIv.setOnClickListener(this);
        tobarRightIv.setOnClickListener(this);
        myDaownloadTvSelectall.setOnClickListener(this);
        myDaownloadTvDelete.setOnClickListener(this);
    }

    /**
     * Picks the detail loader that matches the intent type; type 4 goes to an empty loader, so no
     * rows are produced.
     */
    private void initData() {
        switch (type) {
            case 1:
                //学习音频
                loadLearnVideoData();
                break;
            case 2:
                //讲座视频
                loadLectureVideoData();
                break;
            case 3:
                //有声读物
                loadListenBookData();
                break;
            case 4:
                //绘本
                loadListenPictureBook();
                break;
        }
    }

    // TODO: 绘本数据
    private void loadListenPictureBook() {

    }

    //有声读物
    private void loadListenBookData() {
        // Audiobook details: builds rows and download records from detail_list. onError does
        // nothing, so the grid keeps the empty state set before the request.
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookDetailsUrl + parentId, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                // Both parallel lists are cleared together so their indexes stay aligned.
                addmorelist.clear();
                downLoadInfos.clear();
                Log.e(TAG, "onResponse: " + response.toString());
                ListenBookDetailsBean detailsBean = JSON.parseObject(response.toString(), ListenBookDetailsBean.class);
                ArrayList<DetailListBean> listenBookDetail_list = (ArrayList<com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean>) detailsBean.getDetail_list();

                if (listenBookDetail_list != null && listenBookDetail_list.size() > 0) {

                    DownLoadDBManager manager = new DownLoadDBManager(DownloadAddmoreActivity.this);
                    // Existing downloads are looked up by folder name and indexed by download URL.
                    // If two stored records share a URL, the later one wins.
                    List<DownLoadInfo> downLoadInfoList = manager.queryforDirName(dirName);
                    HashMap<String, DownLoadInfo> map = new HashMap<String, DownLoadInfo>();
                    //筛选数据
                    if (downLoadInfoList != null && downLoadInfoList.size() > 0) {

                        for (int i = 0; i < downLoadInfoList.size(); i++) {
                            map.put(downLoadInfoList.get(i).downloadUrl, downLoadInfoList.get(i));
                        }
                    }

                    for (int i = 0; i < listenBookDetail_list.size(); i++) {
                        // Audiobook URLs arrive relative and get the audio host prefix here. The
                        // prefixed value is what is compared with stored records, kept as
                        // downloadUrl, and used as the selectedItem key.
                        listenBookDetail_list.get(i).setRtsp_hd(IPUtils.Mp3_IP + listenBookDetail_list.get(i).getRtsp_hd());

                        listenBookDetail_list.get(i).setImageUrl(image_url);


                        listenBookDetail_list.get(i).setParentName(dirName);
                        listenBookDetail_list.get(i).setParentId(parentId);


                        DownLoadInfo downLoadInfo = new DownLoadInfo();
                        downLoadInfo.parentId = parentId;
                        downLoadInfo.type = type;
                        // Every record carries the full episode count and its own index in the
                        // list, e.g. the third of 12 episodes gets count 12 and position 2.
                        downLoadInfo.count = listenBookDetail_list.size();
                        downLoadInfo.downloadUrl = listenBookDetail_list.get(i).getRtsp_hd();
                        downLoadInfo.imageUrl = image_url;
                        downLoadInfo.curState = DownloadManager.STATE_UNDOWNLOAD;

                        String chapter_name = listenBookDetail_list.get(i).getChapter_name();
                        // An empty chapter name falls back to the chapter id as text, and that
                        // value names both the record and its save file.
                        if (TextUtils.isEmpty(chapter_name)) {
                            chapter_name = listenBookDetail_list.get(i).getChapter_id() + "";
                        }

                        // The save path comes from the folder name, chapter name and URL, and is
                        // computed even for rows whose stored record will be used instead.
                        File saveFile = FileUtils.getSaveFile(DownloadAddmoreActivity.this, dirName, chapter_name, listenBookDetail_list.get(i).getRtsp_hd());
                        String savePath = saveFile.getAbsolutePath();
                        downLoadInfo.parentName = dirName;
                        downLoadInfo.savePath = savePath;
                        downLoadInfo.position = i;
                        downLoadInfo.name = chapter_name;
                        DownloadAddmoreBean downloadAddmoreBean = new DownloadAddmoreBean();
                        // A URL already in the database makes the row unselectable and puts the
                        // stored record, with its own state and path, into downLoadInfos.
                        // Otherwise the new record marked as not downloaded is used.
                        if (map.containsKey(listenBookDetail_list.get(i).getRtsp_hd())) {
                            downloadAddmoreBean.isCanSelect = false;
                            downLoadInfos.add(map.get(listenBookDetail_list.get(i).getRtsp_hd()));
                        } else {
                            downloadAddmoreBean.isCanSelect = true;
                            downLoadInfos.add(downLoadInfo);
                        }
                        Log.e(TAG, "onResponse: " + map.toString());
                        downloadAddmoreBean.downloadUrl = listenBookDetail_list.get(i).getRtsp_hd();
                        downloadAddmoreBean.is_charged = listenBookDetail_list.get(i).getIs_charged();
                        // Restores the check mark saved before the reload; rows never touched keep
                        // the bean's default.
                        if (selectedItem.containsKey(downloadAddmoreBean.downloadUrl)) {
                            downloadAddmoreBean.isSelect = selectedItem.get(downloadAddmoreBean.downloadUrl);
                        }
                        addmorelist.add(downloadAddmoreBean);
                    }

                    // The refresh only runs when the response had episodes.
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    //讲座视频数据
    private void loadLectureVideoData() {


        // Lecture details, built the same way as the audiobook rows except that rtsp_hd is used as
        // received, with no host prefix. The grid is refreshed even when the list is empty.
        OkHttpClientManager.postAsyn(ConfigUrl.LectureDetailUrl + parentId, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {


            }

            @Override
            public void onResponse(Object response) {


                Log.e(TAG, "onResponse: " + response.toString());
                addmorelist.clear();
                downLoadInfos.clear();
                LearnDetailsBean detailsBean = JSON.parseObject(response.toString(), LearnDetailsBean.class);
                // Stored in a field shared with the learning loader; whichever response arrives
                // last overwrites it.
                lectureDetail_list = detailsBean.getDetail_list();

                DownLoadDBManager manager = new DownLoadDBManager(DownloadAddmoreActivity.this);
                List<DownLoadInfo> downLoadInfoList = manager.queryforDirName(dirName);
                HashMap<String, DownLoadInfo> map = new HashMap<String, DownLoadInfo>();
                //筛选数据
                if (downLoadInfoList != null && downLoadInfoList.size() > 0) {

                    for (int i = 0; i < downLoadInfoList.size(); i++) {
                        map.put(downLoadInfoList.get(i).downloadUrl, downLoadInfoList.get(i));
                    }
                }

                if (lectureDetail_list != null && lectureDetail_list.size() > 0) {
                    for (int i = 0; i < lectureDetail_list.size(); i++) {
                        DownLoadInfo downLoadInfo = new DownLoadInfo();
                        downLoadInfo.parentId = parentId;
                        downLoadInfo.type = type;
                        downLoadInfo.count = lectureDetail_list.size();
                        downLoadInfo.downloadUrl = lectureDetail_list.get(i).getRtsp_hd();
                        downLoadInfo.imageUrl = image_url;
                        downLoadInfo.curState = DownloadManager.STATE_UNDOWNLOAD;

                        String chapter_name = lectureDetail_list.get(i).getChapter_name();
                        if (TextUtils.isEmpty(chapter_name)) {
                            chapter_name = lectureDetail_list.get(i).getChapter_id() + "";
                        }

                        File saveFile = FileUtils.getSaveFile(DownloadAddmoreActivity.this, dirName, chapter_name, lectureDetail_list.get(i).getRtsp_hd());
                        String savePath = saveFile.getAbsolutePath();
                        downLoadInfo.parentName = dirName;
                        downLoadInfo.savePath = savePath;
                        downLoadInfo.position = i;
                        downLoadInfo.name = chapter_name;
                        DownloadAddmoreBean downloadAddmoreBean = new DownloadAddmoreBean();
                        // Matching is on the raw rtsp_hd value, so it only finds records saved
                        // with that same string.
                        if (map.containsKey(lectureDetail_list.get(i).getRtsp_hd())) {
                            downloadAddmoreBean.isCanSelect = false;
                            downLoadInfos.add(map.get(lectureDetail_list.get(i).getRtsp_hd()));
                        } else {
                            downloadAddmoreBean.isCanSelect = true;
                            downLoadInfos.add(downLoadInfo);
                        }

                        downloadAddmoreBean.downloadUrl = lectureDetail_list.get(i).getRtsp_hd();
                        downloadAddmoreBean.is_charged = lectureDetail_list.get(i).getIs_charged();
                        if (selectedItem.containsKey(downloadAddmoreBean.downloadUrl)) {
                            downloadAddmoreBean.isSelect = selectedItem.get(downloadAddmoreBean.downloadUrl);
                        }
                        addmorelist.add(downloadAddmoreBean);
                    }
                }
                // Runs even when the list is empty, so the cleared grid is shown.
                adapter.notifyDataSetChanged();
                Log.e(TAG, "onResponse:addmorelist " + addmorelist.size());


            }
        });
    }

    //学习音频数据
    private void loadLearnVideoData() {
        // Used for type 1. It reads the learn-details endpoint but uses the same bean and the same
        // row-building steps as the lecture loader.
        OkHttpClientManager.postAsyn(ConfigUrl.LearnDetailsUrl + parentId, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {


            }

            @Override
            public void onResponse(Object response) {

                addmorelist.clear();
                downLoadInfos.clear();
                LearnDetailsBean detailsBean = JSON.parseObject(response.toString(), LearnDetailsBean.class);

                // A null detail list skips the loop, so the grid is refreshed to empty below.
                lectureDetail_list = detailsBean.getDetail_list();

                DownLoadDBManager manager = new DownLoadDBManager(DownloadAddmoreActivity.this);
                List<DownLoadInfo> downLoadInfoList = manager.queryforDirName(dirName);
                HashMap<String, DownLoadInfo> map = new HashMap<String, DownLoadInfo>();
                //筛选数据
                if (downLoadInfoList != null && downLoadInfoList.size() > 0) {

                    for (int i = 0; i < downLoadInfoList.size(); i++) {
                        map.put(downLoadInfoList.get(i).downloadUrl, downLoadInfoList.get(i));
                    }
                }

                if (lectureDetail_list != null && lectureDetail_list.size() > 0) {
                    for (int i = 0; i < lectureDetail_list.size(); i++) {
                        DownLoadInfo downLoadInfo = new DownLoadInfo();
                        downLoadInfo.parentId = parentId;
                        downLoadInfo.type = type;
                        downLoadInfo.count = lectureDetail_list.size();
                        downLoadInfo.downloadUrl = lectureDetail_list.get(i).getRtsp_hd();
                        downLoadInfo.imageUrl = image_url;
                        downLoadInfo.curState = DownloadManager.STATE_UNDOWNLOAD;

                        String chapter_name = lectureDetail_list.get(i).getChapter_name();
                        if (TextUtils.isEmpty(chapter_name)) {
                            chapter_name = lectureDetail_list.get(i).getChapter_id() + "";
                        }

                        File saveFile = FileUtils.getSaveFile(DownloadAddmoreActivity.this, dirName, chapter_name, lectureDetail_list.get(i).getRtsp_hd());
                        String savePath = saveFile.getAbsolutePath();
                        downLoadInfo.parentName = dirName;
                        downLoadInfo.savePath = savePath;
                        downLoadInfo.position = i;
                        downLoadInfo.name = chapter_name;
                        DownloadAddmoreBean downloadAddmoreBean = new DownloadAddmoreBean();
                        if (map.containsKey(lectureDetail_list.get(i).getRtsp_hd())) {
                            downloadAddmoreBean.isCanSelect = false;
                            downLoadInfos.add(map.get(lectureDetail_list.get(i).getRtsp_hd()));
                        } else {
                            downloadAddmoreBean.isCanSelect = true;
                            downLoadInfos.add(downLoadInfo);
                        }

                        downloadAddmoreBean.downloadUrl = lectureDetail_list.get(i).getRtsp_hd();
                        downloadAddmoreBean.is_charged = lectureDetail_list.get(i).getIs_charged();
                        if (selectedItem.containsKey(downloadAddmoreBean.downloadUrl)) {
                            downloadAddmoreBean.isSelect = selectedItem.get(downloadAddmoreBean.downloadUrl);
                        }
                        addmorelist.add(downloadAddmoreBean);
                    }
                }
                adapter.notifyDataSetChanged();
                Log.e(TAG, "onResponse:addmorelist " + addmorelist.size());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and the right-hand top bar icon both close the screen; the other two ids drive
        // selection and download.
        int id = v.getId();
        if (id == R.id.topbar_back_iv) {
            finish();
        } else if (id == R.id.tobar_right_iv) {
            finish();
        } else if (id == R.id.my_daownload_tv_selectall) {
            // The count is rebuilt from zero. On deselect-all it stays 0, so the label goes back
            // to plain text.
            selectCount = 0;
            if (isSelectAll) {
                isSelectAll = false;
                myDaownloadTvSelectall.setText("全选");

                // Only selectable rows are cleared. Rows already recorded as downloads keep their
                // check state, which is not counted.
                for (int i = 0; i < addmorelist.size(); i++) {
                    if (addmorelist.get(i).isCanSelect){
                        addmorelist.get(i).isSelect = false;
                        selectedItem.put(addmorelist.get(i).downloadUrl, false);
                    }

                }

            } else {
                isSelectAll = true;
                myDaownloadTvSelectall.setText("取消全选");
                // Select-all skips rows that are already downloaded, and skips charged rows unless
                // the user is logged in and has bought the item. For example, with 5 rows where 2
                // are downloaded and 1 is charged but not bought, 2 rows get checked and the label
                // shows (2).
                for (int i = 0; i < addmorelist.size(); i++) {
                    if (addmorelist.get(i).isCanSelect){
                        if ("1".equals(addmorelist.get(i).is_charged)) {
                            if (!TextUtils.isEmpty(userId)) {
                                if (purchased) {
                                    selectCount++;
                                    addmorelist.get(i).isSelect = true;
                                    selectedItem.put(addmorelist.get(i).downloadUrl, true);
                                }
                            }

                        } else {
                            selectCount++;
                            addmorelist.get(i).isSelect = true;
                            selectedItem.put(addmorelist.get(i).downloadUrl, true);
                        }
                    }

                }

            }
            // Same label rule as a single tap: plain text at zero, otherwise the count in
            // parentheses.
            if (selectCount == 0) {
                myDaownloadTvDelete.setText("确认缓存");
            } else {
                myDaownloadTvDelete.setText("确认缓存" + "(" + selectCount + ")");
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.my_daownload_tv_delete) {
            // With nothing selected only a toast is shown and no download starts.
            if (selectCount == 0) {

                Toast.makeText(DownloadAddmoreActivity.this, "请选择要下载的选项", Toast.LENGTH_SHORT).show();
            } else {
                selectCount = 0;
                myDaownloadTvDelete.setText("确认缓存");
                for (int i = 0; i < addmorelist.size(); i++) {
                    // Each checked row is unchecked and made unselectable, so it cannot be queued
                    // twice from this screen before the next reload marks it from the database.
                    if (addmorelist.get(i).isSelect) {
                        addmorelist.get(i).isSelect = false;
                        addmorelist.get(i).isCanSelect = false;
                        selectedItem.put(addmorelist.get(i).downloadUrl, false);
                        // Uses the row index to pick the matching record. This relies on
                        // downLoadInfos having been filled in the same order as addmorelist.
                        DownLoadInfo downLoadInfo = downLoadInfos.get(i);
                        DownloadManager.getInstance(getApplicationContext()).downLoad(downLoadInfo);

                    }
                }
                adapter.notifyDataSetChanged();
                // The download notification is shown once; if it is already visible, no second
                // call is made.
                if (!DownloadNotificationManager.getInstance(getApplicationContext()).isShow) {
                    DownloadNotificationManager.getInstance(getApplicationContext()).showNotification();
                }


            }
        }
    }
}
