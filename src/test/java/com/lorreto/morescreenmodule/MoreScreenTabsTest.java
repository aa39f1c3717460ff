/*
 * Robolectric tests for the multi-screen part's home, books and learn tabs. Each test first binds
 * a TV of area 010 the way the home page's scan does, then walks from the shell into list, detail,
 * player and reader screens. bind writes the subscriber's preferences, routes through
 * MoreScreenIntentUtils and waits for message 100 on the TV, after which sent reports what this
 * test's uuid received. Paging is checked with loadMore, which scrolls to the end of a first page,
 * and by finding the next page in the server log. failNext and answered shape the server's replies
 * to test failure and late answers.
 */
package com.lorreto.morescreenmodule;

import static com.lorreto.ibookapp.TestSupport.answered;
import static com.lorreto.ibookapp.TestSupport.failNext;
import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorreto.BookCommonBusines.utils.MoreScreenIntentUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuDetailActivity;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuReadActivity;
import com.lorreto.morescreenmodule.BookModule.activity.TuShuTypeActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ChineseCultureActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ChineseCultureDetailActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ListenActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.ListenDetailsActivity;
import com.lorreto.morescreenmodule.FirstModule.activity.MastersLectureActivity;
import com.lorreto.morescreenmodule.LearnModule.activity.LearnDetailsAcrivity;
import com.lorreto.morescreenmodule.utils.SocketIOClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import stub.server.StubServer;
import stub.tv.TvServer;

