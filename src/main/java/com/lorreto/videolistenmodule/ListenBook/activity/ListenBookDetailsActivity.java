/*
 * Shows one listen-book's details for the con_id, cover URL and name taken from the launching
 * intent's data URI. It loads the book's info and chapter list and a recommendation grid over
 * HTTP, and lets the user play, collect, share or download chapters. detail_list is the shared
 * chapter model: the directory grid, the play-list popup and the download dialog all render the
 * same beans, whose selected flag marks the playing chapter and whose state field tracks download
 * selection. getCurrentPlaying re-syncs the highlight against MyMusicService's static playing info
 * after loading, on resume and on broadcasts. Collect and purchase state are fetched in onResume
 * once a user id is known, and they gate the collect menu and the selection of charged chapters
 * for download.
 */
package com.lorreto.videolistenmodule.ListenBook.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.utils.DialogControlUtils;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.share.ShareUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.videolistenmodule.ListenBook.adapter.ListenBookDetailPopuListAdapter;
import com.lorreto.videolistenmodule.ListenBook.adapter.ListenBookDirectoryGridViewAdapter;
import com.lorreto.videolistenmodule.ListenBook.adapter.ListenBookDownloadDialogAdapter;
import com.lorreto.videolistenmodule.ListenBook.adapter.ListenBookRecomGridAdapter;
import com.lorreto.videolistenmodule.ListenBook.bean.AddCollBean;
import com.lorreto.videolistenmodule.ListenBook.bean.CollStateBean;
import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.ListenBook.bean.ListenBookDetailsBean;
import com.lorreto.videolistenmodule.ListenBook.bean.ListenBookRecomBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.config.ConfigUrl;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;
import com.lorreto.videolistenmodule.download.manager.DownloadNotificationManager;
import com.lorreto.videolistenmodule.listenBookPlayer.service.MyMusicService;
import com.lorreto.videolistenmodule.utils.FileUtils;
import com.lorreto.videolistenmodule.utils.NetUtil;
import com.lorreto.videolistenmodule.widge.BottomDialog;
import com.lorreto.videolistenmodule.widge.MyDownloadDialog;
import com.lorreto.videolistenmodule.widge.MyGridView;
import com.lorreto.videolistenmodule.widge.MyListenPlayListPopuwindow;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 听书详情页面
 */
