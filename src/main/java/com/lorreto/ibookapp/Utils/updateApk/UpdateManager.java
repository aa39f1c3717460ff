package com.lorreto.ibookapp.Utils.updateApk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.lorreto.ibookapp.Utils.HomeIP;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 版本更新：服务器的版本号比本机新时下载安装包，交给系统安装
 */
public class UpdateManager {
    private static UpdateManager updateManager;
    private Context context;

    public static void init(Context context) {
        updateManager = new UpdateManager();
        updateManager.context = context.getApplicationContext();
    }

    public static UpdateManager getInstance() {
        return updateManager;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    check();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void check() throws Exception {
        OkHttpClient client = new OkHttpClient();
        String body = client.newCall(new Request.Builder().url(HomeIP.UpdataApk_IP).build()).execute().body().string();
        List<UpdataApkEntity.BasicInfoBean> info = JSON.parseObject(body, UpdataApkEntity.class).getBasic_info();
        if (info == null || info.isEmpty() || info.get(0).getVersion_code() <= currentVersion()) {
            return;
        }
        Response apk = client.newCall(new Request.Builder().url(info.get(0).getApk_url()).build()).execute();
        if (!apk.isSuccessful()) {
            apk.body().close();
            return;
        }
        File file = new File(context.getExternalCacheDir(), "ibook_" + info.get(0).getVersion_code() + ".apk");
        InputStream in = apk.body().byteStream();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private int currentVersion() throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