/** The multi-screen part's home, books and learn tabs (jobs 28, 29, 30). */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTabsTest {
    private StubServer server;
    /**
     * Started anew in setUp for each test, then queried by uuid for the messages the phone sent.
     */
    private TvServer tv;
    /**
     * Set by bind, and read by sent, so bind has to run first in every test.
     */
    private String uuid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        tv = TvServer.start();
        // Clears the playback state that JCVideoPlayerManager keeps statically, since it outlives
        // a single test.
        JCVideoPlayerManager.completeAll();
        // a socket an earlier test left (to another address) would stand in for this binding's
        SocketIOClient.getInstance().disconnect();
    }

    @After
    public void tearDown() {
        // Disconnects the singleton socket again, so this test's binding does not reach the next
        // test.
        SocketIOClient.getInstance().disconnect();
    }

    /** Binds a TV of area 010 whose subscriber bought nothing, the way the home page's scan does. */
    private MainActivity bind(String tvUuid) throws Exception {
        uuid = tvUuid;
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Stores the preferences the binding reads: area 010, smart 186, the uuid as user name and
        // aaa 0. The value 186 shows up later as the prefix of the favourites keys, such as 186/3.
        prefs.putString("area", "010");
        prefs.putString("smart", "186");
        prefs.putString("USER_NAME", uuid);
        prefs.putString("aaa", "0");
        // getData("010") starts MainActivity from a newly built QuickMarkActivity, and launch then
        // builds the shell from that intent.
        new MoreScreenIntentUtils(Robolectric.buildActivity(QuickMarkActivity.class).setup().get()).getData("010");
        MainActivity shell = launch(nextStarted());
        // The test goes on only after the TV has received a 100 message.
        waitFor(() -> sent(null).contains("100"));
        return shell;
    }

    /** What the TV received: each message's msg, with ":" and the value of key when key is given. */
    private List<String> sent(String key) {
        List<String> sent = new ArrayList<>();
        for (JSONObject message : tv.messages(uuid)) {
            // Each message becomes its msg alone, or msg:value when a key is given, such as
            // 019:第一集 for key chapter_name.
            sent.add(message.getString("msg") + (key == null ? "" : ":" + message.getString(key)));
        }
        return sent;
    }

    private static View row(View list, String text) {
        // A TextView whose whole text matches is itself the result.
        if (list instanceof TextView && text.equals(((TextView) list).getText().toString())) {
            return list;
        }
        if (list instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) list).getChildCount(); i++) {
                View child = ((android.view.ViewGroup) list).getChildAt(i);
                if (row(child, text) != null) {
                    // Directly under a RecyclerView, the child row holding the text is returned,
                    // so a click reaches the row's own listener. Under any other group, the search
                    // goes on down to the TextView.
                    return list instanceof RecyclerView ? child : row(child, text);
                }
            }
        }
        return null;
    }

    /** Taps the row showing the text and returns the screen that opens. */
    private static <T extends Activity> T open(RecyclerView list, String text) throws Exception {
        // Scrolls to the top first, so rows near the start are laid out and can be found.
        list.scrollToPosition(0);
        waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
        return launch(nextStarted());
    }

    /** Waits for the first page of the list, then scrolls to its end, where the next page is asked for. */
    private static void loadMore(RecyclerView list, int firstPage) throws Exception {
        // Scrolling to the last item of a full first page is what makes the list ask for page 2.
        // With 12 a page, for example, it scrolls to position 11.
        waitFor(() -> count(list) == firstPage);
        list.scrollToPosition(firstPage - 1);
    }

    private static int icon(View image) {
        // Gives the resource id Robolectric recorded when the drawable was created, so the
        // favourite icon can be compared with R ids.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private long reads() {
        synchronized (server.log) {
            // Counts book/reading/ requests while holding the log's lock.
            return server.log.stream().filter(request -> request.contains("book/reading/")).count();
        }
    }

    private static int count(RecyclerView list) {
        // Returns 0 until an adapter is set, so waits can poll before a list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void firstTabListensToAnAudiobookOnThePhoneAndTheTvAndCollectsIt() throws Exception {
        MainActivity shell = bind("tv-first");
        ViewPager carousel = shell.findViewById(R.id.ViewPager);
        // The carousel's adapter reports 3 images times 2000, 6000 pages in all.
        waitFor(() -> carousel.getAdapter() != null && carousel.getAdapter().getCount() == 3 * 2000);
        RecyclerView home = shell.findViewById(R.id.recyclerview);
        waitFor(() -> count(home) == 6);

        // Position 5 of the six home entries opens the listening hall.
        home.findViewHolderForAdapterPosition(5).itemView.performClick();
        ListenActivity listen = launch(nextStarted());
        assertEquals("听书馆", ((TextView) listen.findViewById(R.id.tobar_title_tv)).getText().toString());
        RecyclerView books = listen.findViewById(R.id.content);
        // 14 books of the first category, 12 a page: the second page is loaded when the list's end shows
        loadMore(books, 12);
        // The 14 books plus one extra row give 15.
        waitFor(() -> count(books) == 14 + 1);
        // The second page is requested as page 2 with size 12.
        assertTrue(server.log.contains("POST /api/elib/ting/list/61/2/12"));
        assertTrue(texts(listen.findViewById(R.id.type)).containsAll(java.util.Arrays.asList("文学", "历史")));

        ListenDetailsActivity details = open(books, "有声小说1");
        waitFor(() -> "共5集".equals(((TextView) details.findViewById(R.id.chapternum)).getText().toString()));
        RecyclerView chapters = details.findViewById(R.id.mulu);
        waitFor(() -> row(chapters, "第一集　第1部有声书的简介。") != null);
        row(chapters, "第一集　第1部有声书的简介。").performClick();
        // Tapping the chapter plays it full screen and sends the TV a 019 message whose
        // chapter_name is 第一集.
        JCVideoPlayer player = details.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        assertEquals(server.url("vod/ms_t1_1.mp4"), player.url);
        waitFor(() -> sent("chapter_name").contains("019:第一集"));
        JSONObject play = tv.messages(uuid).stream().filter(m -> "019".equals(m.getString("msg"))).findFirst().get();
        assertEquals("有声小说1", play.getString("con_name"));
        // The VideoUrl field holds JSON array text, so it starts with "[{".
        assertTrue(play.getString("VideoUrl").startsWith("[{"));

        TestSupport.answered();
        details.findViewById(R.id.shoucang).performClick();
        // The favourite is saved under 186/3 and keyed by the audiobook id t1, with 186 being the
        // smart value bind stored.
        waitFor(() -> server.seed.getJSONObject("msFavourites") != null
                && server.seed.getJSONObject("msFavourites").getJSONObject("186/3").containsKey("t1"));
        assertEquals("有声小说1", server.seed.getJSONObject("msFavourites").getJSONObject("186/3").getJSONObject("t1").getString("listen_name"));
        // Collecting also sends the TV a 021 message.
        waitFor(() -> sent(null).contains("021"));
    }

    @Test
    public void pictureBooksPlayFromTheTappedFreeBookAndOnlyPromptForACharged() throws Exception {
        MainActivity shell = bind("tv-huiben");
        RecyclerView home = shell.findViewById(R.id.recyclerview);
        waitFor(() -> count(home) == 6);
        // Position 4 opens the picture-book list, also shown in ListenActivity.
        home.findViewHolderForAdapterPosition(4).itemView.performClick();
        ListenActivity books = launch(nextStarted());
        RecyclerView list = books.findViewById(R.id.content);
        waitFor(() -> row(list, "童话绘本4") != null);
        row(list, "童话绘本4").performClick();
        // Tapping the charged book shows a popup prompt instead of playing.
        android.widget.PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing() && texts(prompt.getContentView()).contains("请前往电视端订购"));
        prompt.dismiss();
        // the fourth book is charged, so the fifth is the fourth of the phone's playlist
        row(list, "童话绘本5").performClick();
        JCVideoPlayer player = books.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        // The tap on book 5 plays ms_h5 and sends the TV a 016 message whose con_id is h5.
        assertEquals(server.url("vod/ms_h5.mp4"), player.url);
        waitFor(() -> sent("con_id").contains("016:h5"));
        // The List field of the last message still includes the charged h4, although the phone's
        // playlist skips it.
        assertTrue(tv.messages(uuid).get(tv.messages(uuid).size() - 1).getString("List").contains("\"con_id\":\"h4\""));
    }

    @Test
    public void cultureAndMastersEntriesOpenTheirScreensWithTheServersData() throws Exception {
        MainActivity shell = bind("tv-culture");
        RecyclerView home = shell.findViewById(R.id.recyclerview);
        waitFor(() -> count(home) == 6);
        // Position 0 opens the culture list.
        home.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChineseCultureActivity culture = launch(nextStarted());
        ChineseCultureDetailActivity topic = open(culture.findViewById(R.id.recyclerview), "论语");
        waitFor(() -> "作者：孔子弟子".equals(((TextView) topic.findViewById(R.id.writer)).getText().toString()));
        assertEquals("论语", ((TextView) topic.findViewById(R.id.bookname)).getText().toString());
        waitFor(() -> texts(topic.findViewById(R.id.vedio_recyclerview)).contains("语文课1"));
        // Tapping the book label shows the topic's book list, which then fills with its entries.
        topic.findViewById(R.id.book).performClick();
        assertEquals(View.VISIBLE, topic.findViewById(R.id.book_recyclerview).getVisibility());
        waitFor(() -> texts(topic.findViewById(R.id.book_recyclerview)).contains("散文21"));
        // The culture screens are expected to have sent the TV messages 001, 002 and 005.
        waitFor(() -> sent(null).containsAll(java.util.Arrays.asList("001", "002", "005")));

        // 12 masters, 10 a page: the list goes on to the second page and then shows its end;
        // a second page that fails is asked for again by the next scroll
        home.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Position 3 of the home entries opens the masters list.
        MastersLectureActivity masters = launch(nextStarted());
        RecyclerView list = masters.findViewById(R.id.recyclerview);
        // Makes the next request matching study/master/2/ fail. The returned flag is awaited below
        // until it turns false.
        AtomicBoolean pageTwo = failNext("study/master/2/");
        loadMore(list, 10);
        waitFor(() -> !pageTwo.get());
        answered();
        // Scrolling to the top and back to position 9, the last row of the first page, asks for
        // page 2 again. That request is answered, so the list holds 12 masters and an end row.
        list.scrollToPosition(0);
        answered();
        list.scrollToPosition(9);
        waitFor(() -> count(list) == 12 + 1);
        // The retried request asks for page 2 with size 10.
        assertTrue(server.log.contains("POST /api/elib/study/master/2/10"));

        // Position 2 opens a screen whose image is fetched through the server's img/dll address,
        // with the full image URL as its url parameter.
        home.findViewHolderForAdapterPosition(2).itemView.performClick();
        launch(nextStarted());
        waitFor(() -> server.log.contains("GET /img/dll?url=" + server.base + "img/img/ms_boutique.png"));
        // the reading entry shows the books tab's columns in the shell
        home.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 starts no new screen; the shell switches to the books tab's columns instead.
        // The wait also covers the column view not existing yet.
        waitFor(() -> shell.findViewById(R.id.details) != null && texts(shell.findViewById(R.id.details)).contains("小说"));
        assertTrue(texts(shell.findViewById(R.id.type)).containsAll(java.util.Arrays.asList("文学", "历史")));
    }

    @Test
    public void booksTabReadsABookPageAfterPageWithTheTvFollowing() throws Exception {
        MainActivity shell = bind("tv-books");
        // Switches the shell to the books tab, whose views exist only after the switch.
        shell.findViewById(R.id.tushu).performClick();
        waitFor(() -> shell.findViewById(R.id.type) != null);
        ListView columns = shell.findViewById(R.id.type);
        // The books tab has two columns, and its details list holds two entries of the first
        // column.
        waitFor(() -> columns.getAdapter() != null && columns.getAdapter().getCount() == 2);
        RecyclerView second = shell.findViewById(R.id.details);
        waitFor(() -> count(second) == 2);
        TuShuTypeActivity books = open(second, "小说");
        RecyclerView list = books.findViewById(R.id.recyclerview);
        // At 15 a page, page 2 brings the total to 20 books plus an end row.
        loadMore(list, 15);
        waitFor(() -> count(list) == 20 + 1);
        assertTrue(server.log.contains("POST /api/elib/book/list/11/2/15"));

        TuShuDetailActivity detail = open(list, "小说1");
        // Book 1's detail shows 24 pages and 作者1 as its writer, with 8 recommended books.
        waitFor(() -> "24页".equals(((TextView) detail.findViewById(R.id.num)).getText().toString()));
        assertEquals("作者1", ((TextView) detail.findViewById(R.id.writer)).getText().toString());
        RecyclerView recommended = detail.findViewById(R.id.gridview);
        waitFor(() -> count(recommended) == 8);
        TestSupport.answered();
        // The collect button toggles. The first tap stores b1 under 186/1 and switches the icon to
        // yishoucang.
        detail.findViewById(R.id.shoucang).performClick();
        waitFor(() -> server.seed.getJSONObject("msFavourites") != null
                && server.seed.getJSONObject("msFavourites").getJSONObject("186/1").containsKey("b1"));
        waitFor(() -> icon(detail.findViewById(R.id.shoucang)) == R.drawable.yishoucang);
        // The second tap removes b1 from 186/1 and brings back the weishoucang icon.
        detail.findViewById(R.id.shoucang).performClick();
        waitFor(() -> server.seed.getJSONObject("msFavourites").getJSONObject("186/1").isEmpty());
        waitFor(() -> icon(detail.findViewById(R.id.shoucang)) == R.mipmap.weishoucang);

        detail.findViewById(R.id.yuedu).performClick();
        // The reading intent is kept here and used to start the reader four times below.
        Intent reading = nextStarted();
        // leaving while the pages load lets go of the loading dialog and asks for no further page
        ActivityController<TuShuReadActivity> leaving = Robolectric.buildActivity(TuShuReadActivity.class, reading).setup();
        // Waits until the first page has been requested, then tears the screen down while that
        // reply is still pending.
        waitFor(() -> server.log.contains("POST /api/elib/book/reading/1"));
        leaving.pause().stop().destroy();
        // Counts book/reading/ requests at teardown. After the pending reply is answered, at most
        // one more may be logged, and the loading dialog must be gone.
        long asked = reads();
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(reads() <= asked + 1);
        // a catalogue or a page that fails to load is reported, and the loading dialog goes
        failNext("book/read");
        // The catalogue request fails here, so the reader reports 加载失败，请重试 rather than showing
        // pages.
        launch(reading);
        waitFor(() -> ShadowToast.showedToast("加载失败，请重试"));
        ShadowToast.reset();
        // This time the failure falls on a page request, book/reading/5, after the catalogue
        // loaded. It gives the same toast and also closes the dialog.
        failNext("book/reading/5");
        launch(reading);
        waitFor(() -> ShadowToast.showedToast("加载失败，请重试"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TuShuReadActivity read = launch(reading);
        ViewPager pages = read.findViewById(R.id.vp);
        // The book has 24 pages, matching the 24页 on its detail screen.
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 24);
        assertTrue(server.log.contains("POST /api/elib/book/reading/11"));
        // Moving to index 1 sends the TV a 043 message with page 2, one more than the index, and
        // link_url pages/b1.
        pages.setCurrentItem(1, false);
        waitFor(() -> sent("page").contains("043:2"));
        assertTrue(sent("link_url").contains("043:pages/b1"));
    }

    @Test
    public void learnTabPlaysAFreeChapterAndSendsItToTheTvButAChargedOneOnlyPrompts() throws Exception {
        MainActivity shell = bind("tv-learn");
        // Switches the shell to the learn tab, whose course list exists only after the switch.
        shell.findViewById(R.id.xuexi).performClick();
        waitFor(() -> shell.findViewById(R.id.recyclerview_content) != null);
        RecyclerView courses = shell.findViewById(R.id.recyclerview_content);
        // At 15 a page, page 2 brings the total to 17 courses plus an end row.
        loadMore(courses, 15);
        waitFor(() -> count(courses) == 17 + 1);
        assertTrue(server.log.contains("POST /api/elib/study/list/31/2/15"));

        LearnDetailsAcrivity course = open(courses, "语文课1");
        RecyclerView chapters = course.findViewById(R.id.recyclerview);
        // Course 语文课1 has four chapters and shows 老师1 as its teacher.
        waitFor(() -> count(chapters) == 4);
        assertEquals("老师1", ((TextView) course.findViewById(R.id.writer)).getText().toString());
        // 第三讲 only shows the popup prompt and plays nothing.
        row(chapters, "第三讲").performClick();
        android.widget.PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing() && texts(prompt.getContentView()).contains("请前往电视端订购"));
        prompt.dismiss();
        // 第二讲 plays ms_k1_2 and sends the TV a 013 message with position 1.
        row(chapters, "第二讲").performClick();
        JCVideoPlayer player = course.findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertEquals(server.url("vod/ms_k1_2.mp4"), player.url);
        waitFor(() -> sent("position").contains("013:1"));
        // Exactly one 013 message is allowed, so the earlier tap on 第三讲 must have sent none.
        assertEquals("[013:1]", sent("position").stream().filter(m -> m.startsWith("013")).collect(java.util.stream.Collectors.toList()).toString());
    }
}
