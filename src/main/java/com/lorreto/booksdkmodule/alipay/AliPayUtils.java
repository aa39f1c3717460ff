/*
 * Runs an Alipay payment in three stages. It posts the amount, subject and order number to the
 * server's epay endpoint and takes the order string from the "msg" field of the JSON reply. It
 * then calls PayTask.payV2 on a new thread and passes the result to mHandler, which shows a toast
 * and reports through ResultCallback. Pay stores the callback in a field that the handler reads
 * later. A second Pay call before the first finishes therefore replaces the callback that receives
 * the first result. The context must be an Activity, because it is cast for PayTask.
 */
package com.lorreto.booksdkmodule.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayUtils {
        /**
         * Set by each Pay call and read when the result arrives, so only the latest caller is
         * notified.
         */
        private ResultCallback resultCallback;
        /**
         * Marks messages that carry a payV2 result; handleMessage ignores any other what value.
         */
        private static final int SDK_PAY_FLAG = 1;
        private Context context;

        /**
         * The no-argument Handler constructor binds to the Looper of the thread that creates
         * AliPayUtils, so toasts and callbacks run on that thread. The constructor fails on a
         * thread without a Looper.
         */
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case SDK_PAY_FLAG: {
                                        // msg.obj is the Map that payV2 returned on the worker
                                        // thread.
                                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                                        /**
                                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                         */
                                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                                        // TextUtils.equals tolerates null, so a missing status
                                        // takes the else branch like any status other than "9000".
                                        String resultStatus = payResult.getResultStatus();
                                        // 判断resultStatus 为9000则代表支付成功
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                                sendSucceedPayResultCallback(resultCallback);
                                        } else {
                                                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                                Toast.makeText(context, "以取消支付", Toast.LENGTH_SHORT).show();
                                                // The error text is the whole result map as a
                                                // string, not just the status.
                                                sendErrorPayResultCallback(msg.obj.toString(), resultCallback);
                                        }
                                        break;
                                }
                                default:
                                        break;
                        }
                };
        };

        /**
         * The context is used for the HTTP call and the toasts, and it is cast to Activity when
         * PayTask is created.
         */
        public AliPayUtils(Context context)
        {
                this.context = context;
        }


        public void Pay(double amounts, String subject_s, String out_trade_no, ResultCallback resultCallback) {
                this.resultCallback = resultCallback;
                // The amount goes through Java's double-to-string conversion, so 10 is sent as
                // "10.0" and 12.5 as "12.5".
                String ALIPAY_CALLBACK = IPUtils.ADD_IP + "xlink_app/epay?total_amount=" + amounts + "&subject=" + subject_s + "&out_trade_no=" + out_trade_no;
                OkHttpClientManager.postAsyn(ALIPAY_CALLBACK, context, new OkHttpClientManager.ResultCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                                // Network failures reach the caller as the exception's string,
                                // with no toast.
                                sendErrorPayResultCallback(String.valueOf(e), AliPayUtils.this.resultCallback);
                        }

                        @Override
                        public void onResponse(Object response) {
                                try {
                                        // A reply that is not JSON, or has no "msg" key, throws
                                        // JSONException, which the catch below turns into onError.
                                        JSONObject jsonObject = new JSONObject(response.toString());
                                        final String orderInfo = jsonObject.getString("msg");// 订单信息
                                        // The payment result is handed to mHandler as a Message
                                        // instead of being handled here, because this Runnable
                                        // runs on its own worker thread.
                                        Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                        // If the context is not an Activity, this cast
                                                        // throws on the worker thread and no callback is
                                                        // sent.
                                                        PayTask alipay = new PayTask((Activity) context);
                                                        // 调用支付接口，获取支付结果
                                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                                        Message msg = new Message();
                                                        msg.what = SDK_PAY_FLAG;
                                                        msg.obj = result;
                                                        mHandler.sendMessage(msg);
                                                }
                                        };
                                        // 必须异步调用
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                        sendErrorPayResultCallback(String.valueOf(e), AliPayUtils.this.resultCallback);
                                }
                        }
                });
        }
        /**
         * Skips the call when no callback was given.
         */
        private void sendSucceedPayResultCallback(ResultCallback resultCallback) {
                if (resultCallback!=null){
                        resultCallback.onResponse();
                }
        }
        /**
         * Skips the call when no callback was given.
         */
        private void sendErrorPayResultCallback( String errorMas,ResultCallback resultCallback) {
                if (resultCallback!=null){
                        resultCallback.onError(errorMas);
                }
        }
        /**
         * 用于网络请求的回调处理
         * @param <T>
         */
        public static abstract class ResultCallback<T>
        {
                /**
                 * Signals success only; no result data is passed.
                 */
                public abstract void onResponse();
                /**
                 * Receives an exception string, a JSON error or the result map's string, depending
                 * on where the flow failed.
                 */
                public abstract void onError(String errorMas);
        }

}
