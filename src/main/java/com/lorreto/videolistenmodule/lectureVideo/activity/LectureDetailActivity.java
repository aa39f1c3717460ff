/*
 * Shows one lecture: its chapters play in a custom video player, alongside a horizontal chapter
 * strip, a full chapter-list popup, an introduction popup, a recommendation grid, a favourite
 * toggle and a download picker. onCreate starts the detail and recommendation requests. The detail
 * reply fills detail_list and the matching URL and name lists, then builds the strip and starts
 * the player. The strip, list popup and download popup all read detail_list, so selection flags
 * and download states live on its beans, and currentPostion marks the one playing chapter.
 * onResume loads the user id and asks the server for favourite and purchase state, which gate
 * favouriting and charged downloads; onPause releases the player and onResume rebuilds it.
 */
package com.lorreto.videolistenmodule.lectureVideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.lorreto.videolistenmodule.utils.DensityUtils;
import com.lorreto.videolistenmodule.utils.FileUtils;
import com.lorreto.videolistenmodule.widge.BottomPopuwindow;
import com.lorreto.videolistenmodule.widge.CollapsedTextView;
import com.lorreto.videolistenmodule.widge.MyDownloadPopuwindow;
import com.lorreto.videolistenmodule.widge.MyGridView;
import com.lorreto.videolistenmodule.widge.MyPlayListPopuwindow;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LectureDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "LectureDetailActivity";
    CustomVideoPlayer linearDetailVideoplayer;
    TextView learnDetailTvPlayCount;
    ImageView learnDetailIvShare;
    ImageView learnDetailIvCollect;
    ImageView learnDetailIvDownload;
    TextView learnDetailTvTitle;
    TextView learnDetailTvSpeak;
    TextView learnDetailTvShoot;
    CollapsedTextView learnDetailTvIntroduce;
    TextView learnDetailIvAllList;
    RecyclerView learnDetailListDirectory;
    MyGridView learnDetailListRecommend;
    LinearLayout footer;
    LinearLayout learnDetailLl;
    ScrollView learnDetailScrollview;
    private String vod_id;
    private String image_url;
    private LearnDetailDirectoryAdapter directoryAdapter;
    /**
     * Index into detail_list of the chapter shown as playing. Every chapter-switch handler clears
     * the flag at the old index, sets it at the new one and only then overwrites this, so one bean
     * is selected at a time.
     */
    private int currentPostion = 0;
    private List<LearnDetailsBean.DetailListBean> detail_list;
    private LearnDetailsBean detailsBean;
    private List<LearnDetailsBean.BasicInfoBean> basic_info;
    private MyPlayListPopuwindow playListPopuwindow;
    private LearnRecomGridAdapter learnRecomGridAdapter;
    private List<LearnDetailRecomBean.RangeListBean> range_list = new ArrayList<>();
    /**
     * Mirrors the server's favourite flag. It is set by the collType 0 status reply and by
     * addCollList's reply, and is sent back as isCollect on the next toggle.
     */
    private int collectState = 0;//0:未收藏，1：收藏
    /**
     * Built in initData with one entry per chapter in detail_list order, so an index the player
     * reports is also an index into detail_list.
     */
    private ArrayList<String> playingUrls;
    private ArrayList<String> playingNames;
    private LearnDetailPopuListAdapter playListPopuAdapter;
    /**
     * Filled by the collType 1 status reply; a charged chapter can be picked for download only
     * while this is true and a user id is known.
     */
    private boolean purchased = false;//是否已购买
    /**
     * Set in onPause when the player was not playing; initVideoplayer then skips the automatic
     * start, so a paused video stays paused after returning.
     */
    private boolean isPause;
    private int page = 0;
    private int pageCount = 9;
    private String userId;
    boolean isLoadMore;//是否正在加载
    boolean noMore = false;//是否已经全部加载完成
    private TextView learn_detail_tv_introducepopu;
    /**
     * Row last tapped in the download popup, drawn through its downloadSelected flag; -1 means no
     * row is marked.
     */
    private int downloadCurrentPosition = -1;
    private LearnDetailPopuDownloadAdapter downloadAdapter;
    /**
     * Toggle behind the select-all button; any single-row change in changDownloadpopuItemState
     * turns it back off.
     */
    private boolean isSelectedAll = false;
    /**
     * Number of rows in state 1 (picked for download), shown in the confirm button text.
     */
    private int selectCount = 0;
    private MyDownloadPopuwindow downloadPopuwindow;

    /**
     * Views are bound first because every later step and callback writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_detail);
        initFindView();
        vod_id = getIntent().getStringExtra("vodId");
        image_url = getIntent().getStringExtra("image_url");
        // Without a vodId extra no detail request is sent; detail_list stays null, and the player,
        // strip and popups that need it stay empty or return early.
        if (!TextUtils.isEmpty(vod_id)) {
            initData();
        }
        // The grid adapter is created on the next line after this request starts; the response
        // callback appends to range_list and notifies that adapter, so it must exist by then.
        initRecommendData();
        initLearnRecommendRecycleView();
        initScrollViewListent();
    }

    /**
     * Asks the server for a 0/1 result for this user and lecture, using the base URL plus userId,
     * vod_id and collType joined by slashes. collType 0 is favourite state and updates
     * collectState and the icon; collType 1 is purchase state and updates purchased. Errors are
     * ignored, keeping the previous values.
     */
    private void initGetCollState(int collType) {
        String url = ConfigUrl.LearnDetailsCollStateUrl + userId + "/" + vod_id + "/" + collType;
        Log.e(TAG, "initCollData: " + url);
        OkHttpClientManager.postAsyn(url, LectureDetailActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                CollStateBean collStateBean = JSON.parseObject(response.toString(), CollStateBean.class);
                if (collStateBean != null) {
                    List<CollStateBean.BasicInfoBean> basic_info = collStateBean.getBasic_info();
                    // Only the first basic_info entry is read; a missing or empty list changes
                    // nothing.
                    if (basic_info != null && basic_info.size() > 0) {
                        int result = basic_info.get(0).getResult();
                        if (collType == 0) {
                            collectState = result;
                            if (result == 1) {//1：已收藏
                                learnDetailIvCollect.setImageResource(R.drawable.learn_detail_coll_press);
                            } else {//0:未收藏
                                learnDetailIvCollect.setImageResource(R.mipmap.learn_collect);
                            }
                        } else if (collType == 1) {
                            if (result == 1) {//1：已购买
                                purchased = true;
                            } else {//0:未购买
                                purchased = false;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds every view field and sets this activity as the click listener for the five controls
     * dispatched in onClick.
     */
    private void initFindView() {
        linearDetailVideoplayer = (CustomVideoPlayer) findViewById(R.id.linear_detail_videoplayer);//视频播放
        learnDetailTvPlayCount = (TextView) findViewById(R.id.learn_detail_tv_play_count);//播放次数
        learnDetailIvShare = (ImageView) findViewById(R.id.learn_detail_iv_share);//分享
        learnDetailIvShare.setOnClickListener(this);
        learnDetailIvCollect = (ImageView) findViewById(R.id.learn_detail_iv_collect);//收藏
        learnDetailIvCollect.setOnClickListener(this);
        learnDetailIvDownload = (ImageView) findViewById(R.id.learn_detail_iv_download);//下载
        learnDetailIvDownload.setOnClickListener(this);
        learnDetailTvTitle = (TextView) findViewById(R.id.learn_detail_tv_title);//标题
        learnDetailTvSpeak = (TextView) findViewById(R.id.learn_detail_tv_speak);//主讲
        learnDetailTvShoot = (TextView) findViewById(R.id.learn_detail_tv_shoot);//拍摄
        learnDetailTvIntroduce = (CollapsedTextView) findViewById(R.id.learn_detail_tv_introduce);//简介
        learnDetailIvAllList = (TextView) findViewById(R.id.learn_detail_iv_all_list);//全集
        learnDetailIvAllList.setOnClickListener(this);
        learnDetailListDirectory = (RecyclerView) findViewById(R.id.learn_detail_list_directory);//目录
        learnDetailListRecommend = (MyGridView) findViewById(R.id.learn_detail_list_recommend);//推荐
        footer = (LinearLayout) findViewById(R.id.footer);//加载更多
        learnDetailLl = (LinearLayout) findViewById(R.id.learn_detail_ll);
        learnDetailScrollview = (ScrollView) findViewById(R.id.learn_detail_scrollview);//滑动

        learn_detail_tv_introducepopu = (TextView) findViewById(R.id.learn_detail_tv_introducepopu);
        learn_detail_tv_introducepopu.setOnClickListener(this);
    }

    private void initScrollViewListent() {
        learnDetailScrollview.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the ScrollView's own scrolling.
                return false;
            }
        });
    }

    /**
     * Fills range_list for the grid. A reply with more than six items goes through a HashSet,
     * which drops items the bean type treats as equal and iterates in set order, not reply order.
     * Up to six items whose vod_id differs from this lecture are then kept. A reply of six or
     * fewer is added whole, this lecture included if present. For example, ten items with one
     * being this lecture give six of the other nine.
     */
    private void initRecommendData() {
        OkHttpClientManager.postAsyn(ConfigUrl.LectureRecommendUrl, LectureDetailActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                LearnDetailRecomBean recomBean = JSON.parseObject(response.toString(), LearnDetailRecomBean.class);
                if (recomBean != null) {
                    List<LearnDetailRecomBean.RangeListBean> temp = recomBean.getRange_list();
                    if (temp != null && temp.size() > 0) {
                        if (temp.size() > 6) {//当请求回来的数据大于6个
                            HashSet<LearnDetailRecomBean.RangeListBean> set = new HashSet<LearnDetailRecomBean.RangeListBean>();
                            set.addAll(temp);
                            for (LearnDetailRecomBean.RangeListBean bean : set) {
                                if (range_list.size() < 6) {
                                    if (!bean.getVod_id().equals(vod_id)) {
                                        range_list.add(bean);
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            range_list.addAll(temp);
                        }
                        learnRecomGridAdapter.notifyDataSetChanged();
                        footer.setVisibility(View.GONE);
                    } else {
                        // An empty or missing list sets noMore and hides the footer without
                        // touching the grid.
                        noMore = true;
                        footer.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads the lecture detail; a failed request only shows a toast. On success each chapter bean
     * gets this lecture's id and the name from the first basic_info entry, which the download code
     * later uses for folder names. playingUrls and playingNames are rebuilt in chapter order.
     */
    private void initData() {
        OkHttpClientManager.postAsyn(ConfigUrl.LectureDetailUrl + vod_id, LectureDetailActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "onError: ", e);
                Toast.makeText(LectureDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                detailsBean = JSON.parseObject(response.toString(), LearnDetailsBean.class);
                detail_list = detailsBean.getDetail_list();
                basic_info = detailsBean.getBasic_info();
                if (detail_list != null && detail_list.size() > 0) {
                    playingUrls = new ArrayList<>();
                    playingNames = new ArrayList<>();
                    for (int i = 0; i < detail_list.size(); i++) {
                        detail_list.get(i).setVod_id(vod_id);
                        detail_list.get(i).setVod_name(basic_info.get(0).getVod_name());
                        playingUrls.add(detail_list.get(i).getRtsp_hd());
                        playingNames.add(detail_list.get(i).getChapter_name());
                    }
                    // Order matters: the title and strip read detail_list at currentPostion, and
                    // initVideoplayer hands the freshly built lists to the player.
                    initCurrentTitleView();
                    initHorizontalDirectoryRecycleView();
                    initVideoplayer();
                }
                // The description is filled even when no chapters came back.
                if (basic_info != null) {
                    initDesView();
                }
            }
        });
    }

    /**
     * Reads only the first basic_info entry; the introduction is set only when non-null, otherwise
     * the collapsed text keeps its content.
     */
    private void initDesView() {
        learnDetailTvPlayCount.setText("播放:" + basic_info.get(0).getPlay_count() + "次");
        if (basic_info.get(0).getIntroduce() != null) {
            learnDetailTvIntroduce.setShowText(basic_info.get(0).getIntroduce());
        }
        learnDetailTvSpeak.setText("主讲:" + basic_info.get(0).getSpeak_name());
        learnDetailTvShoot.setText("拍摄:" + basic_info.get(0).getMv_name());
    }

    /**
     * Wires the player's callbacks and loads the chapter lists starting at currentPostion. Runs
     * after the detail reply and again on each onResume that already has chapters, because onPause
     * releases the videos and clears the next-change listener.
     */
    private void initVideoplayer() {
        linearDetailVideoplayer.setTopBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linearDetailVideoplayer.setFullChangeListener(new CustomVideoPlayer.FullChangeListener() {
            @Override
            public void onFullClick(int postion) {

            }

            // When the player leaves full screen it reports the chapter it ended on; if that
            // differs from currentPostion, the highlight, title and strip position follow it.
            @Override
            public void onBackFullClick(int postion) {
                Log.e(TAG, "onBackFullClick: " + postion);
                if (currentPostion != postion) {//改变选中颜色
                    detail_list.get(currentPostion).setSelected(false);
                    detail_list.get(postion).setSelected(true);
                    directoryAdapter.notifyItemChanged(currentPostion);
                    directoryAdapter.notifyItemChanged(postion);
                    currentPostion = postion;
                    initCurrentTitleView();
                    learnDetailListDirectory.scrollToPosition(postion);
                }
            }
        });
        // The setter is static, as the class-level call in onPause shows, so registering through
        // the instance and clearing through the class act on the same listener.
        linearDetailVideoplayer.setOnNextChangeListener(new CustomVideoPlayer.OnNextChangeListener() {
            @Override
            public void onNextChange(int position) {
                Log.e(TAG, "onNextChange: " + position);
                // The player reports the chapter that just ended. If position 2 ends in a
                // five-chapter list, next is 3 and the highlight moves there. At position 4, next
                // is 5 and fails the bounds check, so the highlight stays. Either way the current
                // player is then told to go to position + 1 and start.
                int next = position + 1;
                if (next < detail_list.size() && currentPostion != next) {
                    detail_list.get(currentPostion).setSelected(false);
                    detail_list.get(next).setSelected(true);
                    directoryAdapter.notifyItemChanged(currentPostion);
                    directoryAdapter.notifyItemChanged(next);
                    currentPostion = next;
                    initCurrentTitleView();
                    learnDetailListDirectory.scrollToPosition(next);
                }
                ((CustomVideoPlayer) JCVideoPlayerManager.getCurrentJcvd()).setCurrentPosition(position + 1);
                ((CustomVideoPlayer) JCVideoPlayerManager.getCurrentJcvd()).startCurrentVideo();
            }
        });
        linearDetailVideoplayer.setThumbClickListener(new CustomVideoPlayer.ThumbClickListener() {
            @Override
            public void onThumbClick(int postion) {
                linearDetailVideoplayer.startVideo();
            }
        });
        linearDetailVideoplayer.setUpListt(playingUrls, playingNames, currentPostion, 0);
        // Full screen uses sensor landscape, so either landscape side is allowed.
        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // The click goes through the thumb listener above and starts playback; it is skipped when
        // onPause found the player not playing.
        if (!isPause) {
            linearDetailVideoplayer.thumbImageView.performClick();
        }
    }

    /**
     * range_list is the same list object initRecommendData appends to, so notifying this adapter
     * is enough to show new items.
     */
    private void initLearnRecommendRecycleView() {
        learnRecomGridAdapter = new LearnRecomGridAdapter(this, range_list);
        learnDetailListRecommend.setAdapter(learnRecomGridAdapter);

    }

    /**
     * Marks the current chapter before the adapter is built, so its first draw shows the
     * highlight. A tap on another chapter moves the highlight, updates the title and switches the
     * player to that index.
     */
    private void initHorizontalDirectoryRecycleView() {
        detail_list.get(currentPostion).setSelected(true);
        learnDetailListDirectory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        directoryAdapter = new LearnDetailDirectoryAdapter(this, detail_list);
        learnDetailListDirectory.setAdapter(directoryAdapter);

        directoryAdapter.setDirectoryItemClickListener(new LearnDetailDirectoryAdapter.DirectoryViewHolder.DirectoryItemClickListener() {
            @Override
            public void onDirectoryItemClick(LearnDetailsBean.DetailListBean detailListBean, int postion, View view) {
                if (currentPostion != postion) {
                    detail_list.get(currentPostion).setSelected(false);
                    detail_list.get(postion).setSelected(true);
                    directoryAdapter.notifyItemChanged(currentPostion);
                    directoryAdapter.notifyItemChanged(postion);
                    currentPostion = postion;
                    initCurrentTitleView();
                    linearDetailVideoplayer.changeCurrentPlaying(currentPostion);
                }
            }
        });
    }

    /**
     * Shows the chapter name at currentPostion, so it is called after each change of
     * currentPostion.
     */
    private void initCurrentTitleView() {
        learnDetailTvTitle.setText(detail_list.get(currentPostion).getChapter_name());
    }

    /**
     * Opens the full chapter list in the area below the player, and returns at once when the
     * detail reply has not arrived. A new popup and adapter are created on each open, both reading
     * detail_list, so the highlight set by the strip shows as it is.
     */
    private void initplayListPopuwindow() {
        if (detail_list == null) {
            return;
        }
        learnDetailScrollview.fullScroll(ScrollView.FOCUS_UP);//直接滑动到顶部
        playListPopuwindow = new MyPlayListPopuwindow(this);
        playListPopuwindow.setCountText("共" + detail_list.size() + "章");
        playListPopuAdapter = new LearnDetailPopuListAdapter(this, detail_list);
        playListPopuAdapter.setPopuListItemClickListener(new LearnDetailPopuListAdapter.MyViewHolder.PopuListItemClickListener() {
            @Override
            public void onPopuListItemClick(LearnDetailsBean.DetailListBean detailListBean, int postion) {
                if (currentPostion != postion) {
                    detail_list.get(currentPostion).setSelected(false);
                    detail_list.get(postion).setSelected(true);
                    directoryAdapter.notifyItemChanged(currentPostion);
                    directoryAdapter.notifyItemChanged(postion);
                    learnDetailListDirectory.scrollToPosition(postion);

                    // The old index is notified before currentPostion is overwritten; notifying
                    // after would redraw the new row twice and leave the old row highlighted.
                    playListPopuAdapter.notifyItemChanged(currentPostion);
                    playListPopuAdapter.notifyItemChanged(postion);

                    currentPostion = postion;
                    initCurrentTitleView();
                    linearDetailVideoplayer.changeCurrentPlaying(currentPostion);
                }
            }
        });
        playListPopuwindow.setRecyclerViewAdapter(playListPopuAdapter);
        //计算目录展示的高度
        int height = DensityUtils.getScreenHeight(this) - linearDetailVideoplayer.getBottom() - DensityUtils.getStatusBarHeight(this);
        // The height fills the screen below the player: a 1920 px screen, a player bottom of 600
        // px and a 72 px status bar give 1248 px.
        playListPopuwindow.showPopuwindow(height);
        //滚动到选中的位置
        playListPopuwindow.scrollToPosition(currentPostion);
    }

    /**
     * Back first closes an open chapter-list popup, then an open download popup. Only when neither
     * is showing does it go to the player; the activity closes only when toBackPress returns
     * false.
     */
    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: ");
        if (playListPopuwindow != null && playListPopuwindow.isShowing()) {
            playListPopuwindow.dismiss();
        } else if (downloadPopuwindow != null && downloadPopuwindow.isShowing()) {
            downloadPopuwindow.dismiss();
        } else {
            if (!CustomVideoPlayer.toBackPress()) {
                super.onBackPressed();//返回键的功能
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The play state is read before releaseAllVideos changes it; initVideoplayer uses it on
        // resume.
        if (linearDetailVideoplayer.currentState != JCVideoPlayer.CURRENT_STATE_PLAYING) {
            isPause = true;
        } else {
            isPause = false;
        }
        JCVideoPlayer.releaseAllVideos();
        CustomVideoPlayer.setOnNextChangeListener(null);
        linearDetailVideoplayer.unregisterReceiver();
    }

    /**
     * When userId was already loaded, only the purchase state (collType 1) is requested again.
     * Otherwise the id is read from SharedPreferences and, if present, both favourite and purchase
     * states are requested. With no stored id neither is requested, and favourite taps show the
     * login dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(userId)) {
            initGetCollState(1);
        } else {
            userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
            if (!TextUtils.isEmpty(userId)) {
                initGetCollState(0);
                initGetCollState(1);
            }
        }
        // Rebuilds the player released in onPause; while detail_list is still null, the detail
        // callback does this instead.
        if (detail_list != null && detail_list.size() > 0) {
            initVideoplayer();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Favouriting needs the user id loaded in onResume; without it the login dialog opens. The 0
     * passed is the video type described in addCollList.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.learn_detail_iv_share) {//分享
            ShareUtils.showShare(this);
        } else if (id == R.id.learn_detail_iv_collect) {//收藏
            if (TextUtils.isEmpty(userId)) {
                new DialogControlUtils(getFragmentManager()).LoginDialogShow();
            } else {
                addCollList(0);
            }
        } else if (id == R.id.learn_detail_iv_download) {//下载
            initDownloadPopuwindow();
        } else if (id == R.id.learn_detail_iv_all_list) {//全集
            initplayListPopuwindow();
        } else if (id == R.id.learn_detail_tv_introducepopu) {//简介布局
            initIntroducePopuwindow();
        }
    }

    /**
     * Builds the introduction sheet from the first basic_info entry, hiding each line whose value
     * is empty. When basic_info is missing or empty, every line keeps its layout content. The
     * height is computed as for the chapter list.
     */
    private void initIntroducePopuwindow() {
        final BottomPopuwindow introducePopuWindow = new BottomPopuwindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_introduces_popuwindow, null);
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
        //赋值
        if (basic_info != null && basic_info.size() > 0) {
            if (!TextUtils.isEmpty(basic_info.get(0).getVod_name())) {//名称
                popu_tv_name.setText("名称：" + basic_info.get(0).getVod_name());
            } else {
                popu_tv_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(basic_info.get(0).getSpeak_name())) {//主讲
                popu_tv_speak.setText("主讲：" + basic_info.get(0).getSpeak_name());
            } else {
                popu_tv_speak.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(basic_info.get(0).getMv_name())) {//拍摄
                popu_tv_shoot.setText("拍摄：" + basic_info.get(0).getMv_name());
            } else {
                popu_tv_shoot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(basic_info.get(0).getIntroduce())) {//简介
                popu_tv_introduce.setText(basic_info.get(0).getIntroduce());
            } else {
                popu_tv_introduce.setVisibility(View.GONE);
            }
        }

        introducePopuWindow.setContentView(view);
        //计算目录展示的高度
        int height = DensityUtils.getScreenHeight(this) - linearDetailVideoplayer.getBottom() - DensityUtils.getStatusBarHeight(this);
        introducePopuWindow.showPopuwindow(height);
    }

    /**
     * Opens the download picker, and returns at once without chapters. Download states come from
     * the database on a worker thread, and the adapter is attached only when that finishes, so
     * rows first appear with those states. Any dismissal runs clearnDownloadSelectData.
     */
    private void initDownloadPopuwindow() {
        if (detail_list == null) {
            return;
        }
        downloadPopuwindow = new MyDownloadPopuwindow(this);
        downloadAdapter = new LearnDetailPopuDownloadAdapter(this, detail_list);
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataState();
            }
        }).start();
        //点击监听
        downloadAdapter.setPopuListItemClickListener(new LearnDetailPopuDownloadAdapter.MyViewHolder.PopuListItemClickListener() {
            @Override
            public void onPopuListItemClick(LearnDetailsBean.DetailListBean detailListBean, int postion) {
                changDownloadpopuItemState(detailListBean, postion);
            }
        });
        //全选监听
        downloadPopuwindow.setSelectedAllOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDownloadpopuSelectAll();
            }
        });
        //下载监听
        downloadPopuwindow.setDownloadOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadpopuDodownload();
            }
        });
        //关闭监听
        downloadPopuwindow.setCloseOnCliclListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadPopuwindow.dismiss();
            }
        });

        //计算目录展示的高度
        int height = DensityUtils.getScreenHeight(this) - linearDetailVideoplayer.getBottom() - DensityUtils.getStatusBarHeight(this);
        downloadPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearnDownloadSelectData();
            }
        });
        downloadPopuwindow.showPopuwindow(height);
    }

    /**
     * 设置下载页面 每个item的状态
     */
    private void initDataState() {
        // For each chapter, looks up its rtsp_hd URL in the download database. With a record and a
        // file present, the state is 2 if finished and 3 otherwise. With the file gone, a finished
        // record is deleted and the bean keeps its current state, while an unfinished one still
        // gets 3. Chapters with no record are left unchanged.
        for (int i = 0; i < detail_list.size(); i++) {
            LearnDetailsBean.DetailListBean detailListBean = detail_list.get(i);
            DownLoadDBManager db = new DownLoadDBManager(this);
            DownLoadInfo downLoadInfo = db.queryforDownloadUrl(detailListBean.getRtsp_hd());
            if (downLoadInfo != null) {
                File saveFile = new File(downLoadInfo.savePath);
                if (saveFile.exists()) {
                    if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {//下载完成
                        detailListBean.setState(2);
                    } else {//未下载完成
                        detailListBean.setState(3);
                    }
                } else {
                    if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {//下载完成但文件已不存在
                        db.delete(downLoadInfo);
                    } else {//未下载完成
                        detailListBean.setState(3);
                    }
                }
            }
        }
        // The adapter is attached on the UI thread, as view calls require.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadPopuwindow.setRecyclerViewAdapter(downloadAdapter);
            }
        });
    }

    /**
     * 改变下载对话框中item的状态
     */
    private void changDownloadpopuItemState(LearnDetailsBean.DetailListBean detailListBean, int postion) {
        // States are 0 free to pick, 1 picked, 2 downloaded and 3 started or unfinished; taps on 2
        // and 3 change nothing. Picking a charged chapter (is_charged "1") needs a user id and
        // then purchased; failing either opens the login or buy dialog and leaves state 0.
        switch (detailListBean.getState()) {
            case 0:
                if ("1".equals(detailListBean.getIs_charged())) {//收费的，需要前判定用户是否登录，是否购买此课程
                    if (TextUtils.isEmpty(userId)) {//未登录
                        new DialogControlUtils(getFragmentManager()).LoginDialogShow();
                        return;
                    } else {
                        if (!purchased) {//未购买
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
                selectCount--;
                break;
            case 2:
                return;
            case 3:
                return;
        }
        // The tapped row becomes the marked row, and the previously marked row, if any, is cleared
        // and redrawn.
        if (downloadCurrentPosition != postion) {
            if (downloadCurrentPosition == -1) {
                detail_list.get(postion).setDownloadSelected(true);
            } else {
                detail_list.get(postion).setDownloadSelected(true);
                detail_list.get(downloadCurrentPosition).setDownloadSelected(false);
                downloadAdapter.notifyItemChanged(downloadCurrentPosition);
            }
        }
        downloadAdapter.notifyItemChanged(postion);
        downloadCurrentPosition = postion;
        // The button carries the count; for example, two picked rows give 确认缓存(2).
        if (selectCount != 0) {
            downloadPopuwindow.setDownloadText("确认缓存" + "(" + selectCount + ")");
        } else {
            downloadPopuwindow.setDownloadText("确认缓存");
        }
        // Any single change means the list is no longer all-selected, so the button text returns
        // to 全选.
        if (isSelectedAll) {
            isSelectedAll = false;
            downloadPopuwindow.setSelectedAllText("全选");
        }
    }

    /**
     * 设置下载的全选
     */
    private void setDownloadpopuSelectAll() {
        // A second press returns every picked row to 0 and resets the count. A first press picks
        // every state-0 row, except charged ones when there is no user id or no purchase; those
        // stay 0 without a dialog. Rows already in state 1 stay counted, so one picked row plus
        // two free unpicked rows gives a count of 3. Rows in 2 or 3 are untouched.
        if (isSelectedAll) {
            isSelectedAll = false;
            downloadPopuwindow.setSelectedAllText("全选");
            for (int i = 0; i < detail_list.size(); i++) {
                int state = detail_list.get(i).getState();
                if (state == 1) {
                    detail_list.get(i).setState(0);
                }
            }
            selectCount = 0;
            downloadPopuwindow.setDownloadText("确认缓存");
        } else {
            isSelectedAll = true;
            for (int i = 0; i < detail_list.size(); i++) {
                int state = detail_list.get(i).getState();
                if (state == 0) {//可以选择
                    if ("1".equals(detail_list.get(i).getIs_charged())) {//收费的
                        if (!TextUtils.isEmpty(userId) && purchased) {
                            selectCount++;
                            detail_list.get(i).setState(1);
                        }
                    } else {//免费
                        selectCount++;
                        detail_list.get(i).setState(1);
                    }
                }
            }
            isSelectedAll = true;
            downloadPopuwindow.setSelectedAllText("取消全选");

            if (selectCount != 0) {
                downloadPopuwindow.setDownloadText("确认缓存" + "(" + selectCount + ")");
            } else {
                downloadPopuwindow.setDownloadText("确认缓存");
            }
        }
        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * 下载
     */
    private void downloadpopuDodownload() {
        // Starts a download for each picked row and marks it 3 before the popup closes, so the
        // reset run on dismiss leaves it alone. The folder is the lecture name, or the lecture id
        // when that is empty. The file is the chapter name, or the chapter id when that is empty.
        int count = 0;
        for (int i = 0; i < detail_list.size(); i++) {
            int state = detail_list.get(i).getState();
            if (state == 1) {
                count++;
                LearnDetailsBean.DetailListBean detailListBean = detail_list.get(i);
                detailListBean.setState(3);
                String dirName = detailListBean.getVod_name();
                String fileName = detailListBean.getChapter_name();

                if (TextUtils.isEmpty(dirName)) {
                    dirName = detailListBean.getVod_id();
                }
                if (TextUtils.isEmpty(fileName)) {
                    fileName = "" + detailListBean.getChapter_id();
                }
                // The save path comes from FileUtils using the stream URL. The download info built
                // below also carries the lecture id, the cover image, the row index and the
                // chapter count.
                File saveFile = FileUtils.getSaveFile(this, dirName, fileName, detailListBean.getRtsp_hd());
                String savePath = saveFile.getAbsolutePath();
                //文件下载
                DownLoadInfo downInfo = DownloadManager.getInstance(getApplicationContext()).createDownInfo(this, 2, vod_id, image_url, i, detail_list.size(),
                        fileName, dirName, savePath, detailListBean.getRtsp_hd(), 0);
                DownloadManager.getInstance(getApplicationContext()).downLoad(downInfo);
            }
        }
        // With nothing picked only a toast appears and the popup stays open; otherwise the
        // download notification is shown and the popup closed.
        if (count == 0) {
            Toast.makeText(this, "请选择要下载的项目", Toast.LENGTH_SHORT).show();
        } else {
            DownloadNotificationManager.getInstance(getApplicationContext()).showNotification();
            downloadPopuwindow.dismiss();
        }
    }

    /**
     * 清理之前保存的下载状态
     */
    private void clearnDownloadSelectData() {
        // Resets the count, the confirm text and the marked row. Only rows still in state 1 return
        // to 0; rows in states 2 and 3 keep them.
        selectCount = 0;
        downloadPopuwindow.setDownloadText("确认缓存");

        if (downloadCurrentPosition != -1) {
            detail_list.get(downloadCurrentPosition).setDownloadSelected(false);
        }
        downloadCurrentPosition = -1;

        for (int i = 0; i < detail_list.size(); i++) {
            if (detail_list.get(i).getState() == 1) detail_list.get(i).setState(0);
        }
    }

    /**
     * Posts a favourite toggle for this lecture as a chapter-level entry (attr 2). It sends
     * collectState, the lecture id, the type and the user id, plus the lecture name when
     * basic_info has one. The reply's status, not the value sent, decides the new collectState and
     * icon: 0 shows the empty icon and 1 the filled one, and any other status leaves both
     * unchanged. A failed request shows a toast.
     */
    private void addCollList(int type) {//type收藏的类型，即音频或视频:0视频，1音频
        Map<String, String> map = new HashMap<String, String>();
        map.put("attr", "2");//0：默认 1：专辑 2：章节
        map.put("isCollect", "" + collectState);//收藏类型 1：收藏 0：取消收藏
        map.put("vodId", vod_id);
        map.put("vodType", "" + type);//收藏的类型 1：音频 0：视频
        map.put("smart", userId);
        if (basic_info != null && basic_info.size() > 0) {
            map.put("vodName", basic_info.get(0).getVod_name());
        }
        Log.e(TAG, "addCollList: " + map.toString());
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookAddCollUrl, LectureDetailActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e(TAG, "onError: ");
                Toast.makeText(LectureDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                AddCollBean addCollBean = JSON.parseObject(response.toString(), AddCollBean.class);
                if (addCollBean != null) {
                    String status = addCollBean.getStatus();
                    if ("0".equals(status)) {//0：取消收藏
                        collectState = 0;
                        learnDetailIvCollect.setImageResource(R.mipmap.learn_collect);

                    } else if ("1".equals(status)) {//1：收藏
                        collectState = 1;
                        learnDetailIvCollect.setImageResource(R.drawable.learn_detail_coll_press);

                    }
                }
            }
        });
    }

}
