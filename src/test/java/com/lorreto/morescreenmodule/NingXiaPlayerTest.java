/*
 * Robolectric tests of the area-0951 video player, NingXiaVedioPlayerActivity, against the stub
 * server's seeded purchases. setUp writes the binding preferences and the token and points the app
 * at the stub server. playable asks the stub's get_info about an item and registers a 3-second
 * ShadowMediaPlayer source at the address built from the answer; this must happen before the
 * player opens that item. pictureBooks and tap reach the player as a user would, while intent
 * builds the player's intent directly. userSeeks, title and prompt drive the player and inspect it
 * and its popups.
 */
package com.lorreto.morescreenmodule;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorreto.BookCommonBusines.utils.MoreScreenIntentUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.morescreenmodule.FirstModule.activity.ListenActivity;
import com.lorreto.morescreenmodule.OtherModule.activity.NingXiaVedioPlayerActivity;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.melsadex.join.mediaplayer.VideoSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NingXiaPlayerTest {
    // in stubs/server/seed/ningxia.json this subscriber bought nx1001 and nx1002, not nx1003, which
    // are the first tab's picture books 童话绘本1 to 3 in area 0951
    private static final String TOKEN = "nx-accesstoken-0951";
    /**
     * Returned by TestSupport.server(); its base address is stored as ORDER_IP and is used to
     * reach get_info.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // what an area-0951 binding stores: the QR code's fields (HomePageActivity), then the TV's
        // socket address from the region lookup; until a test binds through the lookup, no TV is
        // connected, so the player's messages stay in the socket's buffer
        SocketIOClient.getInstance().disconnect();
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.putString("area", "0951");
        prefs.putString("smart", "0951001");
        prefs.putString("USER_NAME", "tv-0951");
        prefs.putString("aaa", "1");
        prefs.putString("accesstoken", TOKEN);
        prefs.putString("ORDER_IP", server.base);
        ConstantUtils.setIP();
    }

    @After
    public void tearDown() {
        // The socket client is a singleton shared across tests, so it is disconnected after each
        // one.
        SocketIOClient.getInstance().disconnect();
    }

    @Test
    public void aPurchasedItemPlaysPausesSeeksAndGoesOnToTheNext() throws Exception {
        // Only the bought items get media; nx1003 is left unregistered.
        playable("nx1001");
        playable("nx1002");
        tap(pictureBooks(), "童话绘本1");
        // Tapping the first book starts the player, and that intent is launched here.
        NingXiaVedioPlayerActivity player = launch(nextStarted());
        VideoSurface video = player.findViewById(R.id.videoSurface);
        waitFor(video::isPlaying);
        assertEquals("童话绘本1", title(player));
        // The 3000 ms duration registered by playable shows as 00:00:03.
        assertEquals("00:00:03", ((TextView) player.findViewById(R.id.total)).getText().toString());

        // The start button toggles: this press pauses, and the next one resumes.
        player.findViewById(R.id.start).performClick();
        assertFalse(video.isPlaying());
        // Seeking to 2900 of 3000 ms while paused leaves 100 ms, so resuming soon reaches the end.
        userSeeks(player, 2900);
        assertEquals(2900, video.getCurrentPosition());

        player.findViewById(R.id.start).performClick();
        // When the first item ends the player goes on to the next in its list, so the title and
        // playback switch to 童话绘本2.
        waitFor(() -> "童话绘本2".equals(title(player)) && video.isPlaying());
        // the third (nx1003) is not bought
        userSeeks(player, 2900);
        waitFor(() -> prompt("需要购买才能继续播放"));
    }

    @Test
    public void thePositionIsKeptWhenThePlayerStopsAndPlaysOnFromThereNextTime() throws Exception {
        playable("nx1001");
        ActivityController<NingXiaVedioPlayerActivity> first =
                Robolectric.buildActivity(NingXiaVedioPlayerActivity.class, intent(0, "nx1001")).setup();
        VideoSurface video = first.get().findViewById(R.id.videoSurface);
        waitFor(video::isPlaying);
        first.get().findViewById(R.id.start).performClick();
        userSeeks(first.get(), 2000);
        // Pausing, stopping and destroying the activity stores the position under the item's video
        // id, which reads back as 2000.
        first.pause().stop().destroy();
        assertEquals(2000, SharedPreferencesUtil.getInstance().getInt("nx1001"));

        NingXiaVedioPlayerActivity again = launch(intent(0, "nx1001"));
        VideoSurface resumed = again.findViewById(R.id.videoSurface);
        waitFor(resumed::isPlaying);
        // The check is at least 2000, because playback may have advanced by the time the position
        // is read.
        assertTrue(resumed.getCurrentPosition() >= 2000);
    }

    @Test
    public void anItemNotBoughtShowsTheBuyPrompt() throws Exception {
        tap(pictureBooks(), "童话绘本3");
        waitFor(() -> prompt("请前往电视端订购"));
        // The item is refused before any player is started.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Binds the TV as the home page's scan does and opens the first tab's picture books. */
    private static ListenActivity pictureBooks() throws Exception {
        // getData looks up area 0951 as a scan would, and it starts the shell.
        new MoreScreenIntentUtils(Robolectric.buildActivity(QuickMarkActivity.class).setup().get()).getData("0951");
        RecyclerView home = ((MainActivity) launch(nextStarted())).findViewById(R.id.recyclerview);
        // The home list loads asynchronously; the entry at position 4 of its six opens the
        // picture-book list.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 6);
        home.findViewHolderForAdapterPosition(4).itemView.performClick();
        return launch(nextStarted());
    }

    private static void tap(ListenActivity books, String name) throws Exception {
        RecyclerView list = books.findViewById(R.id.content);
        // A one-element array is used because the lambda cannot assign a local; each pass keeps
        // the last row whose texts contain the name.
        View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                row[0] = texts(list.getChildAt(i)).contains(name) ? list.getChildAt(i) : row[0];
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    private static boolean prompt(String text) {
        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only a popup that is still showing counts, so a dismissed prompt with the same text does
        // not pass.
        return prompt != null && prompt.isShowing() && texts(prompt.getContentView()).contains(text);
    }

    /** The intent ListenActivity builds for area 0951: the items' video ids, names and the tapped one. */
    private static Intent intent(int position, String... ids) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            names.add("三字经 第" + (i + 1) + "集");
        }
        return new Intent(RuntimeEnvironment.getApplication(), NingXiaVedioPlayerActivity.class)
                .putExtra("urls", new ArrayList<>(Arrays.asList(ids)))
                .putExtra("names", names)
                .putExtra("position", position);
    }

    /** Registers a 3 s video under the play address of get_info's answer, as the player forms it. */
    private void playable(String id) throws Exception {
        JSONObject info;
        // Asks the stub server for the item's info with the subscriber's token, as the player
        // does.
        try (InputStream in = new URL(server.base + "media/video/get_info?accesstoken=" + TOKEN + "&videoid=" + id).openStream()) {
            info = JSON.parseObject(in, JSONObject.class);
        }
        // The first demand URL plus the query the player appends. The address must match exactly,
        // or ShadowMediaPlayer finds no media for it.
        String address = info.getJSONArray("demand_url").getString(0) + "?playtype=demand&protocol=http&accesstoken=" + TOKEN
                + "&programid=" + id + "&playtoken=" + info.getString("play_token");
        // MediaInfo(3000, 0) is a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static void userSeeks(NingXiaVedioPlayerActivity player, int position) {
        SeekBar seek = player.findViewById(R.id.seek_progress);
        // Calls the listener directly with fromUser true, as a drag would, then idles so that work
        // the player posts gets run.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, position, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(NingXiaVedioPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }
}
