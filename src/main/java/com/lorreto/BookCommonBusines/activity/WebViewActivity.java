/*
 * Shows a web page in a WebView under the top bar. The address comes from the web_url query
 * parameter of the launching Intent's data URI, with the keywords H5 and QR_H5 swapped for the
 * book-shop page and the saved H5Url preference. Page titles fill the top bar, and the back key
 * walks the WebView history before leaving the page.
 */
package com.lorreto.BookCommonBusines.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.R;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;

/**
 * 网页（RouterService.startWebViewActivity，ibook://webview?web_url=）：
 * "H5" 是书城页，"QR_H5" 是扫码保存的H5Url，其他是网页地址本身
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Built once from IPUtils.SERVER when the class loads.
     */
    public static final String BOOKSHOP_H5 = IPUtils.SERVER + "h5/bookshop";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        final TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                topMenu.tobar_title_tv.setText(title);
            }
        });
        // With no data URI or no web_url parameter, url stays null and nothing is loaded.
        String url = getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("web_url");
        if ("H5".equals(url)) {
            url = BOOKSHOP_H5;
        } else if ("QR_H5".equals(url)) {
            url = SharedPreferencesUtil.getInstance().getString("H5Url");
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the key only when there is page history; otherwise the normal back handling
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