public class ListenBookDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by initData's response; only its first element is read, for the title, the
     * introduction and the listenName sent by addCollList.
     */
    private List<ListenBookDetailsBean.BasicInfoBean> basic_info;
    /**
     * Typed as ArrayList so startToPlayingActivity can pass it as a parcelable list extra; it
     * stays null until initData's response arrives, and both popups return early while it is null.
     */
    private ArrayList<DetailListBean> detail_list;

    private String con_id, image_url, listen_name;
    private String TAG = "ListenBookDetails";
    /**
     * Makes the smooth scroll in initRecommendData's response happen only for the first response.
     */
    private boolean isFirstOpen = true;
    /**
     * Index into detail_list of the highlighted chapter, -1 while none has been chosen;
     * showWifiDialog's buttons act on this index.
     */
    private int currentPostion = -1;
    /**
     * Set from initCollData(1); together with a non-empty userId it decides whether chapters whose
     * is_charged is "1" may be picked for download.
     */
    private boolean purchased = false;
    /**
     * Cleared before addCollList sends a request and set back in both of its callbacks, so only
     * one collect request runs at a time.
     */
    private boolean isCanClickCollect = true;//防止快速点击
    private BottomDialog bottomMenuDialog;
    private TextView listen_popu_menu_tv_collect;
    private ImageView listen_popu_menu_iv_collect;
    boolean noMore = false;
    /**
     * page and pageCount form the recommendation URL path, here page 0 with 50 items.
     */
    private int page = 0;
    private MyDownloadDialog downloadPopuwindow;
    private ListenBookDownloadDialogAdapter downloadAdapter;
    private int pageCount = 50;
    /**
     * The same list instance backs listenBookRecomGridAdapter, so adding to it and calling
     * notifyDataSetChanged is enough to show new items.
     */
    private List<ListenBookRecomBean.RangeListBean> range_list = new ArrayList<>();
    private MyReceiver myReceiver;
    /**
     * Download-dialog selection state; clearnDownloadSelectData resets both when the dialog is
     * dismissed.
     */
    private boolean isSelectedAll = false;
    private int selectDownloadCount;
    /**
     * Empty until onResume finds a saved USER_ID; an empty value is treated as not logged in,
     * which brings up the login dialog for collect and for charged downloads.
     */
    private String userId;
    private MyListenPlayListPopuwindow playListPopuwindow;
    private ListenBookDetailPopuListAdapter playListPopuAdapter;
    /**
     * 1 means collected and anything else shows the "收藏" option; the value is sent back to the
     * server by addCollList.
     */
    private int isCollect = 0;
    private ListenBookDirectoryGridViewAdapter directoryGridviewAdapter;
    private MyGridView directoryGridview;
    private ListenBookRecomGridAdapter listenBookRecomGridAdapter;
    LinearLayout footer;
    LinearLayout learnDetailLl;
    ScrollView learnDetailScrollview;
    MyGridView listenBookDetailGridview;
    ImageView listenBookDetailIv;
    TextView listenBookDetailTvCount;
    TextView listenBookDetailTvSeemore;
    TextView listenBookDetailTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_book_details);
        // Must run first, because every later init step uses the view fields it fills.
        initFindView();

        // A relative image path gets IPUtils.Image_IP put in front; for example "/cover.jpg"
        // becomes Image_IP + "/cover.jpg", while a value starting with "http" is kept as is.
        image_url = getIntent().getData().getQueryParameter("image_url");
        if (!TextUtils.isEmpty(image_url) && !image_url.startsWith("http")) {
            //拼接Image的IP
            image_url = IPUtils.Image_IP + image_url;
        }
        con_id = getIntent().getData().getQueryParameter("con_id");
        listen_name = getIntent().getData().getQueryParameter("listen_name");
        Log.e(TAG, "onCreate: " + con_id + image_url);
        // Without a con_id no detail request is made, so detail_list stays null and the play-list
        // and download popups do nothing.
        if (!TextUtils.isEmpty(con_id)) {
            //请求网络详情数据
            initData();
        }

        // Runs after listen_name is read, because the top bar shows it as the title.
        initTopView();
        //请求推荐数据
        initRecommendData();
        //配置并显示内容
        initRecommendView();
        //平滑定位，滚动监听
        initScrollViewListent();
        //初始化广播
        initReceiver();

        //初始化GridView
        initDirectoryGridview();
    }

    /**
     * 初始化目录的GridView
     */
    private void initDirectoryGridview() {
        // detail_list is still null here; initData's response later hands the loaded list to this
        // adapter through setData.
        directoryGridviewAdapter = new ListenBookDirectoryGridViewAdapter(this, detail_list);
        directoryGridviewAdapter.setDirectoryItemClickListener(new ListenBookDirectoryGridViewAdapter.MyViewHolder.DirectoryItemClickListener() {
            @Override
            public void onPopuListItemClick(DetailListBean detailListBean, int postion) {
                // Clears the old highlight before marking the clicked chapter, so only one
                // directory item is shown as selected; playback then starts with the
                // mobile-network check enabled.
                if (currentPostion != -1) {
                    detail_list.get(currentPostion).setSelected(false);
                }
                //改变当前状态和保存当前索引
                detail_list.get(postion).setSelected(true);
                currentPostion = postion;
                directoryGridviewAdapter.notifyDataSetChanged();
                startToPlayingActivity(postion, true);
            }
        });
        directoryGridview.setAdapter(directoryGridviewAdapter);
    }

    /**
     * 收藏或购买,请求加载数据
     *
     * @param type
     */
    private void initCollData(final int type) {
        // The URL path is userId/con_id/type, where type 0 asks for the collect state and type 1
        // for the purchase state; errors are ignored, so the previous state is kept.
        String url = ConfigUrl.ListenBookCollStateUrl + userId + "/" + con_id + "/" + type;
        Log.e(TAG, "initCollData: " + url);

        OkHttpClientManager.postAsyn(url, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                CollStateBean collStateBean = JSON.parseObject(response.toString(), CollStateBean.class);
                if (collStateBean != null) {
                    List<CollStateBean.BasicInfoBean> basic_info = collStateBean.getBasic_info();
                    if (basic_info != null && basic_info.size() > 0) {
                        // Only the first result entry counts: for type 0 the number is copied into
                        // isCollect, and for type 1 a result of 1 sets purchased and any other
                        // value clears it.
                        int result = basic_info.get(0).getResult();
                        if (type == 0) {
                            //收藏状态
                            isCollect = result;
                        } else if ((type == 1)) {
                            //购买状态
                            if (result == 1) {
                                purchased = true;
                            } else {
                                purchased = false;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initFindView() {
        //findviewById
        //listen_book_detail_iv,   listen_book_detail_tv_title, listen_book_detail_tv_count  , listen_book_detail_tv_seemore,   listen_book_detail_gridview
        listenBookDetailIv = (ImageView) findViewById(R.id.listen_book_detail_iv);
        listenBookDetailTvTitle = (TextView) findViewById(R.id.listen_book_detail_tv_title);
        listenBookDetailTvCount = (TextView) findViewById(R.id.listen_book_detail_tv_count);
        listenBookDetailTvSeemore = (TextView) findViewById(R.id.listen_book_detail_tv_seemore);
        listenBookDetailTvSeemore.setOnClickListener(this);
        listenBookDetailGridview = (MyGridView) findViewById(R.id.listen_book_detail_gridview);
        //footer  learn_detail_ll,   learn_detail_scrollview
        footer = (LinearLayout) findViewById(R.id.footer);
        learnDetailLl = (LinearLayout) findViewById(R.id.learn_detail_ll);
        learnDetailScrollview = (ScrollView) findViewById(R.id.learn_detail_scrollview);
        directoryGridview = (MyGridView) findViewById(R.id.listendetail_list_directory_gridview);
    }

    /**
     * 初始化ToPView View
     */
    private void initTopView() {
        //Top View
        TopBarView topBarView = new TopBarView(getWindow().getDecorView());
        topBarView.topbar_back_iv.setVisibility(View.VISIBLE);
        // Each tap on the right icon builds and shows a new BottomDialog through
        // initBottomPopuMenu.
        topBarView.tobar_right_iv.setImageResource(R.mipmap.listen_detail_more_action);
        topBarView.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenBookDetailsActivity.this.finish();
            }
        });
        topBarView.tobar_right_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBottomPopuMenu();
            }
        });
        if (!TextUtils.isEmpty(listen_name)) {
            topBarView.tobar_title_tv.setText(listen_name);
        }
    }

    /**
     * 初始化底部的PopuMenu弹出框
     */
    private void initBottomPopuMenu() {
        //bottomMenuDialog
        bottomMenuDialog = new BottomDialog(this);
        //add  item.xml
        View view = LayoutInflater.from(this).inflate(R.layout.item_listen_popu_menu, null, false);
        LinearLayout listen_popu_menu_download = (LinearLayout) view.findViewById(R.id.listen_popu_menu_download);
        LinearLayout listen_popu_menu_share = (LinearLayout) view.findViewById(R.id.listen_popu_menu_share);
        LinearLayout listen_popu_menu_collect = (LinearLayout) view.findViewById(R.id.listen_popu_menu_collect);
        // The collect icon and text are kept in fields so that addCollList's response can update
        // them while this dialog is still showing.
        listen_popu_menu_iv_collect = (ImageView) view.findViewById(R.id.listen_popu_menu_iv_collect);
        TextView listen_popu_menu_cancel = (TextView) view.findViewById(R.id.listen_popu_menu_cancel);
        listen_popu_menu_tv_collect = (TextView) view.findViewById(R.id.listen_popu_menu_tv_collect);

        // The collect label reflects isCollect at the moment the menu opens; later changes reach
        // it only through addCollList's response.
        if (1 == isCollect) {
            //当前是收藏状态
            listen_popu_menu_iv_collect.setImageResource(R.mipmap.listen_detail_popu_collect_cancel);
            listen_popu_menu_tv_collect.setText("取消收藏");
        } else {
            //当前是未收藏状态
            listen_popu_menu_iv_collect.setImageResource(R.mipmap.listen_detail_popu_collect);
            listen_popu_menu_tv_collect.setText("收藏");
        }

        // One listener serves all four menu rows and branches on the clicked view's id; the
        // download row opens the download dialog without closing this menu.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.listen_popu_menu_share) {
                    //打开分享界面
                    ShareUtils.showShare(ListenBookDetailsActivity.this);

                } else if (viewId == R.id.listen_popu_menu_collect) {
                    //收藏或取消收藏
                    if(TextUtils.isEmpty(userId)){
                                //未登录
                        new DialogControlUtils(getFragmentManager()).LoginDialogShow();
                    }else{
                        //已经登录，就请求
                        if (isCanClickCollect) {
                            // The flag is cleared before the request so repeated taps are ignored
                            // until addCollList's callback sets it back.
                            isCanClickCollect = false;

                            //请求数据
                            addCollList(0);
                        }
                    }

                } else if (viewId == R.id.listen_popu_menu_download) {
                    //下载
                    initDownloadPopuwindow();
                } else if (viewId == R.id.listen_popu_menu_cancel) {
                    //关闭
                    bottomMenuDialog.dismiss();
                }
            }
        };

        listen_popu_menu_download.setOnClickListener(clickListener);
        listen_popu_menu_share.setOnClickListener(clickListener);
        listen_popu_menu_collect.setOnClickListener(clickListener);
        listen_popu_menu_cancel.setOnClickListener(clickListener);

        bottomMenuDialog.setContentView(view);
        bottomMenuDialog.show();
    }



    /**
     * 配置ScrollView监听
     */
    private void initScrollViewListent() {
        // Returning false consumes nothing, so the ScrollView still handles every touch itself.
        learnDetailScrollview.setOnTouchListener(new View.OnTouchListener() {
            private int lastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }



    /**
     * 请求推荐数据
     */
    private void initRecommendData() {
        // The request URL ends with page/pageCount; the response fills range_list for the grid set
        // up in initRecommendView.
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookRecomUrl + page + "/" + pageCount, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                ListenBookRecomBean recomBean = JSON.parseObject(response.toString(), ListenBookRecomBean.class);
                if (recomBean != null) {
                    List<ListenBookRecomBean.RangeListBean> temp = recomBean.getRange_list();
                    if (temp != null && temp.size() > 0) {
                        // With more than six items, duplicates are dropped through a HashSet,
                        // which relies on the bean's equals and hashCode, and the entry whose
                        // listen_name equals this book's name is skipped, keeping at most six;
                        // HashSet order is not list order, so which six are kept is not the first
                        // six.
                        if (temp.size() > 6) {
                            //过滤当前的
                            HashSet<ListenBookRecomBean.RangeListBean> set = new HashSet<>();
                            set.addAll(temp);//过滤重复把此数据放到set
                            for (ListenBookRecomBean.RangeListBean bean : set) {
                                if (range_list.size() < 6) {
                                    if (!bean.getListen_name().equals(listen_name)) {
                                        range_list.add(bean);
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // Six or fewer items are added as they come, without removing
                            // duplicates or this book.
                            range_list.addAll(temp);
                        }

                        listenBookRecomGridAdapter.notifyDataSetChanged();
                    } else {
                        // An empty list hides the footer instead of refreshing the grid.
                        noMore = true;
                        footer.setVisibility(View.GONE);
                    }
                }
                //让ScrollView滑动指定位置
                if (isFirstOpen) {
                    // Runs on the first response even when parsing gave null, scrolling the page
                    // to y = 20.
                    learnDetailScrollview.smoothScrollTo(0, 20);
                    isFirstOpen = false;
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void initData() {
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookDetailsUrl + con_id, this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // Only the detail request shows a toast on failure; the recommendation and state
                // requests fail silently.
                Toast.makeText(ListenBookDetailsActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());

                ListenBookDetailsBean detailsBean = (ListenBookDetailsBean) JSON.parseObject(response.toString(), ListenBookDetailsBean.class);
                basic_info = detailsBean.getBasic_info();
                detail_list = (ArrayList<DetailListBean>) detailsBean.getDetail_list();

                //显示基础信息
                if (basic_info != null && basic_info.size() > 0) {
                    Glide.with(ListenBookDetailsActivity.this)
                            .load(image_url)
                            .centerCrop()
                            .error(R.drawable.glide_error_vertical)
                            .placeholder(R.mipmap.glide_loding_vertical)
                            .crossFade()
                            .into(listenBookDetailIv);
                    initDetailView();
                }
                if (detail_list != null && detail_list.size() > 0) {
                    //给每一项设置IamgeUrl
                    for (int i = 0; i < detail_list.size(); i++) {
                        if (basic_info != null && basic_info.size() > 0) {
                            detail_list.get(i).setImageUrl(image_url);//可变的ImageUrl
                        }
                        // Each chapter URL gets IPUtils.Mp3_IP put in front; getCurrentPlaying and
                        // the download database lookups compare against this full form.
                        detail_list.get(i).setRtsp_hd(IPUtils.Mp3_IP + detail_list.get(i).getRtsp_hd());
                        detail_list.get(i).setParentName(listen_name);
                        // Tagging each chapter with this book's name and con_id lets the player
                        // report a parentId that getCurrentPlaying and MyReceiver match against
                        // con_id.
                        detail_list.get(i).setParentId(con_id);
                        detail_list.get(i).setParentName(listen_name);
                        detail_list.get(i).setParentId(con_id);

                        // The adapter receives the loaded list here, replacing the null it was
                        // built with.
                        directoryGridviewAdapter.setData(detail_list);
                        directoryGridviewAdapter.notifyDataSetChanged();


                    }
                    //如果正在播放这个listenID,那么就高亮显示listenChapter
                    getCurrentPlaying();
                }
            }
        });
    }

    /**
     * 显示推荐的listView
     */
    private void initRecommendView() {
        listenBookDetailGridview.setFocusable(false);
        // The adapter is handed range_list itself, which initRecommendData fills in place.
        listenBookRecomGridAdapter = new ListenBookRecomGridAdapter(this, range_list);
        listenBookDetailGridview.setAdapter(listenBookRecomGridAdapter);
    }

    /**
     * 显示基础信息
     */
    private void initDetailView() {
        // Requires a non-empty basic_info; initData's response calls this only after checking
        // that.
        listenBookDetailTvTitle.setText(basic_info.get(0).getListen_name());
        if (basic_info.get(0).getLis_introduce() != null) {
            // The introduction follows an orange "内容简介" label; Html.fromHtml parses the
            // introduction text as HTML too.
            listenBookDetailTvCount.setText(Html.fromHtml("<font color='#ff6d0b'>内容简介</font>：" + basic_info.get(0).getLis_introduce()));
        }
    }

    /**
     * 初始化PlayListPopuwindow
     */
    private void initplayListPopuwindow() {
        if (detail_list == null) {
            return;
        }
        playListPopuwindow = new MyListenPlayListPopuwindow(this);
        // The header shows the chapter count, for example 12 chapters gives "共12章".
        playListPopuwindow.setCountText("共" + detail_list.size() + "章");
        playListPopuAdapter = new ListenBookDetailPopuListAdapter(this, detail_list);
        playListPopuAdapter.setPopuListItemClickListener(new ListenBookDetailPopuListAdapter.MyViewHolder.PopuListItemClickListener() {
            @Override
            public void onPopuListItemClick(DetailListBean detailListBean, int postion) {
                //popuwindow item 点击监听
                //改变数据状态
                detail_list.get(postion).setSelected(true);
                if (currentPostion != -1) {
                    detail_list.get(currentPostion).setSelected(false);
                    playListPopuAdapter.notifyItemChanged(currentPostion);
                }
                //让当前点击项，重新绘制当前样式

                playListPopuAdapter.notifyItemChanged(postion);

                currentPostion = postion;
                playListPopuwindow.dismiss();

                //刷新directoryGridviewAdapter
                directoryGridviewAdapter.notifyDataSetChanged();


                //将此播放列表放入播放activity，并且界面正好定位这个选中的item
                startToPlayingActivity(postion, true);
            }
        });

        playListPopuwindow.setRecyclerViewAdapter(playListPopuAdapter);
        playListPopuwindow.showPopuwindow(-1);
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: ");
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the "see more" text view is registered with this listener, and it opens the chapter
        // play list.
        if (i == R.id.listen_book_detail_tv_seemore) {//查看目录
            //播放列表
            initplayListPopuwindow();


        }
    }

    /**
     * 清除下载选中状态
     */
    private void clearnDownloadSelectData() {
        // Resets the selection counters and turns chosen chapters (state 1) back to 0; downloaded
        // (2) and downloading (3) chapters keep their state.
        selectDownloadCount = 0;
        isSelectedAll = false;
        for (int i = 0; i < detail_list.size(); i++) {
            int state = detail_list.get(i).getState();
            if (state == 1) {
                detail_list.get(i).setState(0);
            }
        }
    }

    /**
     * 下载的Dialog
     */
    private void initDownloadPopuwindow() {
        if (detail_list == null) {
            return;
        }
        // A new dialog and adapter are created on every opening, both working on the shared
        // detail_list.
        downloadPopuwindow = new MyDownloadDialog(this);
        downloadAdapter = new ListenBookDownloadDialogAdapter(this, detail_list);

        // initDataState queries the download database for every chapter, so it runs off the UI
        // thread; the adapter is attached only when it finishes, so the list shows the stored
        // states.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initDataState();
            }
        }).start();

        downloadAdapter.setPopuListItemClickListener(new ListenBookDownloadDialogAdapter.MyViewHolder.PopuListItemClickListener() {
            @Override
            public void onPopuListItemClick(DetailListBean detailListBean, int postion) {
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
        //CloseListner  popu
        downloadPopuwindow.setCloseOnCliclListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPopuwindow.dismiss();
            }
        });
        // Dismissal, whether by close, by a finished download or otherwise, clears any selection
        // so the next opening starts unselected.
        downloadPopuwindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                clearnDownloadSelectData();
            }
        });

        downloadPopuwindow.show(-1);
    }

    /**
     * 从数据库读取真实的下载状态
     */
    private void initDataState() {
        // Uses each chapter's full rtsp_hd URL to find its download record; chapters without a
        // record keep their current state.
        for (int i = 0; i < detail_list.size(); i++) {
            DetailListBean detailListBean = detail_list.get(i);
            DownLoadDBManager db = new DownLoadDBManager(this);
            DownLoadInfo downLoadInfo = db.queryforDownloadUrl(detailListBean.getRtsp_hd());
            if (downLoadInfo != null) {
                File saveFile = new File(downLoadInfo.savePath);
                // A file that exists gives 2 when its record is finished and 3 otherwise; a
                // missing file gives 3 for an unfinished record, while a finished record is
                // deleted and the chapter state is left alone, so it can be picked again.
                if (saveFile.exists()) {
                    //下载完成
                    if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                        detailListBean.setState(2);
                    } else {
                        detailListBean.setState(3);//正在下载
                    }
                } else {
                    if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {//已完成
                        db.delete(downLoadInfo);//从数据库移除
                    } else {
                        detailListBean.setState(3);//正在下载
                    }
                }
            }
        }
        //刷新数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadPopuwindow.setRecyclerViewAdapter(downloadAdapter);
            }
        });
    }

    /**
     * downloadPupup单个项目,改变状态，改变内容
     *
     * @param detailListBean
     * @param postion
     */
    private void changDownloadpopuItemState(DetailListBean detailListBean, int postion) {
        // Toggles one chapter between 0 and 1 and adjusts selectDownloadCount; chapters in state 2
        // or 3 return early without any change or redraw.
        int state = detailListBean.getState();//isSelcetd
        switch (state) {
            case 0:
                // A charged chapter can be selected only after login and purchase; otherwise the
                // login or buy dialog is shown and the method returns before the counter changes.
                if ("1".equals(detailListBean.getIs_charged())) {
                    //付费项目，判断用户登录状态，是否已购买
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
                //设置为选中
                selectDownloadCount++;
                detailListBean.setState(1);
                break;
            case 1:
                //设置为未选中
                selectDownloadCount--;
                detailListBean.setState(0);
                break;
            case 2://已完成
                return;
            case 3://正在下载
                return;
        }

        // The button shows the count, for example three chosen chapters give "确认缓存(3)" and none
        // gives "确认缓存".
        if (selectDownloadCount == 0) {
            //设置dowmlaod为0
            downloadPopuwindow.setDownloadText("确认缓存");
        } else {
            downloadPopuwindow.setDownloadText("确认缓存" + "(" + selectDownloadCount + ")");
        }
        // Any single toggle ends select-all mode, so the button goes back to "全选".
        if (isSelectedAll) {//当前是全选，那么就取消全选状态
            isSelectedAll = false;
            downloadPopuwindow.setSelectedAllText("全选");
        }
        downloadAdapter.notifyItemChanged(postion);
    }

    /**
     * 设置下载的全选
     */
    private void setDownloadpopuSelectAll() {
        // In select-all mode this clears every state-1 chapter and sets the counter to 0;
        // otherwise it selects state-0 chapters.
        if (isSelectedAll) {//如果全选了，就取消全选
            isSelectedAll = false;//取消全选
            downloadPopuwindow.setSelectedAllText("全选");
            for (int i = 0; i < detail_list.size(); i++) {
                int state = detail_list.get(i).getState();
                if (state == 1) {
                    detail_list.get(i).setState(0);//  设置未选中
                }
            }
            selectDownloadCount = 0;//选中的数目
        } else {
            isSelectedAll = true;
            for (int i = 0; i < detail_list.size(); i++) {
                int state = detail_list.get(i).getState();
                if (state == 0) {
                    // Charged chapters are selected only when a user id exists and purchased is
                    // set; unlike a single tap, no login or buy dialog appears, the chapter is
                    // simply skipped.
                    if ("1".equals(detail_list.get(i).getIs_charged())) {
                        if (!TextUtils.isEmpty(userId)) {
                            if (purchased) {
                                // Only state-0 chapters are counted, so earlier picks are not
                                // counted twice; for example 10 chapters with 2 already picked, 3
                                // downloaded and 1 charged but not purchased give 2 + 4 = 6.
                                selectDownloadCount++;
                                detail_list.get(i).setState(1);//  设置选中
                            }
                        }
                    } else {
                        selectDownloadCount++;
                        detail_list.get(i).setState(1);//  设置选中
                    }
                }

            }
            isSelectedAll = true;
            downloadPopuwindow.setSelectedAllText("取消全选");
        }
        downloadAdapter.notifyDataSetChanged();
        if (selectDownloadCount == 0) {
            //设置dowmlaod为0
            downloadPopuwindow.setDownloadText("确认缓存");
        } else {
            downloadPopuwindow.setDownloadText("确认缓存" + "(" + selectDownloadCount + ")");
        }
    }

    /**
     * popndowm确认下载
     */
    private void downloadpopuDodownload() {

        // Starts a download for every state-1 chapter and counts them; with a count of 0 it shows
        // a toast and the dialog stays open.
        int count = 0;
        for (int i = 0; i < detail_list.size(); i++) {
            int state = detail_list.get(i).getState();
            if (state == 1) {
                count++;
                //执行下载功能
                DetailListBean detailListBean = detail_list.get(i);
                // Moving to state 3 before dismissing keeps clearnDownloadSelectData from
                // resetting these chapters to 0.
                detailListBean.setState(3);

                //dirName
                String dirName = listen_name;
                //getChoiceName
                String fileName = detailListBean.getChapter_name();
                if (TextUtils.isEmpty(fileName)) {
                    // Without a chapter name the file is named after the chapter id; the directory
                    // name is the book's listen_name.
                    fileName = "" + detailListBean.getChapter_id();
                }
                File saveFile = FileUtils.getSaveFile(this, dirName, fileName, detailListBean.getRtsp_hd());
                String savePath = saveFile.getAbsolutePath();

                //保存到本地文件夹
                DownloadManager downloadManager =
                        DownloadManager.getInstance(
                                getApplicationContext());
                // The record carries the book id, cover URL, the chapter's index i, the total
                // chapter count, the names and the target path, keyed by the chapter's full
                // rtsp_hd URL that initDataState later looks up.
                DownLoadInfo downLoadInfo = downloadManager.createDownInfo(this, 3, con_id, image_url, i, detail_list.size(), fileName, dirName, savePath, detailListBean.getRtsp_hd(), 0);

                downloadManager.downLoad(downLoadInfo);
            }
        }

        if (count == 0) {
            Toast.makeText(this, "请选择要下载的项目", Toast.LENGTH_SHORT).show();
        } else {
            //显示下载通知
            DownloadNotificationManager.getInstance(getApplicationContext()).showNotification();
            // Dismissing here fires the dismiss listener, which clears the selection counters.
            downloadPopuwindow.dismiss();
        }

    }

    /**
     * 移动网络提示对话框
     */
    public void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您当前正在使用移动网络，继续播放将消耗流量");
        builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses currentPostion, which the click handlers set before calling
                // startToPlayingActivity, and passes false so this dialog is not shown again.
                startToPlayingActivity(currentPostion, false);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Dropping the clicked highlight and calling getCurrentPlaying puts the highlight
                // back on the chapter that is really playing, if it belongs to this book.
                detail_list.get(currentPostion).setSelected(false);
                directoryGridviewAdapter.notifyDataSetChanged();
                getCurrentPlaying();
            }
        });
        //设置点击外部事件
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                detail_list.get(currentPostion).setSelected(false);
                directoryGridviewAdapter.notifyDataSetChanged();
                getCurrentPlaying();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // *******************************播放功能
    //在移动网络环境下，点击item，给出提示


    private void startToPlayingActivity(int position, boolean isShowWifi) {
        // -1 gives the not-connected toast; 0 gives the mobile-data dialog when isShowWifi is
        // true; any other value, or 0 with isShowWifi false, opens the player.
        int netWorkState = NetUtil.getNetWorkState(this);
        if (netWorkState == -1) {
            Toast.makeText(this, "当前网络未连接,请检查当前的网络", Toast.LENGTH_SHORT).show();
        } else if (isShowWifi && netWorkState == 0) {
            //显示对话狂
            showWifiDialog();
        } else {
                Intent intent = new Intent(this, ListenBookPlayingActivity.class);
                // The player gets the whole chapter list and the start index, so it can move
                // between chapters.
                intent.putParcelableArrayListExtra("detail_list", detail_list);
                Log.e(TAG, "startToPlayingActivity: "+detail_list.size() );
                intent.putExtra("currentPosition", position);
                startActivity(intent);


        }
    }

    /**
     * 初始化广播
     */
    private void initReceiver() {
        // Registered once in onCreate and unregistered in onDestroy, so this receiver is active
        // for the activity's whole lifetime.
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("show_wifi_dialog");
        filter.addAction("com.lorreto.videolistenmodule");
        registerReceiver(myReceiver, filter);
    }

    /**
     * 广播
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose parentId equals this book's con_id refreshes the highlight.
            String parentId = intent.getStringExtra("parentId");
            if (parentId.equals(con_id)) {
            getCurrentPlaying();
            }

        }
    }

    /**
     * 已经重新显示界面了,刷新状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        //刷新收藏和购买状态
        if (TextUtils.isEmpty(userId)) {
            //检查是否有保存的用户ID
            userId = SharedPreferencesUtil.getInstance().getString("USER_ID");
            if (!TextUtils.isEmpty(userId)) {
                initCollData(0);
                initCollData(1);
            }
        } else {
            initCollData(1);
        }
        //定位当前播放的章节
        getCurrentPlaying();
    }

    /**
     * 根据当前正在播放的内容，定位选中的章节
     */
    private void getCurrentPlaying() {
        // Matching runs on the UI thread. It reads the player's static parentId and url, and
        // does nothing unless this book is the one playing. All highlights are cleared, then the
        // first chapter whose URL equals the playing URL is highlighted and becomes
        // currentPostion. With no match nothing stays highlighted and currentPostion keeps its old
        // value. The grid is refreshed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //获取最后的一次播放，进行播放列表的当前选中的item定位
                if (detail_list != null && detail_list.size() > 0) {
                    // parentId and url are static fields on MyMusicService; calling equals on
                    // con_id means a null parentId skips the update.
                    String parentId = MyMusicService.parentId;
                    if (con_id.equals(parentId)) {
                        String url = MyMusicService.url;
                        Log.e(TAG, "getCurrentPlaying: " + url);
                        for (int i = 0; i < detail_list.size(); i++) {
                            detail_list.get(i).setSelected(false);
                        }
                        for (int i = 0; i < detail_list.size(); i++) {
                            String hd = detail_list.get(i).getRtsp_hd();

                            // Compares with the Mp3_IP-prefixed URL set in initData, so a match
                            // needs the player's url in that same full form.
                            if (hd.equals(url)) {
                                Log.e(TAG, "getCurrentPlaying: " + hd + url);
                                detail_list.get(i).setSelected(true);
                                currentPostion = i;
                                break;
                            }
                        }

                        //刷新目录列表
                        ListenBookDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //listview数据，和view刷新
                                directoryGridviewAdapter.notifyDataSetChanged();
                            }
                        });
                    }

                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播监听
        if (myReceiver != null) {
            // Setting the field to null after unregistering keeps a later pass from unregistering
            // it a second time.
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }


    //收藏或者取消收藏的方法
    private void addCollList(final int type) {
        // The current isCollect is sent along, and the reply status says the new state: "0" not
        // collected, "1" collected. isCollect is always updated; the menu only while the menu dialog
        // is still showing.
        Map<String, String> map = new HashMap<>();
        // listenType carries the type argument, 0 from the bottom menu, the smart field carries
        // userId, and listenName is sent only once basic_info has loaded.
        map.put("attr", "3");
        map.put("isCollect", isCollect + "");
        map.put("listenId", con_id);
        map.put("listenType", type + "");
        map.put("smart", userId);
        if (basic_info != null && basic_info.size() > 0) {
            map.put("listenName", basic_info.get(0).getListen_name());
        }

        Log.e(TAG, "addCollList: " + map.toString());
        OkHttpClientManager.postAsyn(ConfigUrl.ListenBookAddCollUrl, this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                // The failure message follows the state before the request: isCollect 0 means
                // collecting failed, any other value means cancelling failed.
                isCanClickCollect = true;
                Log.e(TAG, "onError: ");
                if (isCollect == 0) {
                    Toast.makeText(ListenBookDetailsActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ListenBookDetailsActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response) {
                Log.e(TAG, "onResponse: " + response.toString());
                AddCollBean addCollBean = JSON.parseObject(response.toString(), AddCollBean.class);
                // The click guard is reset before the reply is read, so a reply that fails to
                // parse still lets the user try again.
                isCanClickCollect = true;
                if (addCollBean != null) {
                    //0取消收藏成功,1收藏成功
                    String status = addCollBean.getStatus();
                    if ("0".equals(status)) {
                        isCollect = 0;
                    } else if ("1".equals(status)) {
                        isCollect = 1;
                    }

                    // When the menu is closed only isCollect changes, and the next
                    // initBottomPopuMenu call reads it to build the label; a status other than "0"
                    // or "1" changes neither.
                    if (bottomMenuDialog != null && bottomMenuDialog.isShowing()) {
                        //dailog  正在显示，可以更新view的显示状态
                        if ("0".equals(status)) {
                            //取消收藏
                            isCollect = 0;
                            listen_popu_menu_iv_collect.setImageResource(R.mipmap.listen_detail_popu_collect);
                            listen_popu_menu_tv_collect.setText("收藏");

                            Toast.makeText(ListenBookDetailsActivity.this, "已取消收藏！", Toast.LENGTH_SHORT).show();
                        } else if ("1".equals(status)) {
                            //收藏
                            isCollect = 1;
                            listen_popu_menu_iv_collect.setImageResource(R.mipmap.listen_detail_popu_collect_cancel);
                            listen_popu_menu_tv_collect.setText("取消收藏");

                            Toast.makeText(ListenBookDetailsActivity.this, "已收藏！", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });
    }
}
