/*
 * Shows one video course. It reads vod_id and image_url from the launching URI, fetches the course
 * details and a recommendation page over HTTP, and fills the player, a horizontal chapter
 * directory, the title, the introduction and a grid of up to six recommendations. detail_list is
 * the shared model: its selected flag drives the directory and play-list highlight, and its state
 * field (0 not downloaded, 1 picked, 2 downloaded, 3 recorded or queued but not finished) drives
 * the download popup. Every chapter change, whether from the directory, the play-list popup,
 * leaving fullscreen or a next-chapter event, moves the selected flag and currentPostion. onPause
 * releases the player and onResume rebuilds it, and the app bar's scroll flags are cleared while
 * playback is wanted so the header holding the player cannot collapse.
 */
package com.lorreto.videolistenmodule.LearnVideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.share.ShareUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnDetailDirectoryAdapter;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnDetailPopuDownloadAdapter;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnDetailPopuListAdapter;
import com.lorreto.videolistenmodule.LearnVideo.adapter.LearnRecomGridAdapter;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnDetailRecomBean;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnDetailsBean;
import com.lorreto.videolistenmodule.ListenBook.bean.AddCollBean;
import com.lorreto.videolistenmodule.ListenBook.bean.CollStateBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;
import com.lorreto.videolistenmodule.download.manager.DownloadNotificationManager;
import com.lorreto.videolistenmodule.utils.AppBarStateChangeEvent;
import com.lorreto.videolistenmodule.utils.DensityUtils;
import com.lorreto.videolistenmodule.utils.FileUtils;
import com.lorreto.videolistenmodule.widge.BottomPopuwindow;
import com.lorreto.videolistenmodule.widge.MyDownloadPopuwindow;
import com.lorreto.videolistenmodule.widge.MyGridView;
import com.lorreto.videolistenmodule.widge.MyPlayListPopuwindow;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Clicks on share, collect, download, the full list and the introduction link come to onClick;
 * every other listener is an anonymous class created during setup.
 */
