/*
 * Shows a book as a swipeable pager of page images fetched over HTTP, with pop-up bars for a
 * title, brightness settings and a table of contents, and reports the current page to a Socket.IO
 * peer with message code 043. onCreate restores the saved page and window brightness, then
 * createPopMulu starts the TOC request. Its response sets link_url and max and starts
 * getStartImage, which chains one request per page from ten before to ten after the saved page and
 * attaches the pager adapter at the end. Swiping then prefetches the page ten ahead or behind
 * through getScrollImage, and a TOC pick reloads a window around the chosen page through
 * getSelectImage. The lists data (one slot per page) and pageData (pages already stored) tie these
 * loaders together.
 */
package com.lorreto.morescreenmodule.BookModule.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.loading.LoadingDialog;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.morescreenmodule.BookModule.adapter.TuShuMuLuAdapter;
import com.lorreto.morescreenmodule.BookModule.adapter.TuShuShuQianAdapter;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookBaseEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookDetailsEntitiry;
import com.lorreto.morescreenmodule.BookModule.entitiry.BookEntitiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.AnimationUtil;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.BookViewPager;
import com.lorreto.morescreenmodule.view.photoview.PhotoView;
import com.squareup.okhttp.Request;

import io.socket.client.Socket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 阅读界面
 */
public class TuShuReadActivity extends BaseActivity implements OnClickListener {


    private LayoutInflater inflater;//用于填充布局

    private View pop_title;//显示标题头
    private PopupWindow popupWindow_title;//标题头窗体

    private View pop_shezhi;//显示设置栏
    private PopupWindow popupWindow_shezhi;//设置窗体

    private View pop_mulu;//显示目录栏
    private PopupWindow popupWindow_mulu;//目录窗体

    /**
     * Holds one entry per book page at index page - 1. getStartImage fills it with max empty
     * placeholders once, and each loader replaces a placeholder by removing and re-adding at the
     * same index, so the size stays max.
     */
    private ArrayList<BookBaseEntitiry> data = new ArrayList<>();//vp数据结合
    private ArrayList<BookDetailsEntitiry> muluData = new ArrayList<>();//目录数据集合
    private ArrayList<Map<String, String>> shuqianData = new ArrayList<>();//书签数据集合
    /**
     * Page numbers (1-based) already stored in data. Every loader checks it first, so a page is
     * fetched again only if its earlier request failed.
     */
    private ArrayList<Integer> pageData = new ArrayList<>();//存储请求回来数据的页码

    private ListView listview;//目录listview
    private TuShuMuLuAdapter tuShuMuLuAdapter;//目录适配器
    private TuShuShuQianAdapter tuShuShuQianAdapter;//书签适配器

    private BookViewPager vp;//viewpager
    private MyAdapter adapter;//viewpager适配器

    private int lastValue = -1;//滑动过程中最后一个值
    private boolean isLeft = true;//是否左滑动
    private boolean isCanScroll = true;//是否可以滑动

    private TextView view_line, mulu, shuqian, follow_system, tv_mulu, tv_shuqian;//横线,目录,书签,跟随系统亮度,标题目录,标题书签
    private TextView title_chapter;//显示目录名称
    private ImageView title_back;//头部返回键
    private SeekBar progressBar;//屏幕亮度滑动条

    private BookEntitiry bookEntitiry;//图书数据集合对象
    private BookDetailsEntitiry bookDetailsEntitiry;//图书详情集合对象
    private BookBaseEntitiry bookBaseEntitiry;//图书详情集合对象

    private Socket socket;//SocketIO

    private String titleurl;//传过来的titleur
    private String link_url;//从titleurl中取出的link_url
    /**
     * Starts as the intent extra; getMuluData overwrites it with the server's value before any
     * page loading begins.
     */
    private int max = 0;//最大页
    /**
     * Current 1-based page: restored from the cookie preferences, updated on every page change and
     * TOC pick, and saved in onDestroy.
     */
    private int page = 1;//页码
    private TextView bookname;//书名
    /**
     * Anchor of the current load window: getStartImage and getSelectImage stop at selectPage + 10
     * or max, then show pager item selectPage - 1.
     */
    private int selectPage = 0;//选择的页码

