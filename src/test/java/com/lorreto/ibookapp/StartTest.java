package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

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

import java.util.List;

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
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent first = nextStarted();
        assertEquals(CarouselActivity.class.getName(), first.getComponent().getClassName());

        CarouselActivity carousel = launch(first);
        ViewPager pager = carousel.findViewById(R.id.carousel_viewpager);
        Button enter = carousel.findViewById(R.id.carousel_enter);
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
        // three banners, padded by the last one before and the first one after
        assertEquals(5, banners.getAdapter().getCount());
        RecyclerView channels = home.findViewById(R.id.homepage_channel_recyclerview);
        waitFor(() -> channels.getChildCount() > 0);
        assertEquals(5, channels.getAdapter().getItemCount());
        waitFor(() -> texts(list).contains("人民阅读") && texts(list).contains("精品图书") && texts(list).contains("红楼梦"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("作者:曹雪芹"));

        home.findViewById(R.id.hometitle_search_iv).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homePageInstallsANewerVersion() throws Exception {
        Robolectric.buildActivity(HomePageActivity.class).setup();
        Intent install = null;
        for (int i = 0; i < 5 && (install == null || install.getData() == null); i++) {
            install = nextStarted();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("ibook_2.apk"));
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
