/*
 * Starts the web page screen through the router, builds the activity from the intent the router
 * started, and reads the address its WebView last loaded. "H5" must load the server's bookshop
 * page and "QR_H5" the address stored under H5Url, while a full address loads unchanged.
 */
package com.lorreto.ibookapp.UserSetting;

import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.activity.WebViewActivity;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 19: the web page screen behind RouterService.startWebViewActivity loads its address. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static String loaded(String webUrl) throws Exception {
        new Router(RuntimeEnvironment.getApplication()).create(RouterService.class).startWebViewActivity(webUrl);
        Intent intent = nextStarted();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // Robolectric only records the address; no page is fetched.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theShopPageTheScannedPageAndAnAddressLoad() throws Exception {
        assertEquals(IPUtils.SERVER + "h5/bookshop", loaded("H5"));
        // QR_H5 reads H5Url from preferences, so it is stored before the call.
        SharedPreferencesUtil.getInstance().putString("H5Url", IPUtils.SERVER + "h5/bookshop?book=7");
        assertEquals(IPUtils.SERVER + "h5/bookshop?book=7", loaded("QR_H5"));
        assertEquals("http://127.0.0.1/page.html", loaded("http://127.0.0.1/page.html"));
    }
}
