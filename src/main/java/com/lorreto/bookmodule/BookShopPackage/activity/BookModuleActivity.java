/*
 * Shows a bookshop screen where each tab from a server list gets its own three-column grid page,
 * filled twelve items at a time. onCreate builds the views, then TabInit posts the tab request;
 * its callback creates one recycler per tab, loads tab 0 and attaches the pager, while the page
 * listener from eventInit loads any other tab the first time it is selected. ContentDataInit is
 * the single fetch path: its callback finds the tab by the recycler it was given, then either
 * installs an adapter for a first page or appends a later page. The page field mirrors the
 * selected tab's entry in viewPageMap, and the lists indexed by tab stay aligned with tab order.
 */
package com.lorreto.bookmodule.BookShopPackage.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.BackTimerUtils;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.BookCommonBusines.view.HomePageBottomView;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.bookmodule.BookShopPackage.adapter.BookShopContentAdapter;
import com.lorreto.bookmodule.BookShopPackage.adapter.BookShopTabAdapter;
import com.lorreto.bookmodule.BookShopPackage.entity.BookShopContentEntity;
import com.lorreto.bookmodule.BookShopPackage.entity.BookShopContentList;
import com.lorreto.bookmodule.BookShopPackage.entity.BookShopTabEntity;
import com.lorreto.bookmodule.BookShopPackage.entity.BookShopTabList;
import com.lorreto.bookmodule.BookShopPackage.utils.BookShopIP;
import com.lorreto.bookmodule.R;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书店
 */
public class BookModuleActivity extends BaseActivity {
    private LayoutInflater mInflater;
    private TabLayout bookshop_tablayout;
    private ViewPager bookshop_viewpager;
    /**
     * Reused while building pages, so after TabInit it holds only the last tab's recycler; later
     * code reaches each tab's recycler through bookShopRecyclerView instead.
     */
    private XRecyclerView bookshop_content_rc;
    /**
     * Pager pages in tab order, handed to BookShopTabAdapter.
     */
    private List<View> bookshopViewList;
    /**
     * One recycler per tab at the tab's index; ContentDataInit maps a response back to its tab by
     * looking its recycler up here.
     */
    private List<XRecyclerView> bookShopRecyclerView;

    /**
     * Tabs from the server; each tab's tjurl is the prefix of its content requests.
     */
    private List<BookShopTabEntity> bookShopTabEntities;
    /**
     * Scratch holders overwritten by every content response; the per-tab values live in
     * bookShopContentEntityListMap and bookShopContentAdapterList.
     */
    private List<BookShopContentEntity> bookShopContentEntity;
    /**
     * Tab index to the list its adapter displays; later pages are appended to this same list, so
     * the adapter shows them after notifyDataSetChanged.
     */
    private Map<Integer,List<BookShopContentEntity>> bookShopContentEntityListMap;
    /**
     * Tab index to the last page requested for that tab, created with every tab at 1 when the tab
     * list arrives.
     */
    private Map<Integer,Integer> viewPageMap;

