/*
 * Drives the app's download feature end to end under Robolectric against a local test server.
 * Chapters are chosen in a detail screen's popup, downloaded by the bound download service and
 * announced in notifications, then browsed, played, deleted and topped up from the cache screens.
 * Each test checks saved files byte for byte against what the server serves, and reads progress
 * from the download database through rows, which filters rows by state. setUp must run first: it
 * binds the service and clears the singleton managers. Tests wait on background work with waitFor,
 * and hold the server's lock where an intermediate state must be seen.
 */
package com.lorreto.videolistenmodule;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.videolistenmodule.ListenBook.activity.ListenBookPlayingActivity;
import com.lorreto.videolistenmodule.download.activity.MyDownLoadActivity;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;
import com.lorreto.videolistenmodule.download.manager.DownloadManager;
import com.lorreto.videolistenmodule.download.manager.DownloadNotificationManager;
import com.lorreto.videolistenmodule.download.service.DownLoadService;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureDetailActivity;
import com.lorreto.videolistenmodule.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import stub.server.StubServer;

/**
 * A 1000dp-tall screen lets the RecyclerViews lay out all their rows as children, which the
 * getChildCount checks and the row lookups rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DownloadTest {
    /**
     * Shared test server: its lock is held in synchronized blocks to hold back answers, and served
     * reads its bytes to compare against saved files.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        JCVideoPlayerManager.completeAll();
        // The service is created by hand and its binder registered with the shadow application, so
        // any bindService call for DownLoadService connects to this instance.
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownLoadService.class),
                service.onBind(new Intent(app, DownLoadService.class)));
        // the two managers are singletons that keep the context of the test that made them
        for (Class<?> type : new Class<?>[]{DownloadManager.class, DownloadNotificationManager.class}) {
            // Each static field whose declared type is the class itself is nulled, so the next
            // getInstance builds a new singleton. A non-static field of that type would make
            // set(null, …) throw.
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Course 2002 has three chapters. The test downloads all of them and checks the notifications
     * and files. It then opens the cache from the last notification, plays and deletes a file, and
     * adds the deleted chapter back through the add-more screen.
     */
    @Test
    public void chosenChaptersDownloadNotifyAndTheCachePlaysDeletesAndAddsMore() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The router builds an intent from its interface; open() takes it off the started-activity
        // queue and resolves it to a class.
        new Router(home).create(RouterService.class).startLearnDetailsActivity("2002", server.url("img/course_2002.png"));
        Activity details = open();
        RecyclerView chapters = details.findViewById(R.id.learn_detail_list_directory);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 3);
        details.findViewById(R.id.learn_detail_iv_download).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView list = popup.findViewById(R.id.learn_popu_list);
        waitFor(() -> list.getAdapter() != null);
        popup.findViewById(R.id.learn_popu_bt_selected_all).performClick();
        // While this lock is held the server cannot answer, so the notification must report all
        // three downloads in progress before any of them can finish.
        synchronized (server) { // the downloads wait for the server until the notification is up
            popup.findViewById(R.id.learn_popu_bt_start_download).performClick();
            assertEquals("正在下载3个视频", texts(notification(1)).get(0));
        }
        // Three rows in state 5, each with type 1 and a file equal to the served bytes, show that
        // every chapter was saved whole.
        waitFor(() -> rows(5).size() == 3);
        for (DownLoadInfo row : rows(5)) {
            assertEquals(1, row.type);
            assertArrayEquals(served(row.downloadUrl), Files.readAllBytes(new File(row.savePath).toPath()));
        }
        // Notifications are rendered to text. distinct() makes repeated notices for one chapter
        // count once, so a count of three means each chapter posted its own completed notice.
        waitFor(() -> notices().stream().filter(n -> n.endsWith("已完成")).distinct().count() == 3);
        assertTrue(notices().toString(), notices().contains("小学语文 第1课 / 已完成"));

        // a finished notice opens the cache: one folder, then its files
        Notification finished = shadowOf(manager()).getAllNotifications().get(shadowOf(manager()).size() - 1);
        MyDownLoadActivity cache = launch(shadowOf(finished.contentIntent).getSavedIntent());
        // The summary must show three videos with three cached, and the folder count checked next
        // must be one.
        waitFor(() -> texts(cache.getWindow().getDecorView()).contains("共3个视频 | 已缓存3集"));
        assertTrue(texts(cache.getWindow().getDecorView()).contains("已缓存(1)"));
        RecyclerView folders = cache.findViewById(R.id.my_daownload_list);
        folders.getChildAt(0).performClick();
        Activity folder = launch(nextStarted());
        RecyclerView files = folder.findViewById(R.id.my_daownload_alrecache_list);
        waitFor(() -> files.getChildCount() == 3);
        assertEquals("小学语文", texts(folder.findViewById(R.id.tobar_title_tv)).get(0));
        // Tapping the first file hands its saved path to the video player, found anywhere in the
        // folder's view tree, so it plays from disk rather than from the URL.
        files.getChildAt(0).performClick();
        assertEquals(rows(5).get(0).savePath, player(folder.getWindow().getDecorView()).url);

        // The toolbar's right text enters select mode; idle() lets the main looper apply each
        // click before the next one.
        folder.findViewById(R.id.tobar_right_tv).performClick();
        idle();
        files.getChildAt(1).performClick();
        idle();
        folder.findViewById(R.id.my_daownload_tv_delete).performClick();
        waitFor(() -> files.getChildCount() == 2);
        assertEquals(2, rows(5).size());
        // getSaveFile rebuilds the path from folder, chapter and URL the same way the download
        // did, so the deleted chapter's file can be checked.
        File gone = FileUtils.getSaveFile(app, "小学语文", "第2课", server.url("vod/course_2002_2.mp4"));
        assertFalse(gone.exists());

        folder.findViewById(R.id.my_daownload_alrecache_ll_add).performClick();
        Activity more = launch(nextStarted());
        RecyclerView numbers = more.findViewById(R.id.download_addmore_list);
        waitFor(() -> numbers.getAdapter().getItemCount() == 3);
        // With two chapters still cached, select-all in the add-more list takes only the missing
        // one, hence a confirm count of 1.
        more.findViewById(R.id.my_daownload_tv_selectall).performClick();
        assertEquals("确认缓存(1)", texts(more.findViewById(R.id.my_daownload_tv_delete)).get(0));
        more.findViewById(R.id.my_daownload_tv_delete).performClick();
        // Confirming downloads the deleted chapter again to the same path, so the file returns
        // with the served bytes.
        waitFor(() -> rows(5).size() == 3 && gone.exists());
        assertArrayEquals(served(server.url("vod/course_2002_2.mp4")), Files.readAllBytes(gone.toPath()));
    }

    /**
     * Downloads from a lecture and from a listen book, then checks that each folder's add-more
     * screen lists its own source's chapters.
     */
    @Test
    public void lectureAndListenBookFoldersAddMoreFromWhereTheyCameFrom() throws Exception {
        Intent intent = new Intent(app, LectureDetailActivity.class).putExtra("vodId", "4001")
                .putExtra("image_url", server.url("img/lecture_4001.png"));
        Activity lecture = Robolectric.buildActivity(LectureDetailActivity.class, intent).setup().get();
        RecyclerView chapters = lecture.findViewById(R.id.learn_detail_list_directory);
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
        lecture.findViewById(R.id.learn_detail_iv_download).performClick();
        downloadAll(shadowOf(app).getLatestPopupWindow().getContentView());
        waitFor(() -> rows(5).size() == 2);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The listen book is also opened through the router. Its download entry sits in a toolbar
        // menu dialog, and the chapter popup is found with shown().
        new Router(home).create(RouterService.class).startListenBookDetailsActivity("3002", "唐诗三百首", "listen_3002.png");
        Activity book = open();
        TestSupport.answered();
        book.findViewById(R.id.tobar_right_iv).performClick();
        shown(R.id.listen_popu_menu_download).findViewById(R.id.listen_popu_menu_download).performClick();
        downloadAll(shown(R.id.learn_popu_list));
        waitFor(() -> rows(5).size() == 3);
        // The two lecture rows and the one listen-book row give types 2, 2 and 3 in the database's
        // query order.
        assertEquals("[2, 2, 3]", types().toString());

        // Each add-more screen is reached from a fresh cache screen. Both list two chapters: the
        // lecture's own two, and the book's own two, not the other source's.
        RecyclerView lectureChapters = addMore(launch(new Intent(app, MyDownLoadActivity.class)), "国学讲座第1讲")
                .findViewById(R.id.download_addmore_list);
        waitFor(() -> lectureChapters.getAdapter().getItemCount() == 2);
        RecyclerView bookChapters = addMore(launch(new Intent(app, MyDownLoadActivity.class)), "唐诗三百首")
                .findViewById(R.id.download_addmore_list);
        waitFor(() -> bookChapters.getAdapter().getItemCount() == 2);
    }

    /** The shown dialog holding the view, waiting for it (a loading dialog may show above it). */
    private static View shown(int id) throws Exception {
        // A one-element array lets the lambda hand the view out. The last showing dialog that
        // holds the id wins, and polling goes on until one is found.
        View[] found = new View[1];
        waitFor(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.getWindow().getDecorView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Selects every free chapter of a download popup and starts them. */
    private static void downloadAll(View popup) throws Exception {
        // The popup's adapter arrives after its chapters load, so it is awaited before select-all.
        waitFor(() -> ((RecyclerView) popup.findViewById(R.id.learn_popu_list)).getAdapter() != null);
        popup.findViewById(R.id.learn_popu_bt_selected_all).performClick();
        popup.findViewById(R.id.learn_popu_bt_start_download).performClick();
    }

    /**
     * Types of the state-5 rows, in the order the database query returns them.
     */
    private List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (DownLoadInfo row : rows(5)) {
            types.add(row.type);
        }
        return types;
    }

    /**
     * Starts from two database rows and checks three things: the cache screens show both rows
     * paused, pausing one mid-download keeps its bytes, and resuming appends to them.
     */
    @Test
    public void stoppedDownloadsPauseAndGoOnFromTheBytesOnDisk() throws Exception {
        // as the app left them when it ended: chapter 1 half loaded while running, chapter 2 waiting
        String one = IPUtils.Mp3_IP + "3001/1.mp3", two = IPUtils.Mp3_IP + "3001/2.mp3";
        // Only the first 3000 served bytes go to chapter 1's save path, so a resumed download must
        // append the rest for the file to match.
        File first = FileUtils.getSaveFile(app, "三字经", "第一章 人之初", one);
        try (FileOutputStream out = new FileOutputStream(first)) {
            out.write(served(one), 0, 3000);
        }
        DownloadManager downloads = DownloadManager.getInstance(app);
        DownLoadDBManager db = new DownLoadDBManager(app);
        // Rows go straight into the database with no download running, so the cache screens must
        // build their state from these rows alone.
        db.add(downloads.createDownInfo(app, 3, "3001", server.url("img/listen_3001.png"), 0, 3, "第一章 人之初", "三字经", first.getPath(), one, 1));
        db.add(downloads.createDownInfo(app, 3, "3001", server.url("img/listen_3001.png"), 1, 3, "第二章 昔孟母", "三字经",
                FileUtils.getSaveFile(app, "三字经", "第二章 昔孟母", two).getPath(), two, 3));

        // a cache screen that is closed no longer watches the downloads
        int watching = downloads.observers.size();
        Robolectric.buildActivity(MyDownLoadActivity.class).setup().pause().stop().destroy();
        assertEquals(watching, downloads.observers.size());
        MyDownLoadActivity cache = launch(new Intent(app, MyDownLoadActivity.class));
        // Both rows appear as in progress on the cache screen and are marked paused, though
        // neither was started here.
        assertTrue(texts(cache.getWindow().getDecorView()).contains("正在缓存(2)"));
        cache.findViewById(R.id.my_download_rl).performClick();
        Activity loading = launch(nextStarted());
        RecyclerView list = loading.findViewById(R.id.my_daownloadcacheing_list);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("缓存暂停", texts(row(list, "第一章 人之初")).get(1));
        assertEquals("缓存暂停", texts(row(list, "第二章 昔孟母")).get(1));

        // The manager's cache map is keyed by download URL; this is the object whose curState the
        // service updates.
        DownLoadInfo running = (DownLoadInfo) downloads.getCacheDownLoadInfoMap().get(one);
        synchronized (server) { // chapter 1 is paused before the server answers it
            // With both rows paused, this button starts them. The lock holds back the server, so
            // the row tap pauses chapter 1 while it is downloading but before it gets any more
            // data.
            loading.findViewById(R.id.my_daownloadcacheing_ll_allpause).performClick();
            waitFor(() -> running.curState == DownloadManager.STATE_DOWNLOADING);
            row(list, "第一章 人之初").performClick();
        }
        // Chapter 2 finishes alone while chapter 1 stays paused, and chapter 1's file still holds
        // exactly the 3000 bytes written above.
        waitFor(() -> running.curState == DownloadManager.STATE_PAUSEDOWNLOAD_ED && rows(5).size() == 1);
        assertEquals(3000, first.length());
        // Tapping the paused row resumes it. Every file matching the served bytes shows that
        // chapter 1 continued from byte 3000 instead of starting over.
        row(list, "第一章 人之初").performClick();
        waitFor(() -> rows(5).size() == 2);
        for (DownLoadInfo row : rows(5)) {
            assertArrayEquals(served(row.downloadUrl), Files.readAllBytes(new File(row.savePath).toPath()));
        }

        Activity more = addMore(launch(new Intent(app, MyDownLoadActivity.class)), "三字经");
        RecyclerView numbers = more.findViewById(R.id.download_addmore_list);
        // The book has three chapters and two are cached, so select-all and confirm add only the
        // third, whose URL ends the row list.
        waitFor(() -> numbers.getAdapter().getItemCount() == 3);
        more.findViewById(R.id.my_daownload_tv_selectall).performClick();
        more.findViewById(R.id.my_daownload_tv_delete).performClick();
        waitFor(() -> rows(5).size() == 3);
        assertEquals(IPUtils.Mp3_IP + "3001/3.mp3", rows(5).get(2).downloadUrl);
        // the chapter downloaded here plays from the cache in the listen-book player
        RecyclerView files = folder(launch(new Intent(app, MyDownLoadActivity.class)), "三字经").findViewById(R.id.my_daownload_alrecache_list);
        waitFor(() -> files.getChildCount() == 3);
        // Finds the third chapter's row by its text and taps it; a listen-book file starts the
        // audio player activity.
        for (int i = 0; i < files.getChildCount(); i++) {
            if (texts(files.getChildAt(i)).contains("第三章 养不教")) {
                files.getChildAt(i).performClick();
            }
        }
        assertEquals(ListenBookPlayingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Advances the main looper's clock by 100 ms, running posted and delayed work that falls due
     * in that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Matches a row by the text of its name view, and returns null when no laid-out child has that
     * name; folder() retries through waitFor until one appears.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.item_my_download_tv_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The cache's folder of that name, opened. */
    private static Activity folder(MyDownLoadActivity cache, String name) throws Exception {
        // The wait covers the folder list loading after the cache screen opens.
        RecyclerView folders = cache.findViewById(R.id.my_daownload_list);
        waitFor(() -> row(folders, name) != null);
        row(folders, name).performClick();
        return launch(nextStarted());
    }

    /** From the cache's folder of that name to its "add more" screen. */
    private static Activity addMore(MyDownLoadActivity cache, String name) throws Exception {
        folder(cache, name).findViewById(R.id.my_daownload_alrecache_ll_add).performClick();
        return launch(nextStarted());
    }

    /**
     * Each call queries all rows through a new DownLoadDBManager, so waits see rows the service
     * writes meanwhile. Only rows whose curState equals state are kept.
     */
    private List<DownLoadInfo> rows(int state) {
        List<DownLoadInfo> rows = new ArrayList<>();
        for (DownLoadInfo row : new DownLoadDBManager(app).query()) {
            if (row.curState == state) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Fetches the URL in 8 KiB reads until read returns 0 or -1, giving the bytes a complete
     * download must have saved.
     */
    private static byte[] served(String url) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Each posted notification's content view is inflated and its texts joined with spaces, so one
     * notice reads as one string like the one checked in the first test.
     */
    private List<String> notices() {
        List<String> notices = new ArrayList<>();
        for (Notification n : shadowOf(manager()).getAllNotifications()) {
            notices.add(String.join(" ", texts(view(n))));
        }
        return notices;
    }

    private View notification(int id) {
        return view(shadowOf(manager()).getNotification(id));
    }

    private View view(Notification notification) {
        // RemoteViews.apply inflates the notification's layout into real views under a throwaway
        // parent, so texts() can read them.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Depth-first search of the view tree that returns the first CustomVideoPlayer found, or null.
     */
    private static CustomVideoPlayer player(View view) {
        if (view instanceof CustomVideoPlayer) {
            return (CustomVideoPlayer) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CustomVideoPlayer found = player(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Starts the activity that the next router intent resolves to. */
    private static <T extends Activity> T open() throws Exception {
        // Started intents that neither name a class nor resolve through the package manager are
        // skipped. A resolved intent is given that class before launch.
        Intent intent;
        android.content.pm.ResolveInfo target;
        do {
            intent = nextStarted();
            target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        } while (intent.getComponent() == null && target == null);
        if (intent.getComponent() == null) {
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        return launch(intent);
    }
}