public class LearnDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    CustomVideoPlayer linearDetailVideoplayer;
    ImageView learnDetailIvShare;
    ImageView learnDetailIvCollect;
    ImageView learnDetailIvDownload;
    TextView learnDetailTvTitle;
    TextView learnDetailTvSpeak;
    TextView learnDetailTvShoot;
    TextView learnDetailTvIntroduce;
    TextView learnDetailIvAllList;
    MyGridView learnDetailListRecommend;
    LinearLayout footer;
    LinearLayout learnDetailLl;
    TextView learnDetailTvPlayCount;//播放量
    /**
     * Chapters from the details response. Each item is stamped with vod_id and the course name,
     * and its selected, downloadSelected and state flags are changed in place. The directory,
     * play-list and download adapters are all built on this same list, so a flag changed through
     * one of them shows in the others.
     */
    private List<LearnDetailsBean.DetailListBean> detail_list;
    /**
     * Course-level info. Only element 0 is read, for the name, introduction, speaker and filming
     * credit.
     */
    private List<LearnDetailsBean.BasicInfoBean> basic_info;
    /**
     * Built in the same order as detail_list, so index i here, in playingNames and in detail_list
     * is the same chapter; both lists are handed to the player as its playlist.
     */
    private ArrayList<String> playingUrls;
    private ArrayList<String> playingNames;
    /**
     * Index into detail_list of the chapter being played and highlighted. It starts at 0 and is
     * reassigned only after the old index's selected flag has been cleared and its row notified.
     */
    private int currentPostion = 0;
    /**
     * This instance is passed to LearnRecomGridAdapter and is never replaced, so results are
     * appended to it and the adapter is then notified.
     */
    private List<LearnDetailRecomBean.RangeListBean> range_list = new ArrayList<>();
    private LearnRecomGridAdapter learnRecomGridAdapter;
    /**
     * Appended to the recommendation URL as page and page size, giving a path ending in 0/50 for
     * the single request made in onCreate.
     */
    private int page = 0;
    private int pageCount = 50;
    boolean noMore = false;
    /**
     * Set in onPause to true unless the player was playing. initVideoplayer auto-starts only when
     * it is false, so a video paused before leaving stays paused when onResume rebuilds the
     * player, while the first open starts playing.
     */
    private boolean isPause;

    private LearnDetailDirectoryAdapter directoryAdapter;
    RecyclerView learnDetailListDirectory;
    private LearnDetailPopuListAdapter playListPopuAdapter;
    private LinearLayout linear_detail_videoplayer_root;
    private String vod_id;
    private MyPlayListPopuwindow playListPopuwindow;
    private TextView learn_detail_tv_introducepopu;
    private MyDownloadPopuwindow downloadPopuwindow;
    private LearnDetailPopuDownloadAdapter downloadAdapter;
    private String userId;
    private String image_url;
    private LearnDetailsBean detailsBean;
    /**
     * Number of chapters picked (state 1) in the download popup, shown in the confirm button text.
     * It is zeroed by unselect-all and when the popup is dismissed.
     */
    private int selectCount = 0;
    private boolean isSelectedAll;
    /**
     * Index of the last tapped download row, which carries the downloadSelected flag, or -1 when
     * no row has been tapped.
     */
    private int downloadCurrentPosition = -1;
    /**
     * 0 not collected, 1 collected, as reported by the server. It is sent as isCollect when the
     * collect icon is tapped and updated from that response.
     */
    private int collectState = 0;
    /**
     * Set from the type 1 state request. Charged chapters (is_charged "1") can be picked for
     * download only while a user is logged in and this is true.
     */
    private boolean purchased = false;
    private LinearLayout linear_detail_videoplayer_root_out;
    NestedScrollView learnDetailScrollview;
    private ImmersionBar mImmersionBar;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppbar;
    /**
     * True while playback is wanted; passed to setAppBarScrollEnabled, where true keeps the header
     * from collapsing.
     */
    private boolean isPlayImmediately;
    private TextView mTvPlayImmediately;
    private static final String TAG = "LearnDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_details_1);
        initFindView();
        initToolbar();
        // The activity needs a data URI; both values come from its query string. image_url is only
        // used when download records are created.
        vod_id = getIntent().getData().getQueryParameter("vod_id");
        image_url = getIntent().getData().getQueryParameter("image_url");
        Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onCreate: "+vod_id+"       ggdfg       "+image_url);
        // Without a vod_id no details are requested, so detail_list stays null and the player,
        // directory and popups are never set up, while recommendations still load.
        if (!TextUtils.isEmpty(vod_id)) {
            initData();
        }
        initRecommendData();
        initLearnRecommendRecycleView();
        initScrollViewListent();
    }
    private void initToolbar() {
        // Visibility follows the app bar state: fully expanded hides the toolbar and the play-now
        // button, fully collapsed shows both, and any in-between offset shows only the toolbar.
        mAppbar.addOnOffsetChangedListener(new AppBarStateChangeEvent() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if(state == State.EXPANDED){
                    mTvPlayImmediately.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.INVISIBLE);
                } else if (state == State.COLLAPSED) {
                    mTvPlayImmediately.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.VISIBLE);
                } else {
                    mTvPlayImmediately.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar is adjusted only when one exists.
        if(supportActionBar!=null){
            supportActionBar.setDisplayHomeAsUpEnabled(true); //给左上角图标的左边加上一个返回的图标
            supportActionBar.setDisplayShowTitleEnabled(false);//将标题隐藏
        }
        // Play-now expands the header to reveal the player, clears the scroll flags so it stays
        // open, then starts playback by simulating a tap on the player's start button.
        mTvPlayImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPlayImmediately = true;
                mAppbar.setExpanded(true,true);
                setAppBarScrollEnabled(isPlayImmediately);
                linearDetailVideoplayer.startButton.performClick();
            }
        });
        mCollapsingToolbarLayout.setTitleEnabled(false);//不显示布局的标题
        // The header starts locked open; it can only scroll away after the user pauses the video.
        isPlayImmediately =  true;
        setAppBarScrollEnabled(isPlayImmediately);
    }

    /**
     * Writes the scroll flags of the app bar's first child. Passing true sets them to 0, so the
     * header does not scroll; passing false sets SCROLL with EXIT_UNTIL_COLLAPSED, so it scrolls
     * away and stops at its collapsed height.
     */
    private void setAppBarScrollEnabled(boolean isPlayImmediately) {
        int mode = 0;
        if(!isPlayImmediately){
            mode = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED;
        }
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mAppbar.getChildAt(0).getLayoutParams();
        Log.e(TAG, "setAppBarScrollEnabled: "+params.getScrollFlags());
        params.setScrollFlags(mode);
        // Setting the params back on the child is what makes the layout take up the new flags.
        mAppbar.getChildAt(0).setLayoutParams(params);
    }

    /**
     * Posts to the state URL with userId, vod_id and type in the path: type 0 asks whether the
     * course is collected, type 1 whether it is bought. Only the first basic_info entry is read,
     * and a result of 1 means yes. Errors are ignored, so collectState or purchased keeps its
     * previous value.
     */
    private void initGetCollState(final int type) {
        String urlgetstate = ConfigUrl.LearnDetailsCollStateUrl + userId  + "/" + vod_id + "/" + type;//type 0 是判断书籍/课程是否被收藏；type 1是：判断课程/书籍是否被购买
        Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "initCollData: " + urlgetstate);
        OkHttpClientManager.postAsyn(urlgetstate, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onResponse: " + response.toString());
                CollStateBean collStateBean = JSON.parseObject(response.toString(), CollStateBean.class);
                if (collStateBean != null) {
                    List<CollStateBean.BasicInfoBean> basic_info = collStateBean.getBasic_info();
                    if (basic_info != null && basic_info.size() > 0) {
                        int result = basic_info.get(0).getResult();
                        // For type 0 the raw result is kept, so the next collect tap sends it back
                        // as isCollect.
                        if (type == 0) {
                            collectState = result;
                            if (result == 1) {
                                learnDetailIvCollect.setImageResource(R.drawable.learn_detail_coll_press);
                            } else {
                                learnDetailIvCollect.setImageResource(R.mipmap.learn_collect);
                            }
                        }else if(type ==1){//1 已购买
                            // Any result other than 1 clears purchased, which locks charged
                            // chapters out of download selection.
                            if(result==1){
                                purchased = true;
                            }else{
                                purchased = false;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Must run before every other setup step, because all of them use these views.
     */
    private void initFindView(){
        linearDetailVideoplayer = (CustomVideoPlayer) findViewById(R.id.linear_detail_videoplayer);
        learnDetailTvPlayCount = (TextView) findViewById(R.id.learn_detail_tv_play_count);
        learnDetailIvShare = (ImageView) findViewById(R.id.learn_detail_iv_share);
        learnDetailIvShare.setOnClickListener(this);
        learnDetailIvCollect = (ImageView) findViewById(R.id.learn_detail_iv_collect);
        learnDetailIvCollect.setOnClickListener(this);
        learnDetailIvDownload = (ImageView) findViewById(R.id.learn_detail_iv_download);
        learnDetailIvDownload.setOnClickListener(this);
        learnDetailTvTitle = (TextView) findViewById(R.id.learn_detail_tv_title);
        learnDetailTvSpeak = (TextView) findViewById(R.id.learn_detail_tv_speak);
        learnDetailTvShoot = (TextView) findViewById(R.id.learn_detail_tv_shoot);
        learn_detail_tv_introducepopu = (TextView) findViewById(R.id.learn_detail_tv_introducepopu);
        learnDetailTvIntroduce = (TextView) findViewById(R.id.learn_detail_tv_introduce);
        learnDetailIvAllList = (TextView) findViewById(R.id.learn_detail_iv_all_list);
        learnDetailIvAllList.setOnClickListener(this);
        learn_detail_tv_introducepopu.setOnClickListener(this);
        learnDetailListDirectory = (RecyclerView) findViewById(R.id.learn_detail_list_directory);
        learnDetailListRecommend = (MyGridView) findViewById(R.id.learn_detail_list_recommend);
        footer = (LinearLayout) findViewById(R.id.footer);
        learnDetailLl = (LinearLayout) findViewById(R.id.learn_detail_ll);
        learnDetailScrollview = (NestedScrollView) findViewById(R.id.learn_detail_scrollview);
        mAppbar = (AppBarLayout) findViewById(R.id.lean_detail_app_bar);
        mToolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mTvPlayImmediately = (TextView) findViewById(R.id.tv_play_immediately);
    }
    private void initScrollViewListent() {
        // Returning false leaves every touch to the scroll view's own handling.
        learnDetailScrollview.setOnTouchListener(new View.OnTouchListener() {
            private  int lastY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Requests one page of recommendations and fills the grid with at most six items. Errors are
     * ignored and leave the grid empty.
     */
    private void initRecommendData() {
        OkHttpClientManager.postAsyn(ConfigUrl.LearnDetailsRecomUrl + page + "/" + pageCount, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onResponse: " + response.toString());
                LearnDetailRecomBean recomBean = JSON.parseObject(response.toString(), LearnDetailRecomBean.class);
                if (recomBean != null) {
                    List<LearnDetailRecomBean.RangeListBean> temp = recomBean.getRange_list();
                    if (temp != null && temp.size() > 0) {
                        // With more than six results they pass through a HashSet, which drops
                        // duplicates under the bean's equals and hashCode and leaves the order to
                        // the set. Items with the current vod_id are skipped, and the loop stops
                        // once six are taken. For example, ten results that include the current
                        // course give six other courses in set order. With six or fewer results
                        // all are added as they are, the current course included.
                        if(temp.size()>6){
                            HashSet<LearnDetailRecomBean.RangeListBean> set = new HashSet<>();
                            set.addAll(temp);
                            for (LearnDetailRecomBean.RangeListBean bean : set) {
                                if(range_list.size()<6){
                                    if(!bean.getVod_id().equals(vod_id)){
                                        range_list.add(bean);
                                    }
                                }else{
                                    break;
                                }
                            }
                        }else{
                            range_list.addAll(temp);
                        }
                        learnRecomGridAdapter.notifyDataSetChanged();
                        footer.setVisibility(View.GONE);
                    } else {
                        // An empty or missing list sets noMore and hides the loading footer; a
                        // null parsed bean leaves the footer shown.
                        noMore = true;
                        footer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads the course details and, when it has chapters, builds the directory, player and title
     * from them. On error only a load-failed toast is shown.
     */
    private void initData() {
        OkHttpClientManager.postAsyn(ConfigUrl.LearnDetailsUrl + vod_id, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.this,"加载失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onResponse: " + response.toString());
                 detailsBean = JSON.parseObject(response.toString(), LearnDetailsBean.class);
                 detail_list = detailsBean.getDetail_list();
                 basic_info = detailsBean.getBasic_info();
                if (detail_list != null && detail_list.size() > 0) {
                    playingUrls = new ArrayList<>();
                    playingNames = new ArrayList<>();
                    for (int i = 0; i < detail_list.size(); i++) {
                        // Each chapter gets the course id and name (or the id when basic_info is
                        // empty), which the download step later uses as the folder name.
                        detail_list.get(i).setVod_id(vod_id);
                        if(basic_info != null && basic_info.size()>0){
                            detail_list.get(i).setVod_name(basic_info.get(0).getVod_name());
                        }else{
                            detail_list.get(i).setVod_name(vod_id);
                        }
                        // The HD URL is the one that is played, and it is also the key for
                        // download records.
                        playingUrls.add(detail_list.get(i).getRtsp_hd());
                        playingNames.add(detail_list.get(i).getChapter_name());
                    }
                    // Order matters. The directory marks currentPostion selected and creates
                    // directoryAdapter, which notifyDirectoryList needs once the player reports
                    // position changes, and the title then reads the same index.
                    initHorizontalDirectoryRecycleView();
                    initVideoplayer();
                    initCurrentTitleView();
                }
                // The introduction is shown even when there are no chapters.
                if(basic_info!=null && basic_info.size()>0){
                    initDesView();
                }
            }
        });
    }

    /**
     * Wires the player's callbacks and loads the playlist starting at currentPostion. It runs
     * after the details arrive and again on every onResume once chapters exist, because onPause
     * releases all videos and drops the next-chapter listener.
     */
    private void initVideoplayer() {
        linearDetailVideoplayer.setTopBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pausing unlocks the header so it can collapse, and starting locks it open again.
        linearDetailVideoplayer.setPauseClickListener(new CustomVideoPlayer.PauseClickListener() {
            @Override
            public void onPauseClick(int postion) {
                isPlayImmediately = false;
                setAppBarScrollEnabled(isPlayImmediately);

            }

            @Override
            public void onStartClick(int postion) {
                isPlayImmediately = true;
                setAppBarScrollEnabled(isPlayImmediately);
            }
        });
        linearDetailVideoplayer.setFullChangeListener(new CustomVideoPlayer.FullChangeListener() {
            // When fullscreen is left, the player reports the chapter it was on; if that differs
            // from currentPostion, the directory and title catch up.
            @Override
            public void onBackFullClick(int postion) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onBackFullClick: "+postion);
                if(currentPostion != postion){
                    notifyDirectoryList(postion);
                }
            }

            @Override
            public void onFullClick(int postion) {
            }
        });
        // Registered statically on CustomVideoPlayer, which is why onPause clears it. On a
        // next-chapter event for position, the current player instance is moved to position+1 and
        // started, then the directory follows. For example, an event for index 2 plays and
        // highlights index 3.
        CustomVideoPlayer.setOnNextChangeListener(new CustomVideoPlayer.OnNextChangeListener() {
            @Override
            public void onNextChange(int position) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onNextChange: "+position);
             ((CustomVideoPlayer) JCVideoPlayerManager.getCurrentJcvd()).setCurrentPosition(position+1);
             ((CustomVideoPlayer) JCVideoPlayerManager.getCurrentJcvd()).startCurrentVideoWifi();
             notifyDirectoryList(position+1);
            }

        });
        // Tapping the thumbnail starts playback the same way the start button does.
        linearDetailVideoplayer.setThumbClickListener(new CustomVideoPlayer.ThumbClickListener() {
            @Override
            public void onThumbClick(int postion) {
                linearDetailVideoplayer.startButton.performClick();
            }
        });
        linearDetailVideoplayer.setUpListt(playingUrls, playingNames, currentPostion, 0);
        // Static on JCVideoPlayer, so it affects every player: fullscreen follows the sensor
        // between the two landscape orientations.
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;//设置视频全屏之后的旋转方向
        // Auto-start is skipped when the video was not playing as the activity paused.
        if(!isPause){
            linearDetailVideoplayer.startButton.performClick();//点一下播放
        }
    }

    /**
     * Moves the highlight from currentPostion to postion and refreshes both rows; the old flag is
     * cleared before currentPostion changes, so one chapter is selected at a time. It also updates
     * the title and scrolls the directory. It does not tell the player, because both callers get
     * postion from the player.
     */
    private void notifyDirectoryList(int postion) {
        detail_list.get(currentPostion).setSelected(false);
        detail_list.get(postion).setSelected(true);
        directoryAdapter.notifyItemChanged(currentPostion);
        directoryAdapter.notifyItemChanged(postion);
        currentPostion = postion;
        initCurrentTitleView();
        learnDetailListDirectory.scrollToPosition(postion);
    }

    private void initLearnRecommendRecycleView() {
        // The adapter holds range_list itself, so later appends only need a notify.
        learnRecomGridAdapter = new LearnRecomGridAdapter(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.this, range_list);
        learnDetailListRecommend.setAdapter(learnRecomGridAdapter);
    }

    /**
     * Marks the current chapter before the adapter is bound, so the first draw already highlights
     * it. Tapping another chapter moves the highlight and switches playback; tapping the current
     * one does nothing.
     */
    private void initHorizontalDirectoryRecycleView() {
        detail_list.get(currentPostion).setSelected(true);
        learnDetailListDirectory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        directoryAdapter = new LearnDetailDirectoryAdapter(this, detail_list);
        learnDetailListDirectory.setAdapter(directoryAdapter);
        directoryAdapter.setDirectoryItemClickListener(new LearnDetailDirectoryAdapter.DirectoryViewHolder.DirectoryItemClickListener() {
            @Override
            public void onDirectoryItemClick(LearnDetailsBean.DetailListBean detailListBean, int postion,View view) {
                if(currentPostion != postion){
                    detail_list.get(currentPostion).setSelected(false);
                    detail_list.get(postion).setSelected(true);
                    directoryAdapter.notifyItemChanged(currentPostion);
                    directoryAdapter.notifyItemChanged(postion);
                    currentPostion = postion;
                    changePlayCurrentVideo();
                }
            }
        });

    }

    private void initDesView() {
        // Called only when basic_info has an entry; a null introduction leaves the text view as
        // the layout set it.
        if(basic_info.get(0).getIntroduce()!= null){
            learnDetailTvIntroduce.setText(basic_info.get(0).getIntroduce());
        }
    }

    /**
     * Shows the name of the chapter at currentPostion, so callers need a loaded detail_list and a
     * valid index.
     */
    private void initCurrentTitleView() {
        learnDetailTvTitle.setText(detail_list.get(currentPostion).getChapter_name());
    }

    /**
     * Builds a new popup and adapter on each open, over the same detail_list as the directory. The
     * count text reads 共N章 (N chapters). The height fills the area below the player: for example,
     * screen height 1920 minus player bottom 700 minus status bar 60 gives 1160.
     */
    private void initplayListPopuwindow() {
        if (detail_list == null) return;
         playListPopuwindow = new MyPlayListPopuwindow(this);
        playListPopuwindow.setCountText("共"+detail_list.size()+"章");

        playListPopuAdapter = new LearnDetailPopuListAdapter(this,detail_list);
        playListPopuAdapter.setPopuListItemClickListener(new LearnDetailPopuListAdapter.MyViewHolder.PopuListItemClickListener() {
            @Override
            public void onPopuListItemClick(LearnDetailsBean.DetailListBean detailListBean, int postion) {
                // Both adapters are notified for the old and new rows before currentPostion is
                // reassigned, since the first notification uses the old index.
                if(currentPostion != postion){
                    detail_list.get(currentPostion).setSelected(false);
                    detail_list.get(postion).setSelected(true);
                    directoryAdapter.notifyItemChanged(currentPostion);
                    directoryAdapter.notifyItemChanged(postion);
                    learnDetailListDirectory.scrollToPosition(postion);
                    playListPopuAdapter.notifyItemChanged(currentPostion);
                    playListPopuAdapter.notifyItemChanged(postion);
                    currentPostion = postion;
                    changePlayCurrentVideo();
                }
            }
        });
        playListPopuwindow.setRecyclerViewAdapter(playListPopuAdapter);
        int popuHeight = DensityUtils.getScreenHeight(this) - linearDetailVideoplayer.getBottom()-DensityUtils.getStatusBarHeight(this);
        playListPopuwindow.showPopuwindow(popuHeight);
        playListPopuwindow.scrollToPosition(currentPostion);
    }

    /**
     * Used when the user picks a chapter. It locks the header open, refreshes the title and tells
     * the player to switch to currentPostion, so currentPostion must already hold the new index.
     */
    private void changePlayCurrentVideo() {
        isPlayImmediately = true;
        setAppBarScrollEnabled(isPlayImmediately);
        initCurrentTitleView();
        linearDetailVideoplayer.changeCurrentPlaying(currentPostion);
    }

    /**
     * Back first closes an open play-list popup, then an open download popup. Otherwise
     * CustomVideoPlayer.toBackPress is asked, and the activity goes back only when it returns
     * false.
     */
    @Override
    public void onBackPressed() {
        Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onBackPressed: ");
        if(null != playListPopuwindow && playListPopuwindow.isShowing()){
            playListPopuwindow.dismiss();
        }else if(null != downloadPopuwindow && downloadPopuwindow.isShowing()){
            downloadPopuwindow.dismiss();
        }else if(!CustomVideoPlayer.toBackPress()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records whether the player was not playing, so the rebuild in onResume restarts only a
        // video that was playing.
        isPause = linearDetailVideoplayer.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING;
        JCVideoPlayer.releaseAllVideos();
        // The static listener is cleared so it stops referring to this activity; initVideoplayer
        // registers it again.
        CustomVideoPlayer.setOnNextChangeListener(null);
        linearDetailVideoplayer.unregisterReceiver();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.learn_detail_iv_share) {
            ShareUtils.showShare(this);
        } else if (id == R.id.learn_detail_iv_collect) {
            // Collecting needs a login: without userId a login dialog is shown and no request is
            // sent.
            if(TextUtils.isEmpty(userId)){
                new DialogControlUtils(getFragmentManager()).LoginDialogShow();
            }else{
                addCollList(0);
            }
        } else if (id == R.id.learn_detail_iv_download) {
            initDownloadPopuwindow();
        } else if (id == R.id.learn_detail_iv_all_list) {
            initplayListPopuwindow();
        } else if (id == R.id.learn_detail_tv_introducepopu) {
            initIntroducePopuwindow();
        }
    }

    /**
     * Builds a bottom popup with the course's name (名称), speaker (主讲), filming credit (拍摄) and
     * introduction. Each row whose value is empty is hidden, and with no basic_info the layout's
     * own contents are shown. The height uses the same below-the-player formula as the play list.
     */
    private void initIntroducePopuwindow() {
        final BottomPopuwindow introducePopuWindow = new BottomPopuwindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_introduces_popuwindow,null);
        TextView popu_tv_name = (TextView) view.findViewById(R.id.popu_tv_name);
        TextView popu_tv_speak = (TextView) view.findViewById(R.id.popu_tv_speak);
        TextView popu_tv_shoot = (TextView) view.findViewById(R.id.popu_tv_shoot);
        TextView popu_tv_introduce = (TextView) view.findViewById(R.id.popu_tv_introduce);
        ImageView popu_iv_close = (ImageView) view.findViewById(R.id.popu_iv_close);
        popu_iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introducePopuWindow.dismiss();
            }
        });
        if(basic_info!=null && basic_info.size()>0){
            if(!TextUtils.isEmpty(basic_info.get(0).getVod_name())){
                popu_tv_name.setText("名称："+basic_info.get(0).getVod_name());
            }else{
                popu_tv_name.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(basic_info.get(0).getSpeak_name())){
                popu_tv_speak.setText("主讲："+basic_info.get(0).getSpeak_name());
            }else{
                popu_tv_speak.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(basic_info.get(0).getMv_name())){
                popu_tv_shoot.setText("拍摄："+basic_info.get(0).getMv_name());
            }else{
                popu_tv_shoot.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(basic_info.get(0).getIntroduce())){
                popu_tv_introduce.setText(basic_info.get(0).getIntroduce());
            }else{
                popu_tv_introduce.setVisibility(View.GONE);
            }
        }
        introducePopuWindow.setContentView(view);
        int popuHeight = DensityUtils.getScreenHeight(this) - linearDetailVideoplayer.getBottom()-DensityUtils.getStatusBarHeight(this);
        introducePopuWindow.showPopuwindow(popuHeight);
    }

    /**
     * Builds a fresh popup and adapter on each open. Chapter states are read from the download
     * database on a background thread, and the adapter is attached only after that pass, so rows
     * first draw with their stored states. Dismissing the popup by any route runs
     * clearnDownloadSelectData.
     */
    private void initDownloadPopuwindow() {
        if (detail_list == null) return;
        downloadPopuwindow = new MyDownloadPopuwindow(this);

        downloadAdapter = new LearnDetailPopuDownloadAdapter(this,detail_list);

        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataState();
            }
        }).start();

        downloadAdapter.setPopuListItemClickListener(new LearnDetailPopuDownloadAdapter.MyViewHolder.PopuListItemClickListener() {
            @Override
            public void onPopuListItemClick(LearnDetailsBean.DetailListBean detailListBean, int postion) {
                changDownloadpopuItemState(detailListBean, postion);
            }
        });
        downloadPopuwindow.setSelectedAllOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               setDownloadpopuSelectAll();
            }
        });
        downloadPopuwindow.setDownloadOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadpopuDodownload();
            }
        });
        downloadPopuwindow.setCloseOnCliclListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPopuwindow.dismiss();
            }
        });

        int popuHeight = DensityUtils.getScreenHeight(this) - linearDetailVideoplayer.getBottom()-DensityUtils.getStatusBarHeight(this);
        downloadPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearnDownloadSelectData();
            }
        });
        downloadPopuwindow.showPopuwindow(popuHeight);

    }

    /**
     * Looks up each chapter's download record by its HD URL. File present and finished gives state
     * 2; file present but unfinished gives 3. With no file, a finished record is deleted and the
     * state left as it is, while an unfinished one gives 3. Chapters without a record keep their
     * current state.
     */
    private void initDataState() {
        for(int i=0;i<detail_list.size();i++){
            LearnDetailsBean.DetailListBean detailListBean = detail_list.get(i);
            DownLoadDBManager db = new DownLoadDBManager(this);
            DownLoadInfo downLoadInfo = db.queryforDownloadUrl(detailListBean.getRtsp_hd());
            if(downLoadInfo!=null){
                File saveFile = new File(downLoadInfo.savePath);
                if(saveFile.exists()){
                    if(downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED){//下载完成
                        detailListBean.setState(2);
                    }else{
                        detailListBean.setState(3);
                    }
                }else{
                    if(downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED){
                        db.delete(downLoadInfo);
                    }else{
                        detailListBean.setState(3);
                    }
                }
            }
        }
        // Views may only be touched on the UI thread, so the adapter is handed over through
        // runOnUiThread.
        com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadPopuwindow.setRecyclerViewAdapter(downloadAdapter);
            }
        });
    }

    /**
     * Queues every chapter in state 1 and moves it to state 3. Its file goes under a folder named
     * after the course (or vod_id when empty) and is named after the chapter (or chapter_id). Each
     * record carries the chapter index and the chapter count.
     */
    private void downloadpopuDodownload() {
        int count=0;
        for(int i=0;i<detail_list.size();i++){
            int state = detail_list.get(i).getState();
            if(state == 1){
                count++;
                LearnDetailsBean.DetailListBean detailListBean = detail_list.get(i);
                detailListBean.setState(3);
                String dirName = detailListBean.getVod_name();
                String fileName = detailListBean.getChapter_name();
                if(TextUtils.isEmpty(dirName)){
                    dirName = detailListBean.getVod_id();
                }
                if(TextUtils.isEmpty(fileName)){
                    fileName = detailListBean.getChapter_id()+"";
                }
                File saveFile = FileUtils.getSaveFile(this,dirName,fileName, detailListBean.getRtsp_hd());
                String savePath = saveFile.getAbsolutePath();
                DownLoadInfo downInfo = DownloadManager.getInstance(getApplicationContext()).createDownInfo(this,1,vod_id,image_url,i,detail_list.size(),fileName,dirName,savePath,detailListBean.getRtsp_hd(),0);
                DownloadManager.getInstance(getApplicationContext()).downLoad(downInfo);
            }
        }
        // If nothing was picked, a toast asks for a selection and the popup stays open; otherwise
        // the download notification is shown and the popup closes, which runs the reset.
        if(count == 0){
            Toast.makeText(this,"请选择要下载的项目",Toast.LENGTH_SHORT).show();
        }else{
            DownloadNotificationManager.getInstance(getApplicationContext()).showNotification();
            downloadPopuwindow.dismiss();
        }
    }

    /**
     * Toggles between picking and unpicking everything. Unpicking returns every state 1 chapter to
     * 0 and zeroes the count. Chapters in state 2 or 3 are never changed by either branch.
     */
    private void setDownloadpopuSelectAll() {
        if(isSelectedAll){
            isSelectedAll = false;
            downloadPopuwindow.setSelectedAllText("全选");
            for(int i=0;i<detail_list.size();i++){
                int state = detail_list.get(i).getState();
                if(state == 1){
                    detail_list.get(i).setState(0);
                }
            }
            selectCount = 0;
            downloadPopuwindow.setDownloadText("确认缓存");
        }else{
            // Each state 0 chapter becomes 1, except charged ones (is_charged "1") unless a user
            // is logged in and purchased is true. selectCount is added to rather than reset, since
            // chapters picked one by one are already counted. For example, 8 chapters with 2
            // downloaded and 1 charged but unbought give 确认缓存(5).
            isSelectedAll = true;
            for(int i=0;i<detail_list.size();i++){
                int state = detail_list.get(i).getState();
                if(state == 0){//缓存状态为未下载 0
                    if("1".equals(detail_list.get(i).getIs_charged())){//判断是否收费
                        if(TextUtils.isEmpty(userId) || !purchased){//未购买
                        }else{//已购买
                            selectCount++;
                            detail_list.get(i).setState(1);
                        }
                    }else{//未收费
                        selectCount++;
                        detail_list.get(i).setState(1);
                    }
                }
            }
            isSelectedAll = true;
            downloadPopuwindow.setSelectedAllText("取消全选");
            if(selectCount != 0){
                downloadPopuwindow.setDownloadText("确认缓存("+selectCount+")");
            }else{
                downloadPopuwindow.setDownloadText("确认缓存");
            }

        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Handles a tap on one download row. For a charged chapter in state 0, a login dialog or buy
     * dialog is shown and the method returns when no user is logged in or purchased is false;
     * otherwise the row goes to 1 and the count rises. State 1 goes back to 0, and rows in state 2
     * or 3 ignore taps.
     */
    private void changDownloadpopuItemState(LearnDetailsBean.DetailListBean detailListBean, int postion) {
        switch (detailListBean.getState()) {
            case 0://未下载--》选中
                if ("1".equals(detailListBean.getIs_charged())) {//判断是否收费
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
                detailListBean.setState(1);
                selectCount++;
                break;
            case 1:
                detailListBean.setState(0);
                // Keeps the count from going below zero.
                if (selectCount != 0) selectCount--;
                break;
            case 2:
            case 3:
                return;
            default:
                break;
        }
        // The downloadSelected marker moves from the previously tapped row to this one, and both
        // rows are redrawn.
        if(downloadCurrentPosition !=postion){
            if(downloadCurrentPosition == -1){
                detail_list.get(postion).setDownloadSelected(true);
            }else{
                detail_list.get(postion).setDownloadSelected(true);
                detail_list.get(downloadCurrentPosition).setDownloadSelected(false);
                downloadAdapter.notifyItemChanged(downloadCurrentPosition);
            }
        }
        downloadAdapter.notifyItemChanged(postion);
        downloadCurrentPosition = postion;
        if (selectCount != 0) {
            downloadPopuwindow.setDownloadText("确认缓存(" + selectCount + ")");
        } else {
            downloadPopuwindow.setDownloadText("确认缓存");
        }
        // Any single change leaves select-all mode, so the button reads 全选 again.
        if (isSelectedAll) {
            isSelectedAll = false;
            downloadPopuwindow.setSelectedAllText("全选");
        }
    }

    /**
     * Runs on popup dismiss. It zeroes the count, clears the tapped-row marker and returns picked
     * but unqueued chapters to 0, so the next popup starts from the stored states.
     */
    private void clearnDownloadSelectData() {
        selectCount = 0;
        downloadPopuwindow.setDownloadText("确认缓存");
        if(downloadCurrentPosition != -1){
            detail_list.get(downloadCurrentPosition).setDownloadSelected(false);
        }
        downloadCurrentPosition = -1;
        for(int i=0;i<detail_list.size();i++){
            if(detail_list.get(i).getState() == 1){
                detail_list.get(i).setState(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no known user, USER_ID is read from shared preferences, and a logged-in user gets
        // both the collect and the purchase state. With a known user only the purchase is checked
        // again, and only while it is still false.
        if (TextUtils.isEmpty(userId)) {
            userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
            if (!TextUtils.isEmpty(userId)) {
                initGetCollState(0);//获取收藏状态
                initGetCollState(1);//获取购买状态
            }
        }else{
            if(!purchased){
                initGetCollState(1);
            }
        }
        // The player is rebuilt on every resume once chapters are loaded, because onPause released
        // it. On first start detail_list is still null here, and initData builds the player when
        // the details arrive.
        if (detail_list != null && detail_list.size() > 0) {
            initVideoplayer();
        }
    }

    /**
     * Sends the current collectState as isCollect, along with attr 2, the course id, type as
     * vodType, userId under smart and, when known, the course name. Status 0 from the server means
     * not collected and 1 means collected; any other status leaves the icon and state unchanged.
     */
    private void addCollList(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("attr","2");
        map.put("isCollect",collectState+"");//收藏状态 0未收藏 1收藏
        map.put("vodId", vod_id);
        map.put("vodType",type+"");
        map.put("smart",userId);
        if(basic_info != null && basic_info.size()>0){
            map.put("vodName",basic_info.get(0).getVod_name());
        }
        Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "addCollList: "+map.toString());
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookAddCollUrl, this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onError: ");
                Toast.makeText(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity.TAG, "onResponse: " + response.toString());
                AddCollBean addCollBean = JSON.parseObject(response.toString(), AddCollBean.class);
                if (addCollBean != null) {
                    String status = addCollBean.getStatus();
                    if ("0".equals(status)) {
                        collectState = 0;
                        learnDetailIvCollect.setImageResource(R.mipmap.learn_collect);
                    } else if ("1".equals(status)) {
                        collectState = 1;
                        learnDetailIvCollect.setImageResource(R.drawable.learn_detail_coll_press);
                    }
                }
            }
        });
    }
    /**
     * Releases the immersion bar helper only when one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mImmersionBar!=null){
            mImmersionBar.destroy();
        }
    }


}
