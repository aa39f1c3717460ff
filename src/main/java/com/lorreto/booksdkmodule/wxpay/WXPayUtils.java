/*
 * Starts a WeChat payment from a JSON string of order parameters sent by the server. toPay creates
 * and registers the API handle with the app ID and checks that the installed WeChat supports
 * payment. It then copies the JSON fields into a PayReq and sends it. Each failure ends in a short
 * toast and a log line rather than a thrown exception.
 */
package com.lorreto.booksdkmodule.wxpay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayUtils {
    /**
     * Replaced with a new handle on each toPay call.
     */
    private IWXAPI api;

    public void toPay(final Context context, String getParams) {

        String payParams = getParams;
        api = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
        api.registerApp(WXConstants.APP_ID);
        try {
            // WeChat's reported API level must be at least the pay-supported level; below it the
            // method returns before any parsing.
            boolean isPaySupported = api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
            if (!isPaySupported) {
                Toast.makeText(context, "当前微信版本等级过低,请升级微信版本", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, "获取订单中...", Toast.LENGTH_SHORT).show();
            try {
                Log.e("get server pay params:", payParams);
                JSONObject json = new JSONObject(payParams);
                // A retcode key marks an error reply from the server, and its retmsg is shown
                // instead of paying.
                if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();
                    req.appId = WXConstants.APP_ID;
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional
                    Toast.makeText(context, "正常调起支付", Toast.LENGTH_SHORT).show();
                    api.sendReq(req);
                } else {

                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                    Toast.makeText(context, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("PAY_GET", "异常：" + e.getMessage());
                Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
