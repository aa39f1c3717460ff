/*
 * Robolectric tests that drive the home page into the learn, picture-book and content-package
 * screens, then check what their lists, grids and video player show against the server's request
 * log and URLs. Each test builds HomePageActivity, either directly or through fromHomeChannel,
 * then finds a row with shown or row, taps it and takes the started screen with next. Paging goes
 * through loadMore, which scrolls past the last row and then reports an idle scroll state. The
 * page index in the logged POST path then rises from 0 to 1.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.answered;
import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.next;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.row;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.videolistenmodule.LearnVideo.activity.LearnHomeActivity;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookDetailsActivity;
import com.lorreto.videolistenmodule.LearnVideo.activity.LearnPackageActivity;
import com.lorreto.videolistenmodule.PicturebookVideo.activity.PicturebookHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import stub.server.StubServer;

/** Learn videos, picture-book videos and the content package (jobs 21, 22, 25). */
@RunWith(RobolectricTestRunner.class)
public class VideoModulesTest {
    /**
     * Set in setUp before each test. Its log holds request lines such as "POST /fsdc/...", which
     * the assertions look for by exact match.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Clears the playback state that JCVideoPlayerManager keeps statically. That state
        // outlives a single test, so without this an earlier test's player could still be the
        // current one.
        JCVideoPlayerManager.completeAll();
    }

    @Test
    public void learnChannelListsTheCoursesOfEachColumnPageAfterPage() throws Exception {
        LearnHomeActivity learn = fromHomeChannel("课堂", LearnHomeActivity.class);
        TabLayout tabs = learn.findViewById(R.id.tab_layout);
        // The learn channel is expected to show exactly three grade tabs.
        waitFor(() -> tabs.getTabCount() == 3);
        assertTrue(texts(tabs).containsAll(java.util.Arrays.asList("小学", "初中", "高中")));

        RecyclerView list = learn.findViewById(R.id.learn_fragment_recycle_view);
        // 18 is the page size in the logged path .../1/0/18, so a count of 18 means the first page
        // is full and another may follow.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        assertTrue(texts(list).toString(), texts(list).contains("小学数学"));
        assertTrue(server.log.toString(), server.log.contains("POST /fsdc/api/elib/study/catal/info/1/0/18"));
        // Scrolling to the end asks for page 1 with the same size of 18. The total of 20 means the
        // second page added 2 rows.
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(server.log.contains("POST /fsdc/api/elib/study/catal/info/1/1/18"));
    }

    @Test
    public void pictureBookChannelPlaysTheColumnFullScreenFromTheTappedVideo() throws Exception {
        PicturebookHomeActivity books = fromHomeChannel("绘本", PicturebookHomeActivity.class);
        TabLayout tabs = books.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        RecyclerView list = books.findViewById(R.id.learn_fragment_recycle_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        loadMore(list);
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // Scrolls so that the row for 童话绘本3 is laid out before it is looked up and tapped.
        list.scrollToPosition(3);
        waitFor(() -> row(list, "童话绘本3") != null);
        row(list, "童话绘本3").performClick();
        // The tap opens the player full screen on that row's video, picture_5003. Completing it
        // moves on to the column's next video, picture_5004.
        CustomVideoPlayer player = books.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        assertEquals(server.url("vod/picture_5003.mp4"), player.url);
        player.onAutoCompletion();
        assertEquals(server.url("vod/picture_5004.mp4"), player.url);

        // the player ignores a back press within 300 ms of its last full-screen change
        Thread.sleep(350);
        // The first back press only leaves full screen and the activity stays open. The second one
        // finishes it.
        books.onBackPressed();
        assertTrue(!books.isFinishing());
        books.onBackPressed();
        assertTrue(books.isFinishing());
    }

    @Test
    public void contentPackageOpensItsItemsAsItsVideoIdSays() throws Exception {
        // Built here rather than through fromHomeChannel because the same packs list is used again
        // below for a second package.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        RecyclerView packs = home.findViewById(R.id.homepage_advertising_rc);
        waitFor(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 2);
        more(packs, "课堂同步");
        LearnPackageActivity courses = next(LearnPackageActivity.class);
        GridView grid = courses.findViewById(R.id.book_gv);
        // The 课堂同步 package is expected to hold three items, one of them 小学语文.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("课堂同步", ((TextView) courses.findViewById(R.id.tobar_title_tv)).getText().toString());
        assertTrue(texts(grid).contains("小学语文"));
        // a package with no items opens empty
        LearnPackageActivity none = launch(new Intent(courses.getIntent()).setData(Uri.parse(courses.getIntent().getDataString().replaceAll("(pack(/|%2F))\\d+", "$199"))));
        // The regex keeps "pack/" or the encoded "pack%2F" as group 1 and replaces the digits
        // after it with 99, so pack%2F7 becomes pack%2F99. The logged request confirms the changed
        // intent reached the server.
        waitFor(() -> server.log.toString().contains("study/pack/99"));
        answered();
        // After the reply for package 99, the grid is expected to have no adapter at all rather
        // than an empty one.
        assertNull(((GridView) none.findViewById(R.id.book_gv)).getAdapter());

        more(packs, "有声读物");
        LearnPackageActivity listen = next(LearnPackageActivity.class);
        GridView books = listen.findViewById(R.id.book_gv);
        // The child count is awaited rather than the adapter count, because performItemClick below
        // needs laid-out child views.
        waitFor(() -> books.getAdapter() != null && books.getChildCount() == 3);
        // Taps position 1, the second item, whose listening detail screen should show 唐诗三百首 as its
        // title.
        books.performItemClick(books.getChildAt(1), 1, 1);
        ListenBookDetailsActivity book = next(ListenBookDetailsActivity.class);
        waitFor(() -> "唐诗三百首".contentEquals(((TextView) book.findViewById(R.id.listen_book_detail_tv_title)).getText()));

        // This channel also routes to LearnPackageActivity, but its items are videos that play
        // full screen.
        LearnPackageActivity videos = fromHomeChannel("汽车旅游", LearnPackageActivity.class);
        GridView videoGrid = videos.findViewById(R.id.book_gv);
        waitFor(() -> videoGrid.getAdapter() != null && videoGrid.getChildCount() == 2);
        // Tapping position 1 of the two items plays picture_5002 in the full-screen player.
        videoGrid.performItemClick(videoGrid.getChildAt(1), 1, 1);
        CustomVideoPlayer player = videos.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        assertEquals(server.url("vod/picture_5002.mp4"), player.url);
    }

    /** Taps the 更多 of the home page's recommendation row of that name. */
    private static void more(RecyclerView packs, String name) throws Exception {
        // shown scrolls the row into view first. findViewById on that row then searches only its
        // own children, so it reaches this row's 更多 label.
        shown(packs, name).findViewById(R.id.advertising_more_tv).performClick();
    }

    /** The list's row that shows the text, scrolled into view. */
    private static View shown(RecyclerView list, String text) throws Exception {
        // The loop below reads the adapter's item count, so the adapter has to exist first.
        waitFor(() -> list.getAdapter() != null);
        // Scrolls one position at a time from the top and stops once the row appears or every
        // position has been tried. If no row shows the text, null is returned.
        for (int i = 0; row(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Gives the scroll one pass through waitFor before the loop condition calls row again.
            waitFor(() -> true);
        }
        return row(list, text);
    }

    /** Taps the home page's channel of that name and opens the screen the router starts. */
    private static <T extends Activity> T fromHomeChannel(String name, Class<T> type) throws Exception {
        // Each call builds a new home page, so no channel list state carries over between calls.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.homepage_channel_recyclerview) != null);
        // shown scrolls the channel into view before the click. next is then given the class the
        // routed screen is expected to have.
        shown(home.findViewById(R.id.homepage_channel_recyclerview), name).performClick();
        return next(type);
    }

    private static void loadMore(RecyclerView list) {
        // A position past the last item scrolls the list to its end.
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        // Running the main looper for 100 ms lets the scroll settle before the idle scroll state
        // is reported to the list directly.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
