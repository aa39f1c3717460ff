/*
 * Home screen: onCreate sets the layout and status-bar style, finds views and attaches click
 * handlers, then starts two async requests, one for recommended content and one for an update
 * check, and finally asks for camera and storage permissions. The recommendation response builds
 * the list adapter and wraps it so the title view sits as a header above the items. The scan
 * button launches the QR scanner, and its result comes back through onActivityResult. There the
 * JSON payload is parsed, stored in shared preferences, and its area is handed to
 * MoreScreenIntentUtils. The back key is offered to the video player first and otherwise starts
 * the back timer.
 */
package com.lorreto.ibookapp.HomePage.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.BackTimerUtils;
import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.BookCommonBusines.utils.MoreScreenIntentUtils;
import com.lorreto.BookCommonBusines.view.HomePageBottomView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.booksdkmodule.zxing.google.zxing.activity.CaptureDetailActivity;
import com.lorreto.booksdkmodule.zxing.utils.CommonUtil;
import com.lorreto.ibookapp.HomePage.adapter.RecommendedAdapter;
import com.lorreto.ibookapp.HomePage.entity.RecommendedEntity;
import com.lorreto.ibookapp.HomePage.entity.RecommendedTitleEntity;
import com.lorreto.ibookapp.HomePage.view.HomeHeaderWrapper;
import com.lorreto.ibookapp.HomePage.view.HomePageTitleView;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.Search.activity.SearchActivity;
import com.lorreto.ibookapp.Utils.HomeIP;
import com.lorreto.ibookapp.Utils.updateApk.UpdataApkEntity;
import com.lorreto.ibookapp.Utils.updateApk.UpdateManager;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissonItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageActivity extends BaseActivity {
    private int bannerHeight;
    /**
     * Request code passed to startActivityForResult when launching the scanner.
     */
    private int REQUEST_CODE = 1;
    /**
     * Shadows Activity.RESULT_OK (-1) with 0xA1 (161); the scanner must return exactly this code
     * for onActivityResult to read the scan data.
     */
    private int RESULT_OK = 0xA1;
    private HomePageTitleView homePageTitleView;
    private RecyclerView homepage_advertising_rc;
    private RecommendedAdapter recommendedAdapter;
    private List<RecommendedTitleEntity> recommendedTitleEntity;
    /**
     * Built at field initialisation with this activity; onKeyDown starts it on unhandled back
     * presses.
     */
    private BackTimerUtils backTimerUtils = new BackTimerUtils(this);
    /**
     * Text views used as the scan and search buttons in the title bar.
     */
    private TextView hometitle_tv_iv, hometitle_search_iv;
    private HomePageBottomView homePageBottomView;
    private Toolbar mToolbar;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_layout);
        // The instance is kept in a field so onDestroy can destroy it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true,0.2f).init();

        // Views must exist before the recommendation response arrives, because that callback uses
        // homePageTitleView and homepage_advertising_rc.
        initViews();
        initRecommended();
        initUpdata();
        //兼容android6.0权限管理
        List<PermissonItem> permissonItems = new ArrayList<PermissonItem>();
        permissonItems.add(new PermissonItem(Manifest.permission.CAMERA, "照相机", R.drawable.permission_ic_memory));
        permissonItems.add(new PermissonItem(Manifest.permission.READ_EXTERNAL_STORAGE, "文件", R.drawable.permission_ic_memory));
        // Requests camera and storage in one dialog; only onClose does anything, the other
        // callbacks are empty.
        HiPermission.create(this)
                .permissions(permissonItems)
                .checkMutiPermission(new PermissionCallback() {


                    @Override
                    public void onClose() {
                        // Closing the permission dialog calls exit() on a new BaseActivity
                        // instance rather than on this activity.
                        new BaseActivity().exit();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    //请求推荐内容并填充列表
    public void initRecommended() {
        // The response is turned into a string and parsed by fastjson into RecommendedEntity;
        // onError does nothing, so on failure the list gets no adapter.
        OkHttpClientManager.postAsyn(HomeIP.Recommended_IP, HomePageActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                RecommendedEntity recommendedEntity = JSON.parseObject(response.toString(), RecommendedEntity.class);
                recommendedTitleEntity = recommendedEntity.getBasic_info();
                recommendedAdapter = new RecommendedAdapter(HomePageActivity.this, recommendedTitleEntity, getFragmentManager());
                // Each response builds a fresh adapter and wrapper, replacing whatever the list
                // showed before.
                HomeHeaderWrapper homeHeaderWrapper = new HomeHeaderWrapper(recommendedAdapter);
                homeHeaderWrapper.addHeaderView(homePageTitleView);
                homepage_advertising_rc.setAdapter(homeHeaderWrapper);
            }
        });
    }

    //initViews------大部分view的实例化
    public void initViews() {
        // Created here but only attached later, as the list header, when the recommendation
        // response arrives.
        homePageTitleView = new HomePageTitleView(this, getFragmentManager());
        View title_bar = findViewById(R.id.title_bar);
        // Lets ImmersionBar adjust title_bar for the immersive status bar set up in onCreate.
        ImmersionBar.setTitleBar(this, title_bar);
        homepage_advertising_rc = (RecyclerView) findViewById(R.id.homepage_advertising_rc);
        hometitle_tv_iv = (TextView) findViewById(R.id.hometitle_tv_iv);
        hometitle_search_iv = (TextView) findViewById(R.id.hometitle_search_iv);

        LinearLayoutManager advertisingLinearLayoutManager = new LinearLayoutManager(this);
        advertisingLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homepage_advertising_rc.setLayoutManager(advertisingLinearLayoutManager);
        //填充---底部导航条
        homePageBottomView = new HomePageBottomView(getWindow().getDecorView(), this);
        homePageBottomView.homePage_bottom.setBackgroundResource(R.mipmap.homepage_icon_select);

        // Listeners are attached only after the buttons above have been found.
        initEvent();
    }

    public void initEvent() {
        //调用扫二维码功能
        hometitle_tv_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is checked before the scanner starts; if it can't be used, a toast
                // asks the user to enable camera permission instead.
                if (CommonUtil.isCameraCanUse()) {
                    Intent intent = new Intent(HomePageActivity.this, CaptureDetailActivity.class);
                    // 启动二维码扫描
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(HomePageActivity.this, "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        hometitle_search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens through the IntentUtils singleton rather than this activity's own
                // startActivity.
                IntentUtils.getInstance().startActivity(SearchActivity.class);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen is paused, so video playback stops on leaving the
        // page.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 返回键：先交给视频播放器处理，否则启动返回计时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the player handles back (backPress returns true), the event is consumed and the
        // timer is not started.
        if (keyCode == KeyEvent.KEYCODE_BACK && CustomVideoPlayer.backPress()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTimerUtils.startTimer();
        }
        // Other keys, and back presses after the timer has started, return false without calling
        // super.onKeyDown.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is compared; requestCode is not checked, so any child activity returning
        // 0xA1 reaches this parsing.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The scan payload is under "qr_scan_result"; the "code" extra is used only as the
            // toast text when there is no payload.
            String scanResult = bundle.getString("qr_scan_result");
            String code = data.getStringExtra("code");
            if (scanResult != null) {
                try {
                    System.out.println(scanResult);
                    // area, smart, uuid and aaa are all required, and getString throws
                    // JSONException on a missing key. Because every read happens before the first
                    // write, a bad payload stores nothing and only shows the toast.
                    JSONObject jsonObject = new JSONObject(scanResult);
                    String area = jsonObject.getString("area");
                    String smart = jsonObject.getString("smart");
                    String uuid = jsonObject.getString("uuid");
                    String aaa = jsonObject.getString("aaa");
                    // Only when area is "0951" is accesstoken also required and stored; a missing
                    // accesstoken here throws before any preference is written.
                    if (area.equals("0951")) {
                        String accesstoken = jsonObject.getString("accesstoken");
                        SharedPreferencesUtil.getInstance().putString("accesstoken", accesstoken);
                    }
                    SharedPreferencesUtil.getInstance().putString("area", area);
                    SharedPreferencesUtil.getInstance().putString("smart", smart);
                    // The scanned uuid is stored under the USER_NAME key.
                    SharedPreferencesUtil.getInstance().putString("USER_NAME", uuid);
                    SharedPreferencesUtil.getInstance().putString("aaa", aaa);
                    MoreScreenIntentUtils moreScreenIntentUtils = new MoreScreenIntentUtils(this);
                    // Runs only after all values are stored, with the area just read.
                    moreScreenIntentUtils.getData(area);
                } catch (JSONException e) {
                    showToast("请扫描正确的二维码");
                }
            } else {
                // With no payload, the toast shows the "code" extra if present, otherwise the
                // default wrong-QR message.
                showToast(code != null ? code : "请扫描正确的二维码");
            }
        }
    }

    //检查版本
    private void initUpdata() {
        // The update check starts UpdateManager only when the parsed entity is non-null and
        // basic_info has at least one entry; errors are ignored.
        OkHttpClientManager.postAsyn(HomeIP.UpdataApk_IP, HomePageActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(Object response) {
                final UpdataApkEntity updataApkEntity = JSON.parseObject(response.toString(), UpdataApkEntity.class);
                if (updataApkEntity != null) {
                    List<UpdataApkEntity.BasicInfoBean> basicInfo = updataApkEntity.getBasic_info();
                    if (basicInfo != null && basicInfo.size() > 0) {
                        UpdataApkEntity.BasicInfoBean basicInfoBean = updataApkEntity.getBasic_info().get(0);
                        UpdateManager.getInstance().start();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the ImmersionBar created in onCreate; the null check covers the field never
        // having been set.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }
}
