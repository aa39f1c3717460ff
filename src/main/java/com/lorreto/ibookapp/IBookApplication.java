/*
 * Runs the app-wide setup once per process, in onCreate, before any activity is created. The
 * preferences, intent, Glide and update helpers and LitePal each receive the application instance.
 */
package com.lorreto.ibookapp;

import android.app.Application;

import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.Utils.updateApk.UpdateManager;

/**
 * 全局初始化：各个工具类的单例都要在第一个页面之前准备好
 */
public class IBookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtil.init(this);
        IntentUtils.init(this);
        GlideClientManager.init(this);
        UpdateManager.init(this);
        org.litepal.LitePal.initialize(this);
    }
}