    private String bookname_src;//图书名称源
    private boolean isLastPage = false;//是否是最后一页
    private boolean isFirstPage = false;//是否是第一页
    private boolean isDragPage = false;//是否拖动页面
    /**
     * Keeps the first/last page toast to one per drag; it is cleared when the pager goes idle.
     */
    private boolean isShow = false;//是否显示提示
    /**
     * True until getStartImage has sized data, so the placeholders are added only on its first
     * call.
     */
    private boolean isStrat = true;//是否是第一次

    private int selectPosition = -1;//选择的位置

    private String image;//图书id
    private SharedPreferences sp;//屏幕亮度
    private SharedPreferences.Editor editor;
    private float systemScreenBrightness;//系统屏幕亮度
    private float appScreenBrightness;//app屏幕亮度
    private SharedPreferences cookie;//记录页码
    private SharedPreferences.Editor cookieEditor;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tushuread);
        inflater = LayoutInflater.from(this);
        //获取系统屏幕亮度
        systemScreenBrightness = getSystemBrightness();

        // Extras from the launching intent; image serves only as part of the preference key for
        // the saved page.
        max = getIntent().getIntExtra("max", 0);
        titleurl = getIntent().getStringExtra("titleurl");
        bookname_src = getIntent().getStringExtra("bookname");
        image = getIntent().getStringExtra("image");

        sp = getSharedPreferences("screen", MODE_APPEND);
        editor = sp.edit();
        // The stored app brightness falls back to the system level, which getSystemBrightness
        // returns scaled to 0 to 1.
        appScreenBrightness = sp.getFloat("brightness", systemScreenBrightness);
        setSystemScreenBrightness(appScreenBrightness);

        cookie = getSharedPreferences("cookie", MODE_APPEND);
        cookieEditor = cookie.edit();
        // Saved page per book under the key "book" + image, defaulting to 1; onDestroy writes it
        // back.
        page = cookie.getInt("book" + image, 1);
        socket = SocketIOClient.getInstance().getSocketio();
        Map<String, String> map = new HashMap<>();
        map.put("uuid", ConstantUtils.USER_NAME);
        map.put("msg", "043");
        map.put("page", "" + page);
        map.put("titleurl", titleurl);
        // link_url has not been assigned yet at this point, so this first report carries it as
        // null; later 043 messages carry the value from the TOC response.
        map.put("link_url", link_url);
        Utils.sentMessage(socket, map);

        // These flags use the intent max, since the server max is not known yet; onPageScrolled
        // recomputes both from the pager position.
        if (page == 1) {
            isFirstPage = true;
        } else if (page == max) {
            isLastPage = true;
        }
        // init sets up vp and its listeners before createPopMulu starts the TOC request whose
        // response begins page loading into vp.
        init();
        createPopMulu();
        createPopShezhi();
        createPopTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    private void init() {
        // Set above the first pager position (page - 1), so the first onPageScrolled takes the
        // backward branch. For page 25, lastPosition is 26, position 24 prefetches page 15 and
        // reports page 25.
        lastPosition = page + 1;
        view_line = (TextView) findViewById(R.id.view_line);

        vp = (BookViewPager) findViewById(R.id.vp);
        //屏蔽滑动
        vp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes the touch, so the pager cannot be swiped while
                // isCanScroll is false.
                return !isCanScroll;
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 while dragging at an end means the drag did not move the page;
                // isShow limits the toast to one per drag.
                if (isLastPage && isDragPage && positionOffset == 0 && !isShow) {
                    Toast.makeText(TuShuReadActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
                    isShow = true;
                }
                if (isFirstPage && isDragPage && positionOffset == 0 && !isShow) {
                    Toast.makeText(TuShuReadActivity.this, "已经是第一页了", Toast.LENGTH_SHORT).show();
                    isShow = true;

                }

                // onPageScrolled fires many times per swipe; comparing with lastPosition makes the
                // prefetch and the 043 report run only when the position changes. Going back to
                // position p prefetches page p - 9, ten below the shown page p + 1: position 30
                // (page 31) prefetches page 21.
                if (lastPosition > position) {
                    getScrollImage(position - 11 + 2);
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "043");
                    map.put("page", "" + (position + 1));
                    map.put("titleurl", titleurl);
                    map.put("link_url", link_url);
                    Utils.sentMessage(socket, map);
                } else if (lastPosition < position) {
                    // Going forward to position p prefetches page p + 11, ten above the shown
                    // page: position 30 (page 31) prefetches page 41. getScrollImage drops numbers
                    // outside 1..max.
                    getScrollImage(position + 11);
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "043");
                    map.put("page", "" + (position + 1));
                    map.put("titleurl", titleurl);
                    map.put("link_url", link_url);
                    Utils.sentMessage(socket, map);
                }
                // Pager positions are 0-based, page numbers 1-based.
                page = position + 1;
                lastPosition = position;

                // data.size() equals max once getStartImage has sized it.
                isLastPage = position == data.size() - 1;
                isFirstPage = position == 0;

            }

            @Override
            public void onPageSelected(int position) {
                Log.v("yyytt", "position-->" + position);
                // Keeps the TOC highlight on the chapter whose page range holds the page set by
                // onPageScrolled, and scrolls the list only when that chapter changes.
                if (tuShuMuLuAdapter.getSelectPosition() != setSelectPosition(page)) {
                    tuShuMuLuAdapter.setSelectPosition(setSelectPosition(page));
                    tuShuMuLuAdapter.notifyDataSetChanged();
                    listview.setSelection(setSelectPosition(page));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                Log.v("yyyyt", "state-->" + state);
                // ViewPager reports state 1 while dragging and 0 when idle.
                isDragPage = (state == 1);
                if (state == 0) {
                    isShow = false;
                }
            }
        });
    }

    private int lastPosition;//最后的页码位置

    /**
     * 开始时加载的图片
     */
    private void getStartImage(final int pages) {
        // Loads pages from the argument up to selectPage + 10 or max, one at a time, each
        // request's response starting the next. With saved page 25 and max 100 it is called with
        // 15, loads 15 to 35 and shows item 24; with page 3 it skips -7 to 0 and loads 1 to 13.
        if (isStrat) {
            // Placeholders must exist for every page before any loader calls data.remove(pages -
            // 1); this loop uses max from the TOC response.
            for (int j = 0; j < max; j++) {
                data.add(new BookBaseEntitiry());
            }
            isStrat = false;
        }
        // An answer that arrives after the screen is gone starts no further page.
        if (isDestroyed()) {
            return;
        }
        // Numbers at or below zero come from windows near the first page and are skipped by
        // recursing upward without a request.
        if (pages > 0) {
            for (int pagetrue : pageData) {
                if (pages == pagetrue) {
                    // A page already in pageData is not fetched again; if it is the window's end,
                    // the chain finishes here.
                    if (pages == ((selectPage + 10)) || pages == max) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        vp.setCurrentItem(selectPage - 1, false);
                    } else {
                        getStartImage(pages + 1);
                    }
                    return;
                }
            }
        } else {
            getStartImage(pages + 1);
            return;
        }
        // The page number goes in the URL path, while linkUrl and titleUrl in the body name the
        // book.
        Map<String, String> map = new HashMap<>();
        map.put("linkUrl", link_url);
        map.put("titleUrl", titleurl);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(TuShuReadActivity.this);
        }
        // The dialog stays up across the chain and is dismissed only at its end or on an error.
        loadingDialog.show();
        OkHttpClientManager.getInstance().postAsynNoDialogMore(ConstantUtils.IP + "/api/elib/book/reading/" + pages, TuShuReadActivity.this, map, new OkHttpClientManager.ResultCallback() {
            // A failed request stops the chain; no later step retries it.
            @Override
            public void onError(Request request, Exception e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(TuShuReadActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o) {
                System.out.println(pages + "---->" + o.toString());
                bookEntitiry = JSON.parseObject(o.toString(), BookEntitiry.class);
                // A code other than "0" ends the chain here. Then neither the adapter setup nor the
                // dismiss below is reached.
                if (bookEntitiry.getCode().equals("0")) {
                    // Only the first basic_list entry is used as this page's content.
                    bookBaseEntitiry = bookEntitiry.getBasic_list().get(0);
                    pageData.add(pages);
                    // Removing and adding at the same index replaces the placeholder while every
                    // other page keeps its index.
                    data.remove(pages - 1);
                    data.add(pages - 1, bookBaseEntitiry);
                    // The adapter is created only here, so the pager shows nothing until the whole
                    // window has loaded.
                    if (pages == ((selectPage + 10)) || pages == max) {
                        adapter = new MyAdapter();
                        vp.setAdapter(adapter);
                        vp.setCurrentItem(selectPage - 1, false);


                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    } else {
                        getStartImage(pages + 1);
                    }
                }
            }
        });
    }

    /**
     * 选择目录加载图片方法
     */
    private void getSelectImage(final int pages) {
        // Same window walk as getStartImage, run after a TOC pick. Here the adapter already
        // exists, so it is notified after each page and data is not resized. Picking a chapter
        // starting at page 40 loads 30 to 50, skipping pages already in pageData, then shows item
        // 39.
        if (isDestroyed()) {
            return;
        }
        if (pages > 0) {
            for (int pagetrue : pageData) {
                if (pages == pagetrue) {
                    if (pages == ((selectPage + 10)) || pages == max) {
                        vp.setCurrentItem(selectPage - 1, false);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        getSelectImage(pages + 1);
                    }
                    return;
                }
            }
        } else {
            getSelectImage(pages + 1);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("linkUrl", link_url);
        map.put("titleUrl", titleurl);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(TuShuReadActivity.this);
        }
        loadingDialog.show();
        OkHttpClientManager.getInstance().postAsynNoDialogMore(ConstantUtils.IP + "/api/elib/book/reading/" + pages, TuShuReadActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(TuShuReadActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o) {
                System.out.println(pages + "---->" + o.toString());
                bookEntitiry = JSON.parseObject(o.toString(), BookEntitiry.class);
                if (bookEntitiry.getCode().equals("0")) {
                    bookBaseEntitiry = bookEntitiry.getBasic_list().get(0);
                    pageData.add(pages);
                    data.remove(pages - 1);
                    data.add(pages - 1, bookBaseEntitiry);
                    // Relies on the adapter that getStartImage attached.
                    adapter.notifyDataSetChanged();
                    System.out.println(pages == ((selectPage + 10)) || pages == max);
                    if (pages >= ((selectPage + 10)) || pages >= max) {
                        vp.setCurrentItem(selectPage - 1, false);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }


                    } else {
                        getSelectImage(pages + 1);
                    }
                }
            }
        });
    }

    /**
     * 滑动过程中加载图片方法
     */
    private void getScrollImage(final int pages) {
        // Fetches one page in the background with no dialog; numbers outside 1..max and pages
        // already stored are dropped without a request.
        if (pages <= 0 || pages > max) {
            return;
        } else {
            for (int pagetrue : pageData) {
                if (pages == pagetrue) {
                    return;
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("linkUrl", link_url);
        map.put("titleUrl", titleurl);
        OkHttpClientManager.getInstance().postAsynNoDialogMore(ConstantUtils.IP + "/api/elib/book/reading/" + pages, TuShuReadActivity.this, map, new OkHttpClientManager.ResultCallback() {
            // A failure is ignored; the page was not added to pageData, so a later swipe can
            // request it again.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object o) {
                System.out.println(pages + "-->" + o.toString());
                bookEntitiry = JSON.parseObject(o.toString(), BookEntitiry.class);
                if (bookEntitiry.getCode().equals("0")) {
                    bookBaseEntitiry = bookEntitiry.getBasic_list().get(0);
                    pageData.add(pages);
                    data.remove(pages - 1);
                    data.add(pages - 1, bookBaseEntitiry);
                    // Pages stored here are then skipped by getStartImage and getSelectImage.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pager adapter with one page view per entry in data; each view serves as its own key object,
     * which isViewFromObject compares.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(TuShuReadActivity.this).inflate(R.layout.item_tushureadviewpager, null);
            PhotoView img = (PhotoView) view.findViewById(R.id.img);
            // Tapping a page opens the title bar and the settings bar together; dismissing the
            // settings bar later closes the title bar too.
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopTitle();
                    showPopShezhi();
                }
            });
            // A placeholder has no jpgpath, so its view shows no image.
            if (data.get(position).getJpgpath() != null) {
                try {
                    // The path is URL-encoded as UTF-8 and appended to the picture server base.
                    GlideClientManager.getInstance().intobookImage(ConstantUtils.PIC_IP_OUT + URLEncoder.encode(data.get(position).getJpgpath(), "UTF-8"), img);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 创建标题头
     */
    private void createPopTitle() {
        pop_title = inflater.inflate(R.layout.popupwindow_tushureadtitle, null);
        title_back = (ImageView) pop_title.findViewById(R.id.title_back);
        title_chapter = (TextView) pop_title.findViewById(R.id.title_chapter);
        title_chapter.setText(bookname_src);
        title_back.setOnClickListener(this);
        // Focusable popup with the height of the my30dpy dimension; the background drawable
        // together with outside touch lets a tap outside dismiss it.
        popupWindow_title = new PopupWindow(pop_title, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.my30dpy), true);
        popupWindow_title.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_title.setOutsideTouchable(true);
    }

    /**
     * 显示标题头
     */
    private void showPopTitle() {
        // Slides in from its own height above its final place.
        pop_title.startAnimation(AnimationUtil.createInAnimation(TuShuReadActivity.this, 0, 0,
                -popupWindow_title.getHeight(), 0));
        // Anchored under view_line and lifted by 1dp so it overlaps that line.
        popupWindow_title.showAsDropDown(view_line, 0, -getResources().getDimensionPixelOffset(R.dimen.my1dp));
    }

    /**
     * 创建设置栏
     */
    private void createPopShezhi() {
        pop_shezhi = inflater.inflate(R.layout.popupwindow_tushureadshezhi, null);
        //获取目录，书签，跟随系统，进度条控件
        mulu = (TextView) pop_shezhi.findViewById(R.id.mulu);
        mulu.setOnClickListener(this);
        shuqian = (TextView) pop_shezhi.findViewById(R.id.shuqian);
        shuqian.setOnClickListener(this);
        follow_system = (TextView) pop_shezhi.findViewById(R.id.follow_system);
        follow_system.setOnClickListener(this);
        progressBar = (SeekBar) pop_shezhi.findViewById(R.id.progressbar);
        Log.v("appScreenBrightness-->", appScreenBrightness + "");
        //设置当前app屏幕亮度
        progressBar.setProgress((int) (appScreenBrightness * 100));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Also runs for setProgress calls, so the follow-system button applies and stores
                // the system level through here; onDestroy saves appScreenBrightness.
                setSystemScreenBrightness(progress / 100.0f);
                appScreenBrightness = progress / 100.0f;
                Log.v("AppScreenBrightness-->", appScreenBrightness + "");
            }
        });
        // Height is a sixth of the display height.
        popupWindow_shezhi = new PopupWindow(pop_shezhi, ViewGroup.LayoutParams.MATCH_PARENT, getWindowManager().getDefaultDisplay().getHeight() / 6, true);
        popupWindow_shezhi.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_shezhi.setOutsideTouchable(true);
        popupWindow_shezhi.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the settings bar also closes the title bar, so both go away on one
                // outside tap.
                popupWindow_title.dismiss();
            }
        });
    }

    /**
     * 显示设置栏
     */
    private void showPopShezhi() {
        //启动动画效果
        pop_shezhi.startAnimation((AnimationUtil.createInAnimation(TuShuReadActivity.this, 0, 0,
                popupWindow_shezhi.getHeight(), 0)));
        // Slides up from its own height and sits at the bottom over the pager.
        popupWindow_shezhi.showAtLocation(vp, Gravity.BOTTOM, 0, 0);


    }

    /**
     * 创建目录栏
     */
    private void createPopMulu() {
        pop_mulu = inflater.inflate(R.layout.popupwindow_tusgureadmulu, null);
        bookname = (TextView) pop_mulu.findViewById(R.id.tv_bookname);
        bookname.setText(bookname_src);
        tv_mulu = (TextView) pop_mulu.findViewById(R.id.tv_mulu);
        tv_mulu.setOnClickListener(this);
        tv_shuqian = (TextView) pop_mulu.findViewById(R.id.tv_shuqian);
        tv_shuqian.setOnClickListener(this);
        listview = (ListView) pop_mulu.findViewById(R.id.listview);
        // getMuluData is asynchronous; the chapter list, its adapter and the page loading all
        // start from its response.
        getMuluData();
        getShuqianData();
        tuShuShuQianAdapter = new TuShuShuQianAdapter(shuqianData, TuShuReadActivity.this);
        // Three quarters of the display width and full height.
        popupWindow_mulu = new PopupWindow(pop_mulu, getWindowManager().getDefaultDisplay().getWidth() * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow_mulu.setOutsideTouchable(true);
        popupWindow_mulu.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示目录栏
     */
    private void showPopMulu() {
        // Slides in from the left by its own width.
        pop_mulu.startAnimation(AnimationUtil.createInAnimation(TuShuReadActivity.this, 0 - popupWindow_mulu.getWidth(), 0,
                0, 0));
        popupWindow_mulu.showAtLocation(vp, Gravity.LEFT, 0, 0);
    }


    /**
     * 添加书签
     */
    private void getShuqianData() {
        // Fills the bookmark list with three fixed entries holding name and time keys; nothing
        // here comes from the server.
        Map<String, String> map = new HashMap<>();
        map.put("name", "两性之子1");
        map.put("time", "2017/6/20 12:00:00");
        shuqianData.add(map);

        Map<String, String> map1 = new HashMap<>();
        map1.put("name", "两性之子2");
        map1.put("time", "2017/6/20 12:00:00");
        shuqianData.add(map1);

        Map<String, String> map2 = new HashMap<>();
        map2.put("name", "两性之子3");
        map2.put("time", "2017/6/20 12:00:00");
        shuqianData.add(map2);
    }

    /**
     * 添加目录
     */
    private void getMuluData() {
        Map<String, String> map = new HashMap<>();
        map.put("titleUrl", titleurl);
        // The book's TOC request; a response with code "0" supplies link_url, max and the chapter
        // list.
        OkHttpClientManager.getInstance().postAsynMore(ConstantUtils.IP + "/api/elib/book/read", TuShuReadActivity.this, map, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(TuShuReadActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o) {
                System.out.println(o.toString());

                bookEntitiry = JSON.parseObject(o.toString(), BookEntitiry.class);
                if (bookEntitiry.getCode().equals("0")) {
                    bookBaseEntitiry = bookEntitiry.getBasic_list().get(0);
                    link_url = bookBaseEntitiry.getLink_url();
                    // The server's max replaces the intent extra before getStartImage sizes data
                    // from it.
                    max = Integer.valueOf(bookBaseEntitiry.getMax());

                    for (int i = 0; i < bookEntitiry.getDetail_list().size(); i++) {
                        bookDetailsEntitiry = bookEntitiry.getDetail_list().get(i);
                        muluData.add(bookDetailsEntitiry);
                    }
                    tuShuMuLuAdapter = new TuShuMuLuAdapter(muluData, TuShuReadActivity.this);
                    // The highlighted chapter is the one whose page range holds the saved page.
                    tuShuMuLuAdapter.setSelectPosition(setSelectPosition(page));
                    listview.setAdapter(tuShuMuLuAdapter);
                    listview.setSelection(setSelectPosition(page));

                    selectPage = page;

                    // Loading starts ten pages before the saved page; getStartImage skips numbers
                    // below 1.
                    getStartImage(page - 10);

                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A chapter's page string has the form "start-end" and the start page
                            // is taken, so "40-52" gives 40.
                            String page_src = muluData.get(position).getPage();
                            page_src = page_src.substring(0, page_src.indexOf("-"));
                            page = Integer.valueOf(page_src);
                            System.out.println(page);
                            selectPage = page;
                            // Reloads a window around the chosen page; the pager jumps to
                            // selectPage - 1 when it ends.
                            getSelectImage(page - 10);
                            Map<String, String> map = new HashMap<>();
                            map.put("uuid", ConstantUtils.USER_NAME);
                            map.put("msg", "043");
                            map.put("page", "" + page);
                            map.put("titleurl", titleurl);
                            map.put("link_url", link_url);
                            // Unlike the swipe reports, this 043 message also carries the TOC
                            // index.
                            map.put("position", "" + position);
                            System.out.println("" + position);
                            Utils.sentMessage(socket, map);
                            tuShuMuLuAdapter.setSelectPosition(position);
                            tuShuMuLuAdapter.notifyDataSetChanged();
                            popupWindow_mulu.dismiss();
                            popupWindow_shezhi.dismiss();

                        }
                    });
                }
            }
        });


    }

    /**
     * 根据页码查找所在目录的位置，找不到时返回0
     */
    private int setSelectPosition(int page) {

        // Linear scan over the chapters; each page string needs a dash between two integers or the
        // parsing throws. Both ends count, so page 52 matches "40-52". The scan also overwrites
        // the shared bookDetailsEntitiry field.
        for (int i = 0; i < muluData.size(); i++) {
            bookDetailsEntitiry = muluData.get(i);
            int start = Integer.valueOf(bookDetailsEntitiry.getPage().substring(0, bookDetailsEntitiry.getPage().indexOf("-")));
            int end = Integer.valueOf(bookDetailsEntitiry.getPage().substring(bookDetailsEntitiry.getPage().indexOf("-") + 1, bookDetailsEntitiry.getPage().length()));
            if (start <= page && end >= page) {
                return i;
            }
        }
        // With no match the first chapter is highlighted.
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mulu) {
            // Closing the settings bar also closes the title bar through its dismiss listener.
            showPopMulu();
            popupWindow_shezhi.dismiss();
        } else if (id == R.id.shuqian) {
        } else if (id == R.id.title_back) {
        } else if (id == R.id.follow_system) {
            // Setting progress triggers onProgressChanged, which applies the system brightness and
            // stores it as the app level.
            progressBar.setProgress((int) (systemScreenBrightness * 100));
        } else if (id == R.id.tv_mulu) {
            // Reattaching the chapter adapter switches the list back to chapters.
            listview.setAdapter(tuShuMuLuAdapter);
            clear();
            tv_mulu.setTextColor(Color.WHITE);
            tv_mulu.setBackgroundResource(R.drawable.shape_tushuread_select);
        } else if (id == R.id.tv_shuqian) {
            clear();
            tv_shuqian.setTextColor(Color.WHITE);
            tv_shuqian.setBackgroundResource(R.drawable.shape_tushuread_select);
        }
    }

    /**
     * Resets both tab labels to black text without a background before one is highlighted.
     */
    private void clear() {
        tv_mulu.setTextColor(Color.BLACK);
        tv_mulu.setBackgroundResource(0);
        tv_shuqian.setTextColor(Color.BLACK);
        tv_shuqian.setBackgroundResource(0);
    }

    /**
     * 获取系统屏幕亮度
     */
    private float getSystemBrightness() {
        // The setting ranges from 0 to 255 and is scaled to 0 to 1, so 128 gives about 0.5; if it
        // cannot be read the result stays 0.
        systemScreenBrightness = 0;
        try {
            systemScreenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemScreenBrightness;
    }

    /**
     * 设置app屏幕亮度
     */
    private void setSystemScreenBrightness(float value) {
        // Changes only this activity's window brightness through its layout params; the device
        // setting is not written.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = value;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commit writes synchronously, so the brightness and page are stored before the next
        // onCreate reads them.
        editor.putFloat("brightness", appScreenBrightness);
        editor.commit();
        cookieEditor.putInt("book" + image, page);
        System.out.println(page);
        cookieEditor.commit();
        //恢复系统屏幕亮度
        setSystemScreenBrightness(systemScreenBrightness);
        OkHttpClientManager.getInstance().dialogDismiss();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }


    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press, not auto-repeats, sends message code 101; the
        // super call then handles back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "101");
            Utils.sentMessage(socket, map);
        }
        return super.onKeyDown(keyCode, event);
    }
}
