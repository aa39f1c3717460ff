/*
 * Tests the listen-book screens under Robolectric against the local test server. It covers the
 * paged column lists, a book's details, playback through the bound music service and its
 * notification, the mobile-data prompt and collecting. Router intents are resolved by open.
 * service() binds MyMusicService and gives ShadowMediaPlayer each chapter's length, read from the
 * served audio. details, playIntent and play build on one another, so a player test starts from a
 * real tap on a chapter in a details screen. setUp reports a Wi-Fi connection, so playback starts
 * without a prompt unless a test switches to mobile data.
 */
package com.lorreto.videolistenmodule;

import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookDetailsActivity;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookPlayingActivity;
import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.listenBookPlayer.service.MyMusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListenBookTest {
    private StubServer server;
    private Application app;
    /**
     * A router proxy on the application context; its start methods queue intents that open()
     * resolves.
     */
    private RouterService router;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        router = new Router(app).create(RouterService.class);
        // Wi-Fi by default keeps the mobile-data confirmation out of tests that do not ask for it.
        network(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void theColumnsShowTheirBooksPageByPage() throws Exception {
        router.startListenBookActivity();
        Activity home = open(nextStarted());
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("国学经典", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.learn_tab_tv)).getText());
        assertEquals("儿童故事", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.learn_tab_tv)).getText());

        RecyclerView list = home.findViewById(R.id.learn_fragment_recycle_view);
        // 18 books on page 1, the 2 left on page 2
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 18);
        // Scrolling past the last loaded row and then reporting the idle scroll state makes the
        // list request page 2, which the server log then records.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertTrue(server.log.toString().contains("iting/catal/list/1/2/18"));

        // a book leads to its details (row 0 is the pull-refresh header)
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first book because of the header row. Its click starts a details
        // intent whose query carries the book's id and name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = nextStarted();
        assertEquals("3001", details.getData().getQueryParameter("con_id"));
        assertEquals("三字经", details.getData().getQueryParameter("listen_name"));
    }

    @Test
    public void aBooksDetailsShowItsChaptersAndRecommendations() throws Exception {
        ListenBookDetailsActivity details = details("3001", "三字经");
        GridView chapters = details.findViewById(R.id.listendetail_list_directory_gridview);
        waitFor(() -> chapters.getAdapter().getCount() == 3);
        List<String> shown = texts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("第一章 人之初") && shown.contains("第三章 养不教"));
        assertEquals("三字经", ((TextView) details.findViewById(R.id.listen_book_detail_tv_title)).getText());
        assertTrue(((TextView) details.findViewById(R.id.listen_book_detail_tv_count)).getText().toString().contains("人之初，性本善"));
        GridView recommended = details.findViewById(R.id.listen_book_detail_gridview);
        waitFor(() -> recommended.getAdapter().getCount() == 6);
        // The first recommendation is clicked on a view built by the adapter, and must open
        // another book whose con_id starts with 30.
        recommended.getAdapter().getView(0, null, recommended).performClick();
        assertTrue(nextStarted().getData().getQueryParameter("con_id").startsWith("30"));
    }

    @Test
    public void aChapterPlaysThroughTheServiceAndMovesOnAtItsEnd() throws Exception {
        // The binder is registered before any screen binds, so the player connects to this service
        // instance.
        IMyAidlInterface player = service();
        ListenBookDetailsActivity details = details("3001", "三字经");
        GridView chapters = details.findViewById(R.id.listendetail_list_directory_gridview);
        waitFor(() -> chapters.getAdapter().getCount() == 3);
        // Tapping index 1 starts the player on the second chapter, and the service reports it as
        // playing.
        tap(chapters, 1);
        ListenBookPlayingActivity playing = open(nextStarted());
        waitFor(player::isPlaying);
        assertEquals("第二章 昔孟母", ((TextView) playing.findViewById(R.id.listen_playing_tv_name)).getText());
        assertEquals(server.base + "mp3/3001/2.mp3", MyMusicService.url);
        // the details screen marks the chapter playing
        waitFor(() -> ((DetailListBean) chapters.getAdapter().getItem(1)).isSelected());

        // at the end of the 2 s chapter the next one starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2100 ms passes the 2000 ms length given to ShadowMediaPlayer, so completion fires and
        // the service moves to index 2. The details grid then selects item 2 and clears item 1.
        waitFor(() -> player.getPosition() == 2 && player.isPlaying());
        waitFor(() -> "第三章 养不教".contentEquals(((TextView) playing.findViewById(R.id.listen_playing_tv_name)).getText()));
        waitFor(() -> ((DetailListBean) chapters.getAdapter().getItem(2)).isSelected() && !((DetailListBean) chapters.getAdapter().getItem(1)).isSelected());
    }

    @Test
    public void thePlayerPausesAndStepsThroughTheChapters() throws Exception {
        IMyAidlInterface player = service();
        ListenBookPlayingActivity playing = play(0);
        TextView play = playing.findViewById(R.id.listen_playing_tv_play);
        waitFor(() -> "暂停".contentEquals(play.getText()));
        play.performClick();
        // This is checked without waiting, so the click must reach the service before performClick
        // returns.
        assertFalse(player.isPlaying());
        assertEquals("播放", play.getText().toString());
        play.performClick();
        assertTrue(player.isPlaying());

        // On the first chapter, previous only shows a toast; next then moves to index 1.
        playing.findViewById(R.id.listen_playing_tv_pre).performClick();
        assertEquals("已经到头了!", ShadowToast.getTextOfLatestToast());
        playing.findViewById(R.id.listen_playing_tv_next).performClick();
        waitFor(() -> player.getPosition() == 1 && player.isPlaying());
        assertEquals("第二章 昔孟母", ((TextView) playing.findViewById(R.id.listen_playing_tv_name)).getText());
    }

    @Test
    public void theNotificationControlsThePlayerInTheBackground() throws Exception {
        IMyAidlInterface player = service();
        ActivityController<ListenBookPlayingActivity> controller = Robolectric.buildActivity(ListenBookPlayingActivity.class, playIntent(0)).setup();
        waitFor(player::isPlaying);
        // Pausing and stopping the activity sends the player to the background, after which a
        // notification with id 0 is posted.
        controller.pause().stop();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(0) != null);
        Notification notification = shadowOf(manager).getNotification(0);

        // The pause and next actions are sent through the PendingIntents registered for them, as
        // the notification's buttons would send them.
        button("notification_pause_music").send();
        waitFor(() -> !player.isPlaying());
        button("notification_next_music").send();
        waitFor(() -> player.getPosition() == 1 && player.isPlaying());
        // the notification opens the player on what the service plays
        ListenBookPlayingActivity reopened = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("第二章 昔孟母", ((TextView) reopened.findViewById(R.id.listen_playing_tv_name)).getText());
    }

    @Test
    public void afterAPauseAndTheNotificationsExitPlayGoesOnWhereItStopped() throws Exception {
        IMyAidlInterface player = service();
        ListenBookPlayingActivity playing = play(0);
        waitFor(player::isPlaying);
        // After 800 ms of play, the test pauses, sends the exit broadcast and plays again. Play
        // must resume on the same chapter at 800 ms or later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        TextView play = playing.findViewById(R.id.listen_playing_tv_play);
        play.performClick();
        app.sendBroadcast(new Intent("notification_exit"));
        // idle lets the broadcast's receiver run before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        play.performClick();
        waitFor(player::isPlaying);
        assertEquals(0, player.getPosition());
        assertTrue(player.getCurrentProgress() >= 800);
    }

    @Test
    public void onMobileDataAChapterPlaysOnlyAfterTheUserAgrees() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        ListenBookDetailsActivity details = details("3001", "三字经");
        GridView chapters = details.findViewById(R.id.listendetail_list_directory_gridview);
        waitFor(() -> chapters.getAdapter().getCount() == 3);
        tap(chapters, 0);
        // On mobile data the tap only opens an alert; no activity starts until its positive button
        // is pressed.
        assertEquals("您当前正在使用移动网络，继续播放将消耗流量", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ListenBookPlayingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void collectTogglesAtTheServer() throws Exception {
        // A stored USER_ID makes the user count as logged in. The server's seed keeps collections
        // under that id plus "/3", and each click toggles book 3002 there.
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
        ListenBookDetailsActivity details = details("3002", "唐诗三百首");
        TestSupport.answered();
        details.findViewById(R.id.tobar_right_iv).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView collect = menu.findViewById(R.id.listen_popu_menu_tv_collect);
        assertEquals("收藏", collect.getText().toString());
        menu.findViewById(R.id.listen_popu_menu_collect).performClick();
        waitFor(() -> "取消收藏".contentEquals(collect.getText()));
        assertEquals("已收藏！", ShadowToast.getTextOfLatestToast());
        assertTrue(server.seed.getJSONObject("collections").getJSONObject("13800138000/3").containsKey("3002"));
        menu.findViewById(R.id.listen_popu_menu_collect).performClick();
        waitFor(() -> "收藏".contentEquals(collect.getText()));
        assertFalse(server.seed.getJSONObject("collections").getJSONObject("13800138000/3").containsKey("3002"));
    }

    @Test
    public void collectAsksALoggedOutUserToLogIn() throws Exception {
        ListenBookDetailsActivity details = details("3002", "唐诗三百首");
        details.findViewById(R.id.tobar_right_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.listen_popu_menu_collect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Without a user id, the collect click shows an alert and sends no request whose URL
        // contains the checked path.
        assertFalse(server.log.toString().contains("xlink_app/standard"));
    }

    // ---- helpers

    private ListenBookDetailsActivity details(String id, String name) throws Exception {
        // The image name follows the same listen_ plus id plus .png shape used elsewhere in these
        // tests.
        router.startListenBookDetailsActivity(id, name, "listen_" + id + ".png");
        return open(nextStarted());
    }

    /** The player started from a list of book 3001's chapters, as the details screen hands it on. */
    private ListenBookPlayingActivity play(int position) throws Exception {
        return Robolectric.buildActivity(ListenBookPlayingActivity.class, playIntent(position)).setup().get();
    }

    /**
     * Each call opens a new details screen for book 3001 and returns the intent its chapter tap
     * started, so the player gets the chapter list that screen builds.
     */
    private Intent playIntent(int position) throws Exception {
        ListenBookDetailsActivity details = details("3001", "三字经");
        GridView chapters = details.findViewById(R.id.listendetail_list_directory_gridview);
        waitFor(() -> chapters.getAdapter().getCount() == 3);
        tap(chapters, position);
        return nextStarted();
    }

    /**
     * getView with a null convertView inflates a new item view for the position, and clicking it
     * runs whatever listener the adapter attached.
     */
    private static void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /** The service the player binds, built here since Robolectric starts no services itself. */
    private IMyAidlInterface service() throws Exception {
        // a player used in a state it does not allow reports an error, as the platform's does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MyMusicService service = Robolectric.buildService(MyMusicService.class).create().get();
        android.os.IBinder binder = service.onBind(new Intent(app, MyMusicService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyMusicService.class), binder);
        // the stand-in server serves every chapter's sound: the player learns its length from it
        for (String chapter : new String[]{"3001/1", "3001/2", "3001/3"}) {
            String url = server.base + "mp3/" + chapter + ".mp3";
            // MediaInfo takes the duration and a preparation delay of 0, so prepare completes at
            // once and completion fires after the file's length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(wavMillis(url), 0));
        }
        // For a binder from this process, asInterface returns the service's own stub, so calls run
        // directly on it.
        return IMyAidlInterface.Stub.asInterface(binder);
    }

    /**
     * Reads the 44-byte WAV header and takes the low three bytes at offsets 24 and 40,
     * little-endian, as rate and size. For example, rate 8000 and size 16000 give 16000*1000/8000
     * = 2000 ms. The long product keeps size*1000 from overflowing an int.
     */
    private static int wavMillis(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] header = new byte[44];
            int read = 0;
            while (read < 44) {
                read += in.read(header, read, 44 - read);
            }
            int rate = (header[24] & 0xFF) | (header[25] & 0xFF) << 8 | (header[26] & 0xFF) << 16;
            int size = (header[40] & 0xFF) | (header[41] & 0xFF) << 8 | (header[42] & 0xFF) << 16;
            return (int) (size * 1000L / rate);
        }
    }

    private PendingIntent button(String action) {
        // FLAG_NO_CREATE returns only a PendingIntent that already exists for this action and
        // request code 0; when none exists it returns null.
        return PendingIntent.getBroadcast(app, 0, new Intent(action), PendingIntent.FLAG_NO_CREATE);
    }

    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected network of the given type as the active one, so the app sees that type
        // as its connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the activity that the intent resolves to (the router's intents name no class). */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // Router intents carry no component, so the package manager resolves the activity. If
            // nothing resolves, reading activityInfo throws a NullPointerException.
            intent.setComponent(new ComponentName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
        }
        return TestSupport.launch(intent);
    }
}