    /**
     * Adapter per tab, null until the tab's first page arrives; a null entry is how
     * ContentDataInit tells a first page from a later one.
     */
    private List<BookShopContentAdapter> bookShopContentAdapterList = new ArrayList<>();
    private BookShopContentAdapter bookShopContentAdapter;
    private BookShopContentList bookShopContentList;
    /**
     * Page counter of the selected tab, raised before each load-more request and reloaded from
     * viewPageMap on a tab switch.
     */
    private int page = 1;
    /**
     * Index of the selected tab. Load-more requests use it; responses are filed under the tab
     * whose recycler they were sent for.
     */
    private int view = 0;
    /**
     * Started on back presses that the video player does not consume.
     */
    private BackTimerUtils backTimerUtils = new BackTimerUtils(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmodule_layout);
        // initViews must run first, because the tab callback uses mInflater and the lists it
        // creates.
        initViews();
        TabInit();
        eventInit();
    }

    /**
     * Sets a fixed top-bar title with no back arrow, marks the bookshop item of the bottom bar as
     * selected, and creates the inflater and the per-tab lists.
     */
    public void initViews() {
        TopBarView topBarView = new TopBarView(getWindow().getDecorView());
        topBarView.tobar_title_tv.setText("书店");
        topBarView.topbar_back_iv.setVisibility(View.GONE);
        HomePageBottomView homePageBottomView = new HomePageBottomView(getWindow().getDecorView(), this);
        homePageBottomView.bookShop_bottom.setBackgroundResource(R.mipmap.bookshop_icon_select);

        bookshop_tablayout = (TabLayout) findViewById(R.id.bookshop_tablayout);
        bookshop_viewpager = (ViewPager) findViewById(R.id.bookshop_viewpager);
        mInflater = LayoutInflater.from(BookModuleActivity.this);
        bookshopViewList = new ArrayList<>();
        bookShopRecyclerView = new ArrayList<>();
    }
    public void eventInit(){
        bookshop_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                view = position;
                // A tab without an adapter has never loaded, so fetch its first 12 items. The
                // response finds no adapter on the tab, so it takes the first-page branch.
                if(bookShopRecyclerView.get(position).getAdapter() == null){
                    ContentDataInit(IPUtils.BookIP + bookShopTabEntities.get(position).getTjurl()+1+"/"+12,bookShopRecyclerView.get(position));
                    // The shared counter restarts at 1 for the newly shown tab; its map entry is
                    // still 1 from TabInit.
                    page=1;
                }else{
                    // A loaded tab resumes its own counter, so load-more continues where that tab
                    // stopped: a tab left at page 4 next requests page 5.
                    page = viewPageMap.get(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /**
     * Fetches the tab list; everything that depends on the tab count is built inside the response
     * callback.
     */
    public void TabInit() {
        OkHttpClientManager.postAsyn(BookShopIP.BookShopTab_IP, BookModuleActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(Object response) {
                BookShopTabList bookShopTabList = JSON.parseObject(response.toString(), BookShopTabList.class);
                bookShopTabEntities = bookShopTabList.getBasic_info();
                viewPageMap = new HashMap<>();
                bookShopContentEntityListMap = new HashMap<>();
                // Every tab starts at page 1.
                for(int i = 0;i<bookShopTabList.getBasic_info().size();i++){
                    viewPageMap.put(i,1);
                }
                for (int i = 0; i < bookShopTabEntities.size(); i++) {
                    View tabView = mInflater.inflate(R.layout.bookshop_viewpager_pageview, null);
                    bookshop_content_rc = (XRecyclerView) tabView.findViewById(R.id.bookshop_content_rc);
                    // Three columns, scrolling vertically.
                    GridLayoutManager layoutManager = new GridLayoutManager(BookModuleActivity.this, 3, GridLayoutManager.VERTICAL, false);
                    bookshop_content_rc.setLayoutManager(layoutManager);
                    // Only load-more is enabled; pull-to-refresh is off and onRefresh stays empty.
                    bookshop_content_rc.setPullRefreshEnabled(false);
                    bookshop_content_rc.setLoadingMoreEnabled(true);
                    bookshop_content_rc.setLoadingListener(new XRecyclerView.LoadingListener() {
                        @Override
                        public void onRefresh() {
                        }

                        @Override
                        public void onLoadMore() {
                            page++;
                            // The URL is the tab's tjurl followed by the page number, a slash and
                            // the page size 12, so page 2 ends in 2/12. The selected tab index is
                            // used, which is the tab whose grid is scrolled.
                            ContentDataInit(IPUtils.BookIP + bookShopTabEntities.get(view).getTjurl()+page+"/"+12,bookShopRecyclerView.get(view));
                            viewPageMap.put(view,page);
                        }
                    });
                    bookShopRecyclerView.add(bookshop_content_rc);
                    // Placeholder so this tab's index already exists when set() stores its
                    // adapter.
                    bookShopContentAdapterList.add(null);
                    bookshopViewList.add(tabView);
                }
                // Tab 0 is loaded here with page 1, because the pager opens on it without a
                // selection change and onPageSelected does not fire for it.
                ContentDataInit(IPUtils.BookIP + bookShopTabEntities.get(0).getTjurl()+page+"/"+12,bookShopRecyclerView.get(0));
                BookShopTabAdapter bookShopTabAdapter = new BookShopTabAdapter(bookShopTabEntities, bookshopViewList);
                bookshop_viewpager.setAdapter(bookShopTabAdapter);
                bookshop_tablayout.setupWithViewPager(bookshop_viewpager);
                // Tab titles come from the pager adapter.
                bookshop_tablayout.setTabsFromPagerAdapter(bookShopTabAdapter);
            }
        });
    }

    /**
     * Posts one content request and routes the result to the tab of shopView, which must be an
     * entry of bookShopRecyclerView because the tab index comes from indexOf.
     */
    public void ContentDataInit(String IP, final XRecyclerView shopView) {
        OkHttpClientManager.postAsyn(IP, BookModuleActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                int tab = bookShopRecyclerView.indexOf(shopView);
                // Only a failed load-more is rolled back: the tab's page drops by one, so a failed
                // page 3 returns to 2 and the next load-more asks for 3 again. A failed first page
                // leaves the adapter null, so selecting the tab again retries it.
                if(bookShopContentAdapterList.get(tab) != null){
                    viewPageMap.put(tab, viewPageMap.get(tab) - 1);
                    if(tab == view){
                        // page is synced only while the failed tab is still selected; otherwise
                        // onPageSelected reloads it from the map later.
                        page = viewPageMap.get(tab);
                    }
                    shopView.loadMoreComplete();
                }
            }
            @Override
            public void onResponse(Object response) {
                // The result is filed under the tab whose recycler the request was sent for.
                final int tab = bookShopRecyclerView.indexOf(shopView);
                bookShopContentList = JSON.parseObject(response.toString(), BookShopContentList.class);
                if(bookShopContentAdapterList.get(tab) == null){
                    // First page for this tab: the adapter is built over the list stored in the
                    // map.
                    bookShopContentEntity = bookShopContentList.getBasic_info();
                    bookShopContentEntityListMap.put(tab,bookShopContentEntity);
                    bookShopContentAdapter = new BookShopContentAdapter(BookModuleActivity.this, bookShopContentEntityListMap.get(tab));
                    bookShopContentAdapterList.set(tab, bookShopContentAdapter);
                    shopView.setAdapter(bookShopContentAdapterList.get(tab));
                }else{
                    // The last page is reached when the tab's page reaches the item total from getPageCount()
                    // divided by 12 and rounded up. For example, 30 gives ceil(2.5) = 3, so
                    // load-more is switched off after page 3.
                    if(viewPageMap.get(tab) >= (int)Math.ceil(bookShopContentList.getPageCount()/12.0)){
                        bookShopContentEntityListMap.get(tab).addAll(bookShopContentList.getBasic_info());
                        bookShopContentAdapterList.get(tab).notifyDataSetChanged();
                        // Final page appended; load-more is switched off, so no further requests
                        // are made for this tab.
                        shopView.setLoadingMoreEnabled(false);
                    }else{
                        bookShopContentEntityListMap.get(tab).addAll(bookShopContentList.getBasic_info());
                        bookShopContentAdapterList.get(tab).notifyDataSetChanged();
                        // More pages remain; ending the load-more state lets the next scroll to
                        // the bottom fire onLoadMore again.
                        shopView.loadMoreComplete();
                    }
                }

                // The listener is set again on every response. A click looks up that tab's
                // list by position.
                bookShopContentAdapterList.get(tab).setOnItemClickLitener(new BookShopContentAdapter.OnItemClickLitener() {
                    @Override
                    public void onItemClick(View views, int position) {
                        RouterService routerService = new Router(BookModuleActivity.this).create(RouterService.class);
                        // Opens the details screen with the tapped item's tjurl and cover image.
                        routerService.startBookDetailsActivity(bookShopContentEntityListMap.get(tab).get(position).getTjurl(),bookShopContentEntityListMap.get(tab).get(position).getBook_img());
                    }
                });
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video player gets the back key first; when it handles it, the key is consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK && CustomVideoPlayer.backPress()){
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Otherwise the back timer starts and false is returned, leaving the key unconsumed.
            backTimerUtils.startTimer();
        }
        return false;
    }
}
