/*
 * Builds the home page header: a looping banner carousel and a horizontal row of channel
 * shortcuts, both filled from two asynchronous POST requests started in the constructor. The
 * constructor must inflate the layout, then look up the carousel and set up the channel list in
 * InitView, before BannerInit and ChannelInit start their requests. This order matters because the
 * response callbacks write into those views. The parsed banner and channel lists are kept in
 * fields, so the click handlers can map a tapped position back to its entry and route it through
 * RouterService or the video player.
 */
package com.lorreto.ibookapp.HomePage.view;

import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.StatisticalUtils;
import com.lorreto.BookCommonBusines.viewpager.CycleViewPager;
import com.lorreto.BookCommonBusines.viewpager.ViewFactory;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.HomePage.adapter.HomePageChannelAdapter;
import com.lorreto.ibookapp.HomePage.entity.HomePageBannerList;
import com.lorreto.ibookapp.HomePage.entity.HomePageChannelEntity;
import com.lorreto.ibookapp.HomePage.entity.HomePageChannelList;
import com.lorreto.ibookapp.HomePage.entity.HomepageBannerEntity;
import com.lorreto.ibookapp.HomePage.utils.SpacesItemDecoration;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Utils.HomeIP;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class HomePageTitleView extends LinearLayout{

    private Context context;
    private CycleViewPager cycleviewpager;
    private List<HomepageBannerEntity> homepageBannerentity;
    private List<HomePageChannelEntity> homepagechannelentity;
    private RecyclerView homepage_channel_recyclerview;
    private FragmentManager fragmentManager;
    private HomePageChannelAdapter homechanneladapter;
    public HomePageTitleView(Context context, FragmentManager fragmentManager) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.homepage_title_layout, this, true);
        this.fragmentManager = fragmentManager;
        this.context = context;
        InitView();
        BannerInit();
        ChannelInit();
    }

    public void InitView(){
        // The carousel is a fragment looked up through the passed FragmentManager, not a child
        // view, so that fragment must already be attached when this view is built. The channel
        // list, by contrast, is found in the layout inflated by the constructor.
        cycleviewpager = (CycleViewPager) fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content);

        homepage_channel_recyclerview = (RecyclerView) findViewById( R.id.homepage_channel_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        homepage_channel_recyclerview.setLayoutManager(linearLayoutManager);
        homepage_channel_recyclerview.addItemDecoration(new SpacesItemDecoration(25));
    }

    public void  BannerInit(){
        // Asynchronous. onError only logs, so a failed request leaves the carousel without data.
        OkHttpClientManager.postAsyn(HomeIP.HomeBanner_IP,context ,new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("HomePageTitleView", "Banner request failed", e);
            }
            @Override
            public void onResponse(Object response) {
                Log.i("===f===","===e===="+response.toString());
                // The response text is parsed with fastjson into HomePageBannerList. basic_info
                // must be non-null, since size() is called on it.
                HomePageBannerList homepagebannerlist = JSON.parseObject(response.toString(), HomePageBannerList.class);
                homepageBannerentity =homepagebannerlist.getBasic_info();
                List<ImageView> views = new ArrayList<>();
                // With n banners the view list holds n + 2 images: the last banner first, then all
                // n in order, then the first again. For example, banners A, B, C give [C, A, B, C,
                // A]. With no banners the list stays empty, and the pager is still configured
                // below.
                if(homepageBannerentity.size()!=0){
                    views.add(ViewFactory.getImageView(context, homepageBannerentity.get(homepageBannerentity.size()-1).getCarous_img()));//如果循环会显示第三轮播的时候需要在第一张图上增加最后一张图，如果循环会不显示第三轮播可以不需要加这句
                    for(int i=0; i<homepageBannerentity.size(); i++){
                        views.add(ViewFactory.getImageView(context, homepageBannerentity.get(i).getCarous_img()));
                    }
                    views.add(ViewFactory.getImageView(context, homepageBannerentity.get(0).getCarous_img()));//如果循环会显示第三轮播的时候需要在第一张图上增加第一张图，如果循环会不显示第三轮播可以不需要加这句
                }
                // Cycling is switched on before setData, and wheel, interval and centred indicator
                // are applied after it. isCycle() is also what mAdCycleViewListener checks before
                // acting on a tap.
                cycleviewpager.setCycle(true);
                cycleviewpager.setData(views, mAdCycleViewListener);
                cycleviewpager.setWheel(true);
                cycleviewpager.setTime(10000);//设置轮播时间
                cycleviewpager.setIndicatorCenter();
            }
        });

    }

    public void ChannelInit(){
        OkHttpClientManager.postAsyn(HomeIP.HomeChannel_IP,context ,new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Log.e("HomePageTitleView", "Channel request failed", e);
            }
            @Override
            public void onResponse(Object response) {
                // Channels come from the detail_list of the parsed HomePageChannelList. The
                // adapter must be assigned before initEvent runs, because initEvent registers its
                // click listener on homechanneladapter.
                HomePageChannelList homechannelList = JSON.parseObject(response.toString(), HomePageChannelList.class);
                homepagechannelentity =  homechannelList.getDetail_list();
                homechanneladapter=  new HomePageChannelAdapter(context,homepagechannelentity);
                homepage_channel_recyclerview.setAdapter(homechanneladapter);
                initEvent();
            }
        });
    }

    /**
     * A field initializer, so the listener exists before the constructor body starts any request.
     * Taps do nothing unless the pager is in cycle mode.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (cycleviewpager.isCycle()) {
                RouterService routerService = new Router(context).create(RouterService.class);
                // position - 1 offsets the copy of the last banner that BannerInit puts at index 0
                // of the view list, so if position counts into that list, position 1 maps to the
                // first banner. recom_type picks the target: detail screens for 0, 2 and 3, a web
                // view for 1, full-screen video for 4, and package or lecture screens for 6, 7 and
                // 10 to 12. Types 5, 8, 9 and any other value do nothing.
                switch(homepageBannerentity.get(position-1).getRecom_type()){
                    case "0": routerService.startBookDetailsActivity(homepageBannerentity.get(position-1).getTjurl(),homepageBannerentity.get(position-1).getCarous_img());
                        break;
                    case "1": routerService.startWebViewActivity(homepageBannerentity.get(position-1).getTjurl());
                        break;
                    case "2": routerService.startLearnDetailsActivity(Integer.toString(homepageBannerentity.get(position-1).getRecom_con_id()),homepageBannerentity.get(position-1).getCarous_img());
                        break;
                    case "3": routerService.startListenBookDetailsActivity(Integer.toString(homepageBannerentity.get(position-1).getRecom_con_id()),homepageBannerentity.get(position-1).getCarous_name(),homepageBannerentity.get(position-1).getCarous_img());
                        break;
                    case "4": List<String> url = new ArrayList<>();
                        url.add(homepageBannerentity.get(position-1).getTjurl());
                        List<String> name = new ArrayList<>();
                        name.add(homepageBannerentity.get(position-1).getCarous_name());
                        // FULLSCREEN_ORIENTATION is a static field, so forcing landscape here also
                        // holds for later full-screen playback. The player then gets a one-item
                        // list built from this banner's tjurl and name, starting at index 0.
                        JCVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        CustomVideoPlayer.startWindowFullscreenList(context, CustomVideoPlayer.class, url, name, 0);
                        break;
                    case "6": routerService.startBookPackageActivity(homepageBannerentity.get(position-1).getTjurl());
                        break;
                    case "7": routerService.startLectureModuleActivity();
                        break;
                    case "10": routerService.startLearnPackageActivity(homepageBannerentity.get(position-1).getTjurl(),"10");
                        break;
                    case "11": routerService.startLearnPackageActivity(homepageBannerentity.get(position-1).getTjurl(),"11");
                        break;
                    case "12": routerService.startLearnPackageActivity(homepageBannerentity.get(position-1).getTjurl(),"12");
                        break;
                    case "5": break;
                    case "8": break;
                    case "9": break;
                }
            }
        }
    };

    private void initEvent() {
        // One StatisticalUtils instance serves every tap on the channel list. Only types 0, 1, 4,
        // 5 and 8 record an event name before navigating.
        final StatisticalUtils statisticalUtils =  new StatisticalUtils(context);
        homechanneladapter.setOnItemClickLitener(new HomePageChannelAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                RouterService routerService = new Router(context).create(RouterService.class);
                 // pack_type picks the screen: 0 to 3 open module screens, 4 opens a book package,
                 // 5 opens a web view given "H5", and 6 to 8 open a learn package with "10", "11"
                 // or "12". target_right supplies the package argument for 4 and for 6 to 8, and
                 // any other value does nothing.
                 switch(homepagechannelentity.get(position).getPack_type()){
                    case "0":  statisticalUtils.put("ListenBook"); routerService.startListenBookActivity();
                        break;
                    case "1":  statisticalUtils.put("PictureBook"); routerService.startPicturebookModuleActivity();
                        break;
                    case "2": routerService.startLectureModuleActivity();
                        break;
                    case "3": routerService.startLearnModuleActivity();
                        break;
                    case "4": statisticalUtils.put("PeopleRead"); routerService.startBookPackageActivity(homepagechannelentity.get(position).getTarget_right());
                        break;
                    case "5": statisticalUtils.put("BookShop"); routerService.startWebViewActivity("H5");
                        break;
                    case "6": routerService.startLearnPackageActivity(homepagechannelentity.get(position).getTarget_right(),"10");
                        break;
                     case "7": routerService.startLearnPackageActivity(homepagechannelentity.get(position).getTarget_right(),"11");
                         break;
                     case "8": statisticalUtils.put("Education"); routerService.startLearnPackageActivity(homepagechannelentity.get(position).getTarget_right(),"12");
                         break;
                }
            }
        });

    }

}
