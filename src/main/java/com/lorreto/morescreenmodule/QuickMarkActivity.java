/*
 * Binds the app to a region by scanning a QR code. The button opens CaptureDetailActivity when the
 * camera is usable. A scan result is parsed as JSON, and its area, smart, uuid and aaa values are
 * saved to SharedPreferences. area then selects a region record whose server addresses are also
 * saved, after which MainActivity is started. isConnect is reset to false each time this screen is
 * created.
 */
package com.lorreto.morescreenmodule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.zxing.google.zxing.activity.CaptureDetailActivity;
import com.lorreto.booksdkmodule.zxing.utils.CommonUtil;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickMarkActivity extends BaseActivity {

    private int REQUEST_CODE = 1;
    /**
     * This field hides Activity.RESULT_OK, so onActivityResult only accepts result code 161 from
     * the capture screen.
     */
    private int RESULT_OK = 161;
    private Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickmark);
        SharedPreferencesUtil.getInstance().putBoolean("isConnect", false);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void init() {

        bt = (Button) findViewById(R.id.bt);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a usable camera, only a toast is shown and no scan is launched.
                if (CommonUtil.isCameraCanUse()) {
                    Intent intent = new Intent(QuickMarkActivity.this, CaptureDetailActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(QuickMarkActivity.this, "请打开此应用的摄像头权限！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; any result carrying code 161 is treated as a scan.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            data.getStringExtra("code");
            if (scanResult != null) {
                try {
                    // Every getString here throws if its key is missing, and all four reads come
                    // before any put, so a bad code stores nothing and only shows the toast.
                    JSONObject obj = new JSONObject(scanResult);
                    final String area = obj.getString("area");
                    String smart = obj.getString("smart");
                    String uuid = obj.getString("uuid");
                    String aaa = obj.getString("aaa");
                    SharedPreferencesUtil.getInstance().putString("area", area);
                    SharedPreferencesUtil.getInstance().putString("smart", smart);
                    SharedPreferencesUtil.getInstance().putString("USER_NAME", uuid);
                    SharedPreferencesUtil.getInstance().putString("aaa", aaa);
                    getData(area);
                } catch (JSONException e) {
                    showToast("请扫描正确的二维码");
                }
            }
        }
    }

    private void getData(String string) {
        OkHttpClientManager.getInstance();
        // area is appended to the path unencoded.
        OkHttpClientManager.postAsyn(IPUtils.QUERY_IP + "fsdc/api/elib/sig/region/" + string, QuickMarkActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                showToast("网络读取失败");
            }

            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject responses = new JSONObject(response.toString());
                    // Only the first basic_info entry is read; a missing key or empty array goes
                    // to the same failure toast as a network error.
                    JSONObject js = responses.getJSONArray("basic_info").getJSONObject(0);
                    String ip = js.getString("client_ip");
                    SharedPreferencesUtil.getInstance().putString("IP", ip);
                    // With client_ip A and target_right1 B, PIC_IP_OUT becomes "A/img/dll?url="
                    // and PIC_IP "A/img/dll?url=B".
                    SharedPreferencesUtil.getInstance().putString("PIC_IP_OUT", ip + "/img/dll?url=");
                    String ip2 = js.getString("target_right1");
                    SharedPreferencesUtil.getInstance().putString("PIC_IP_IN", ip2);
                    SharedPreferencesUtil.getInstance().putString("PIC_IP", ip + "/img/dll?url=" + ip2);
                    String ip3 = js.getString("target_right2");
                    SharedPreferencesUtil.getInstance().putString("COLLECTION_IP", ip3);
                    String ip4 = js.getString("interact_ip");
                    SharedPreferencesUtil.getInstance().putString("ORDER_IP", ip4);
                    showToast("绑定成功");
                    // This activity is not finished, so it stays beneath MainActivity.
                    startActivity(new Intent(QuickMarkActivity.this, MainActivity.class));
                } catch (JSONException e) {
                    showToast("网络读取失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
