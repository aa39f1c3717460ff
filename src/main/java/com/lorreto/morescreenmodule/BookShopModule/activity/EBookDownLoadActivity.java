/*
 * Shows the web page named by the "url" extra in a WebView and saves any EPUB that page starts
 * downloading to the root of external storage as the "name" extra plus ".epub". When the WebView
 * reports a download, MyDownloadStart starts an HttpThread, which does the network and file work
 * off the UI thread. The worker never touches views; it posts message codes to the main-thread
 * handler, which shows the popup, updates the progress bar and shows toasts. onCreate builds that
 * popup in createProgress right after init, and the handler's cases dereference its views, so that
 * order must stay.
 */
package com.lorreto.morescreenmodule.BookShopModule.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.morescreenmodule.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 电子书下载页面
 */
public class EBookDownLoadActivity extends BaseActivity {
    /**
     * Values of Message.what exchanged between HttpThread and the handler; each must stay distinct
     * because the handler switches on them.
     */
    private static final int FOR_DOWNLOAD = 0;
    private static final int DOWNLOAD_FINISH = 1;
    private static final int DOWNLOAD = 2;
    private static final int DOWNLOAD_FAILED = 3;
    private static final int ERROR_TYPE = 4;
    private String url;
    private View view;
    private WebView webview;
    private String name;
    private TextView tobar_title_tv;
    private ImageView topbar_back_iv;
    private PopupWindow popupWindow;
    private ProgressBar progressBar;
    private TextView name_tv;
    private TextView tv;
    private TextView sure;
    /**
     * Built during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage may update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {
                case DOWNLOAD:
                    // arg2 carries the content length, which HttpURLConnection reports as -1 when
                    // unknown, so progress is skipped then. Example: arg1 = 51200, arg2 = 204800
                    // gives 5120000 / 204800 = 25, shown as "25%"; the long cast keeps arg1 * 100
                    // from overflowing an int once the total passes about 21 MB.
                    if (msg.arg2 > 0) {
                        int percent = (int) ((long) msg.arg1 * 100 / msg.arg2);
                        progressBar.setProgress(percent);
                        tv.setText(percent + "%");
                    }
                    break;

                case DOWNLOAD_FINISH:
                    // sure is re-enabled only here after FOR_DOWNLOAD disabled it, so the popup
                    // cannot be dismissed while bytes are still arriving.
                    sure.setClickable(true);
                    progressBar.setProgress(100);
                    tv.setText("100%");
                    Toast.makeText(EBookDownLoadActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                    break;
                case ERROR_TYPE:
                    Toast.makeText(EBookDownLoadActivity.this, "格式错误", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_FAILED:
                    // A failure can arrive before FOR_DOWNLOAD, for example when storage is
                    // unavailable, so this dismiss may run on a popup that was never shown.
                    popupWindow.dismiss();
                    Toast.makeText(EBookDownLoadActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case FOR_DOWNLOAD:
                    sure.setClickable(false);
                    // The WebView is the anchor only for its window token; the popup is centred on
                    // screen.
                    popupWindow.showAtLocation(webview, Gravity.CENTER, 0, 0);

                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_ebookdownload);
        // name serves three roles: the title text, the popup label and the saved file name.
        url = this.getIntent().getStringExtra("url");
        name = this.getIntent().getStringExtra("name");
        init();
        createProgress();
    }

    private void init() {

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);//支持js
        //设置WebViewClient类.此时不会调用系统的浏览器
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //实现该方法,返回true说明网页在该WebView里跳转
                view.loadUrl(url);
                return true;
            }

        });
        // Downloads the page triggers go to MyDownloadStart instead of being handled by the
        // WebView itself.
        webview.setDownloadListener(new MyDownloadStart());
        webview.loadUrl(url);
        tobar_title_tv = (TextView) findViewById(R.id.tobar_title_tv);
        tobar_title_tv.setText(name);
        topbar_back_iv = (ImageView) findViewById(R.id.topbar_back_iv);
        topbar_back_iv.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void createProgress() {
        // Inflated without a parent because the view is owned by the PopupWindow created below,
        // full width and wrap-content height.
        view = LayoutInflater.from(this).inflate(R.layout.popupwindow_download, null);
        name_tv = (TextView) view.findViewById(R.id.name);
        name_tv.setText(name);
        sure = (TextView) view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();

            }
        });
        tv = (TextView) view.findViewById(R.id.tv);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check. The
     * separator is appended so "/sdcard2/x" does not count as inside "/sdcard". Example: name
     * "../x" resolves outside the base, the method returns false, out stays null and the download
     * fails.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }

    class MyDownloadStart implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, final String userAgent,
                                    final String contentDisposition, final String mimetype,
                                    final long contentLength) {
            // onDownloadStart is called on the UI thread, where network I/O is not allowed, so
            // each download gets its own new thread.
            System.out.println(url);
            Thread downThread = new HttpThread(url);
            downThread.start();
        }

    }

    class HttpThread extends Thread {
        private String mUrl;

        public HttpThread(String url) {
            mUrl = url;
        }

        @Override
        public void run() {
            try {

                URL httpUrl = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) httpUrl
                        .openConnection();
                conn.setRequestMethod("GET");
                // Reading the length and type makes the connection connect implicitly; length may
                // be -1.
                int length = conn.getContentLength();
                String type = conn.getContentType();
                Log.v("EBookDownLoadActivity", String.valueOf(type));
                // Matches any content type containing "epub", such as "application/epub+zip";
                // anything else, or no type at all, only raises ERROR_TYPE.
                if(type != null && type.contains("epub")){
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = null;
                    try {

                    // When storage is not mounted or the path check fails, out stays null and the
                    // IOException below leads to DOWNLOAD_FAILED; the finally block still closes
                    // the stream and disconnects.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File downloadFile = Environment.getExternalStorageDirectory();
                        File sdFile = new File(downloadFile, name + ".epub");

                        if (isInsideDirectory(downloadFile, sdFile)) {
                            out = new FileOutputStream(sdFile);
                        }

                    }
                    if (out == null) {
                        throw new IOException("External storage is not available");
                    }

                    // The popup is shown only after the output file has opened successfully.
                    Message message = handler.obtainMessage();
                    message.what = FOR_DOWNLOAD;
                    message.sendToTarget();
                    int len = 0;
                    byte[] b = new byte[1024];
                    int countLen = 0;
                    int count = 0;
                    while ((len = in.read(b)) != -1) {
                        if (out != null) {
                            countLen += len;
                            // report progress every 200 reads
                            if (count == 200) {
                                count = 0;
                                message = handler.obtainMessage();
                                message.what = DOWNLOAD;
                                // arg1 is the running byte total; both fields are ints, hence the
                                // long arithmetic in the handler.
                                message.arg1 = countLen;
                                message.arg2 = length;
                                message.sendToTarget();
                            }
                            count += 1;

                            System.out.println("len-->" + len);
                            System.out.println("length-->" + length);

                            out.write(b, 0, len);
                        }
                    }
                    } finally {
                        // The nested finally still closes the input and disconnects if closing the
                        // file throws.
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                            conn.disconnect();
                        }
                    }
                    // Reached only when the copy loop and every close succeeded; any IOException
                    // skips to the catch and reports failure instead.
                    Message message = handler.obtainMessage();
                    message.what = DOWNLOAD_FINISH;
                    message.sendToTarget();

                }else{
                    Message message = handler.obtainMessage();
                    message.what = ERROR_TYPE;
                    message.sendToTarget();
                }

            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAILED);

            }

        }
    }

}
