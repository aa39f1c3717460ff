/*
 * Sends HTTP GET and POST requests through one shared OkHttp client and hands each result back on
 * the main thread. Each public static entry point may show a LoadingDialog and then calls a
 * private builder on the singleton. That builder assembles the Request and passes it to
 * deliveryResult. deliveryResult enqueues the call, dismisses the dialog when a response or
 * failure arrives, and posts onResponse or onError to a Handler on the main looper. Every request
 * made through the class shares the client, its cookie store and any certificates set through
 * setCertificates.
 */
package com.lorreto.booksdkmodule.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorreto.booksdkmodule.loading.LoadingDialog;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.utils.SignHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class OkHttpClientManager {
    /**
     * Volatile, so a thread that sees a non-null value in the unsynchronized first check of
     * getInstance also sees a fully constructed instance.
     */
    private static volatile OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so every ResultCallback method runs on the UI thread, whichever
     * OkHttp thread finished the call.
     */
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // A CookieManager with a null store falls back to an in-memory store.
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them. Because the client is a singleton, those cookies go out on later requests from
        // every caller.
        mOkHttpClient.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /***
     * 单例模式
     */
    public static OkHttpClientManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from building two clients.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /***
     * GET请求异步请求接口
     * url 请求连接
     * 回调类
     */
    private void _getAsyn(String url, final ResultCallback callback, Context context, final LoadingDialog dialog) {
        // No method is set, so the builder defaults to GET, which makes this request the same as
        // the one _get builds.
        final Request request = new Request.Builder().url(url).build();
        deliveryResult(callback, request, context, dialog);
    }

    /***
     * GET请求异步请求接口
     * url     请求连接
     * 回调类
     */
    public static void getAsyn(String url, final Context context, final ResultCallback callback) {
        // The dialog is shown on the calling thread before the request is queued. Call this from
        // the main thread, with a Context that can host a dialog.
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._getAsyn(url, callback, context, dialog);
    }

    /**
     * Returns null only when the LoadingDialog constructor throws. If show() throws, the dialog
     * that was never shown is still returned. In both cases the request still goes out, and
     * deliveryResult checks for null before dismissing.
     */
    private static LoadingDialog showLoadingDialog(Context context) {
        LoadingDialog dialog = null;
        try {
            dialog = new LoadingDialog(context);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /***
     * POST请求异步请求接口
     * url 请求连接
     * 回调类
     */
    private void _postAsyn(String url, final ResultCallback callback, Context context, final LoadingDialog dialog) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        // The headers and the JSON-typed body "chuizi" are constants here, so the url is the only
        // part that changes from one call to the next.
        Request request = new Request.Builder()
                .url(url)
                .header("accessToken", "ACCESS_TOKEN_PLACEHOLDER")
                .addHeader("area", "010")
                .addHeader("smart", "186")
                .addHeader("sign", "SIGN_PLACEHOLDER")
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, "chuizi"))
                .build();
        deliveryResult(callback, request, context, dialog);
    }

    /***
     * POST请求异步请求接口
     * url     请求连接
     * 回调类
     */
    public static void postAsyn(String url, final Context context, final ResultCallback callback) {
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._postAsyn(url, callback, context, dialog);
    }

    /***
     * POST请求异步请求接口
     * url     请求连接
     * map参数
     * 回调类
     */
    public static void postAsyn(String url, final Context context, final Map<String, String> map, final ResultCallback callback) {
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._postAsyn(url, map, callback, context, dialog);
    }

    /***
     * POST请求异步请求接口，不显示加载弹窗
     * url     请求连接
     * map参数
     * 回调类
     */
    public static void postAsynNoDialog(String url, final Context context, final Map<String, String> map, final ResultCallback callback) {
        // A null dialog tells deliveryResult there is nothing to dismiss.
        getInstance()._postAsyn(url, map, callback, context, null);
    }

    /***
     * POST请求异步请求接口
     * url 请求连接
     * map参数
     * 回调类
     */
    private void _postAsyn(String url, final Map<String, String> map, final ResultCallback callback, Context context, final LoadingDialog dialog) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // map must not be null. Each entry becomes one URL-encoded form field, in the map's own
        // iteration order.
        for (String key : map.keySet()) {
            builder.add(key, map.get(key));
        }
        Request request = new Request.Builder()
                .url(url)
                .header("accessToken", "ACCESS_TOKEN_PLACEHOLDER")
                .addHeader("area", "010")
                .addHeader("smart", "186")
                .addHeader("sign", "SIGN_PLACEHOLDER")
                .post(builder.build())
                .build();
        deliveryResult(callback, request, context, dialog);
    }

    public static void postAsynMore(String url, final Context context, final ResultCallback callback) {
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._postAsynMore(url, callback, context, dialog);
    }

    /***
     * POST请求异步请求接口，签名按保存的area和smart生成
     * url     请求连接
     * 回调类
     */
    private void _postAsynMore(String url, final ResultCallback callback, Context context, final LoadingDialog dialog) {
        //这里通过数组TreeMap实现排序
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        // The TreeMap orders its keys by natural String order, so SignHelper always receives
        // accessToken, area, smart in that order, whatever order they were put in. Only these
        // three entries go into the signature.
        parameters.put("accessToken", "ACCESS_TOKEN_PLACEHOLDER");
        // area and smart are read from SharedPreferencesUtil at call time, so they must be saved
        // there before this runs. The headers below read the same keys again, and they match the
        // signed values unless the store changes in between.
        parameters.put("area", SharedPreferencesUtil.getInstance().getString("area"));
        parameters.put("smart", SharedPreferencesUtil.getInstance().getString("smart"));
        System.out.println(SharedPreferencesUtil.getInstance().getString("area") + "--" + SharedPreferencesUtil.getInstance().getString("smart"));
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        Request request = new Request.Builder()
                .url(url)
                .header("accessToken", "ACCESS_TOKEN_PLACEHOLDER")
                .addHeader("area", SharedPreferencesUtil.getInstance().getString("area"))
                .addHeader("smart", SharedPreferencesUtil.getInstance().getString("smart"))
                // 生成签名
                .addHeader("sign", SignHelper.createSign(parameters))
                .post(RequestBody.create(MEDIA_TYPE_MARKDOWN, "chuizi"))
                .build();
        deliveryResult(callback, request, context, dialog);
    }

    public static void postAsynMore(String url, final Context context, final Map<String, String> map, final ResultCallback callback) {
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._postAsynMore(url, map, callback, context, dialog);
    }

    public static void postAsynNoDialogMore(String url, final Context context, final Map<String, String> map, final ResultCallback callback) {
        getInstance()._postAsynMore(url, map, callback, context, null);
    }

    /**
     * Builds the same form body as the map variant of _postAsyn. The difference is that area,
     * smart and sign come from the stored values. The signature covers only accessToken, area and
     * smart, not the form fields.
     */
    private void _postAsynMore(String url, final Map<String, String> map, final ResultCallback callback, Context context, final LoadingDialog dialog) {
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (String key : map.keySet()) {
            builder.add(key, map.get(key));
        }
        //这里通过数组TreeMap实现排序
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("accessToken", "ACCESS_TOKEN_PLACEHOLDER");
        parameters.put("area", SharedPreferencesUtil.getInstance().getString("area"));
        parameters.put("smart", SharedPreferencesUtil.getInstance().getString("smart"));
        Request request = new Request.Builder()
                .url(url)
                .header("accessToken", "ACCESS_TOKEN_PLACEHOLDER")
                .addHeader("area", SharedPreferencesUtil.getInstance().getString("area"))
                .addHeader("smart", SharedPreferencesUtil.getInstance().getString("smart"))
                // 生成签名
                .addHeader("sign", SignHelper.createSign(parameters))
                .post(builder.build())
                .build();
        deliveryResult(callback, request, context, dialog);
    }

    /***GET请求*/
    public static void get(String url, final Context context, final ResultCallback callback) {
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._get(url, callback, context, dialog);
    }

    /***GET请求*/
    private void _get(String url, final ResultCallback callback, Context context, final LoadingDialog dialog) {
        Request request = new Request.Builder().url(url).get().build();
        deliveryResult(callback, request, context, dialog);
    }

    private void deliveryResult(final ResultCallback callback, Request request, final Context context, final LoadingDialog dialog) {
        // enqueue runs the call on OkHttp's worker threads, so both methods below run off the main
        // thread. Results reach the caller only through mDelivery.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                try {
                    LoadingDialog mLoadingDialog = dialog;
                    // dialog is null for the NoDialog variants. An exception from dismiss is
                    // printed and does not stop onError from being delivered.
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(final Response response) {
                try {
                    LoadingDialog mLoadingDialog = dialog;
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                    }
                    // The whole body is read into one String here, off the main thread. If reading
                    // throws, the exception is printed and passed to onError.
                    String str = response.body().string();
                    // The HTTP status is not checked. A 404 or 500 that has a body still goes to
                    // onResponse with that body text. onError receives only transport failures and
                    // exceptions thrown while reading the body.
                    sendSuccessResultCallback(str, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendFailedStringCallback(response.request(), e, callback);
                }
            }
        });
    }

    private void sendFailedStringCallback(final Request request, final Exception e, final ResultCallback callback) {
        // Posting, instead of calling onError directly, moves it onto the main thread. A null
        // callback turns the request into fire-and-forget.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendSuccessResultCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // object is always the body String built in deliveryResult.
                    callback.onResponse(object);
                }
            }
        });
    }

    /**
     * Callers pass this raw, and the body String reaches onResponse as an Object. A subclass that
     * declares T as anything other than String or Object fails with ClassCastException on the main
     * thread when onResponse is called.
     */
    public static abstract class ResultCallback<T> {
        /***请求成功回调*/
        public abstract void onResponse(T response);

        /***请求失败回调*/
        public abstract void onError(Request request, Exception e);
    }

    /***
     * 取消标记为空字符串的请求
     */
    public void dialogDismiss() {
        mOkHttpClient.cancel("");
    }


    /**
     * 为客户端设置信任的证书
     *
     * @param cerInputStream 方法内部会对cerInputStream流进行关闭
     */
    public void setCertificates(InputStream... cerInputStream) {

        try {
            /** 调用java自带的工厂方法生成实例 */
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            /** 生成KeyStore对象 */
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());

            /** 因为上面是生成空的，所以加载一次传递null */
            keyStore.load(null);

            /** 因为可能有多个证书，所以循环 */
            int index = 0;
            // Aliases follow stream order ("0", "1", ...). Each stream is closed after its
            // certificate is parsed. If parsing fails, the outer catch prints the error, every
            // stream is still closed, and the client keeps its previous SSL settings.
            for (InputStream certificate : cerInputStream) {

                // Aliases are positions in the argument list: three streams are stored as "0", "1"
                // and "2".
                String certificateAlias = Integer.toString(index++);

                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                if (null != certificate) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                    }
                }
            }

            /**
             * 生成安全套接字协议（SSL）或传输层安全（TLS）协议的 SSLContext 对象使用生成的证书
             */
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The factory is initialised from a keystore that holds only the certificates passed
            // in. After this runs, the client trusts server certificates that chain to those
            // certificates and no others.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // A null key manager means the client presents no certificate of its own. The SSL
            // socket factory is replaced only if every step up to here succeeded.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            /** OkHttp实例的配置 */
            mOkHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cerInputStream != null) {
                for (InputStream stream : cerInputStream) {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }

    public static void postAsynUpLoadImage(String url,Context context,Map<String, String> map,String imagePath,ResultCallback resultCallback){
        LoadingDialog dialog = showLoadingDialog(context);
        getInstance()._postAsynUpLoadImage(url,map,imagePath,resultCallback,context,dialog);
    }

    private void _postAsynUpLoadImage(String url,Map<String, String> map,String imagePath,
                                      ResultCallback resultCallback,Context context,LoadingDialog dialog){
        // The File body reads imagePath when the request is written, not here. Its media type is
        // always image/jpeg, whatever the file holds.
        RequestBody fileBody=RequestBody.create(MediaType.parse("image/jpeg"), new File(imagePath));
        MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
        for (String key : map.keySet()){
            // map must not be null. Each entry becomes its own form-data part named after its key,
            // with no content type.
            builder.addPart(
                    Headers.of("Content-Disposition","form-data; name=\""+key+"\""),
                    RequestBody.create(null,map.get(key)));
        }
        // The file part is named "image", and its filename is the whole imagePath string as passed
        // in, directories included.
        builder.addPart(
                Headers.of("Content-Disposition", "form-data; name=\"image\"; filename=\""+imagePath+"\""),
                fileBody);

        // Uses the same constant headers as _postAsyn. The multipart builder supplies the boundary
        // for the form body.
        Request request=new Request.Builder()
                .url(url)
                .header("accessToken", "ACCESS_TOKEN_PLACEHOLDER")
                .addHeader("area", "010")
                .addHeader("smart", "186")
                .addHeader("sign", "SIGN_PLACEHOLDER")
                .post(builder.build()).build();
        deliveryResult(resultCallback, request,context,dialog);
    }
}
