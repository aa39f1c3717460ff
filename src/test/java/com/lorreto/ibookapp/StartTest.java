/*
 * Checks the launch path and the home page against the StubServer. It covers the first-run
 * carousel, banners, channels and recommendations, the version check that starts an installer, and
 * exit on a second back press. Navigation is seen as intents taken from nextStarted. Router taps
 * give ibook-scheme intents: routed picks them out from any others, and target names the activity
 * the package manager resolves them to. Views are found by text or by the recommended_ll id rather
 * than by position.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lorreto.BookCommonBusines.activity.WebViewActivity;
import com.lorreto.bookmodule.BookShopPackage.activity.BookDetailsActivity;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.Search.activity.SearchActivity;
import com.lorreto.ibookapp.Welcome.CarouselActivity;
import com.lorreto.ibookapp.Welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void firstLaunchShowsTheCarouselOnceThenHome() throws Exception {
        // The first build goes to the carousel. The second build, further down, goes straight
        // home, so the first-launch flag persists between the two builds.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent first = nextStarted();
        assertEquals(CarouselActivity.class.getName(), first.getComponent().getClassName());

        CarouselActivity carousel = launch(first);
        ViewPager pager = carousel.findViewById(R.id.carousel_viewpager);
        Button enter = carousel.findViewById(R.id.carousel_enter);
        // The enter button stays hidden until the pager reaches its last page, at index count - 1.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        enter.performClick();
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homePageShowsWhatTheServerServes() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.homepage_advertising_rc);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        ViewPager banners = home.findViewById(R.id.viewPager);
        waitFor(() -> banners.getAdapter() != null);
        // four banners, padded by the last one before and the first one after
        assertEquals(6, banners.getAdapter().getCount());
        RecyclerView channels = home.findViewById(R.id.homepage_channel_recyclerview);
        waitFor(() -> channels.getChildCount() > 0);
        // Seven channels are expected from the server.
        assertEquals(7, channels.getAdapter().getItemCount());
        waitFor(() -> texts(list).contains("人民阅读") && texts(list).contains("精品图书") && texts(list).contains("红楼梦"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("作者:曹雪芹"));

        home.findViewById(R.id.hometitle_search_iv).performClick();
        // the version check may start the installer first
        assertEquals(SearchActivity.class, TestSupport.next(SearchActivity.class).getClass());
    }

    @Test
    public void bannerChannelAndRecommendationTapsOpenWhatTheyName() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.homepage_advertising_rc);
        // the banners head the list once the recommendations are in
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        ViewPager banners = home.findViewById(R.id.viewPager);
        waitFor(() -> banners.getAdapter() != null);
        // the first banner (recom_type 0) shows at index 1, after the padding copy of the last
        assertEquals(1, banners.getCurrentItem());
        waitFor(() -> banners.getChildCount() > 0 && banners.getWidth() > 0);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one on screen, so
            // only the visible banner is tapped.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        Intent banner = routed();
        assertEquals(BookDetailsActivity.class.getName(), target(banner));
        assertEquals("fsdc/api/elib/bookshop/det/1001", banner.getData().getQueryParameter("Content_Ip"));

        waitFor(() -> texts(list).contains("西游记"));
        View book = null;
        // If several rows contain the title, the last one found is tapped.
        for (View row : rows(list)) {
            if (texts(row).contains("西游记")) {
                book = row;
            }
        }
        book.performClick();
        Intent recommended = routed();
        assertEquals(BookDetailsActivity.class.getName(), target(recommended));
        assertEquals("fsdc/api/elib/bookshop/det/1002", recommended.getData().getQueryParameter("Content_Ip"));

        // the shop channel and the web-page banner open the web page
        RecyclerView channels = home.findViewById(R.id.homepage_channel_recyclerview);
        // Scrolling brings position 5 into the layout, so its row exists for the text search.
        channels.scrollToPosition(5);
        waitFor(() -> child(channels, "书城") != null);
        child(channels, "书城").performClick();
        assertEquals("H5", routed().getData().getQueryParameter("web_url"));
        // The four real banners sit at pager indices 1 to 4, so index 4 is the fourth banner and
        // index 3 the third.
        tapBanner(banners, 4);
        Intent web = routed();
        assertEquals(WebViewActivity.class.getName(), target(web));
        assertEquals(server.url("h5/bookshop"), web.getData().getQueryParameter("web_url"));
        // the video banner plays a file that the stand-in serves
        tapBanner(banners, 3);
        // The video banner opens the full-screen player, which is found by the library's
        // full-screen id.
        CustomVideoPlayer player = home.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(server.url("vod/lecture_4001_1.mp4"), player.url);
        // Opening the stream proves that the server actually serves the file at that URL.
        new URL(player.url).openStream().close();
    }

    /** Shows the banner at the pager's index and taps it. */
    private static void tapBanner(ViewPager banners, int index) {
        // Passing false skips the smooth scroll, and idling runs the posted layout, so the new
        // page is in place before the tap.
        banners.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        banners.getChildAt(0).performClick();
    }

    private static View child(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The next intent the router started (the version check may start the installer between). */
    private static Intent routed() throws Exception {
        Intent next = nextStarted();
        // Intents that are not ibook, such as the installer's, are skipped until a routed one
        // arrives.
        while (!"ibook".equals(next.getScheme())) {
            next = nextStarted();
        }
        return next;
    }

    private static String target(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /** The item views below the list, each of them once. */
    private static List<View> rows(View view) {
        List<View> rows = new java.util.ArrayList<>();
        // Recursion stops at a recommended_ll view, so views nested inside a row are not collected
        // a second time.
        if (view.getId() == R.id.recommended_ll) {
            rows.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                rows.addAll(rows(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return rows;
    }

    @Test
    public void homePageInstallsANewerVersion() throws Exception {
        Robolectric.buildActivity(HomePageActivity.class).setup();
        Intent install = null;
        // Reads at most five started intents and stops at the first one with a data URI, which is
        // the installer's.
        for (int i = 0; i < 5 && (install == null || install.getData() == null); i++) {
            install = nextStarted();
        }
        // The APK MIME type is what hands the downloaded file to the package installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("ibook_2.apk"));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // onKeyDown is called directly. The first back press only toasts and leaves the activity
        // running, and the second finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
