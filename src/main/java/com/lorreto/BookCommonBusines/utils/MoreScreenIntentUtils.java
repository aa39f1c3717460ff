/*
 * After a TV is bound by scanning, asks the server for the service addresses of a region. It
 * stores them in SharedPreferences under fixed keys and then opens the multi-screen page. A
 * network failure and a malformed reply both end with the same failure toast and no navigation.
 */
package com.lorreto.BookCommonBusines.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码绑定电视后：按区域查询服务地址，保存后进入多屏互动
 */
public class MoreScreenIntentUtils {
    private Activity activity;

    public MoreScreenIntentUtils(Activity activity) {
        this.activity = activity;
    }

    public void getData(String area) {
        // The area is appended to the path exactly as given.
        OkHttpClientManager.postAsyn(IPUtils.QUERY_IP + "fsdc/api/elib/sig/region/" + area, activity, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(activity, "网络读取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response) {
                try {
                    // Only the first entry of basic_info is used.
                    JSONObject js = new JSONObject(response.toString()).getJSONArray("basic_info").getJSONObject(0);
                    String ip = js.getString("client_ip");
                    SharedPreferencesUtil.getInstance().putString("IP", ip);
                    // Image addresses are built from client_ip. With client_ip A and target_right1
                    // B, PIC_IP_OUT is A/img/dll?url= and PIC_IP is A/img/dll?url=B.
                    SharedPreferencesUtil.getInstance().putString("PIC_IP_OUT", ip + "/img/dll?url=");
                    String ip2 = js.getString("target_right1");
                    SharedPreferencesUtil.getInstance().putString("PIC_IP_IN", ip2);
                    SharedPreferencesUtil.getInstance().putString("PIC_IP", ip + "/img/dll?url=" + ip2);
                    SharedPreferencesUtil.getInstance().putString("COLLECTION_IP", js.getString("target_right2"));
                    SharedPreferencesUtil.getInstance().putString("ORDER_IP", js.getString("interact_ip"));
                    Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show();
                    // Started only after every key is saved, so the target page can read them. A
                    // missing field throws before this point and shows the failure toast instead.
                    activity.startActivity(new Intent().setClassName(activity, "com.lorreto.morescreenmodule.MainActivity"));
                } catch (JSONException e) {
                    Toast.makeText(activity, "网络读取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
