package com.lorreto.morescreenmodule;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.morescreenmodule.OtherModule.activity.NingXiaVedioPlayerActivity;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.melsadex.join.mediaplayer.VideoSurface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NingXiaPlayerTest {
    // in stubs/server/seed/ningxia.json this subscriber bought nx1001 and nx1002, not nx1003
    private static final String TOKEN = "nx-accesstoken-0951";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // what an area-0951 binding stores: the QR code's fields (HomePageActivity), then the TV's
        // socket address from the region lookup; no TV is connected here, so the player's messages
        // stay in the socket's buffer
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.putString("area", "0951");
        prefs.putString("smart", "0951001");
        prefs.putString("USER_NAME", "tv-0951");
        prefs.putString("aaa", "1");
        prefs.putString("accesstoken", TOKEN);
        prefs.putString("ORDER_IP", server.base);
        ConstantUtils.setIP();
    }

    @Test
    public void aPurchasedItemPlaysPausesSeeksAndGoesOnToTheNext() throws Exception {
        playable("nx1001");
        playable("nx1002");
        NingXiaVedioPlayerActivity player = launch(intent(0, "nx1001", "nx1002"));
        VideoSurface video = player.findViewById(R.id.videoSurface);
        waitFor(video::isPlaying);
        assertEquals("三字经 第1集", title(player));
        assertEquals("00:00:03", ((TextView) player.findViewById(R.id.total)).getText().toString());

        player.findViewById(R.id.start).performClick();
        assertFalse(video.isPlaying());
        userSeeks(player, 2900);
        assertEquals(2900, video.getCurrentPosition());

        player.findViewById(R.id.start).performClick();
        waitFor(() -> "三字经 第2集".equals(title(player)) && video.isPlaying());
        userSeeks(player, 2900);
        waitFor(() -> "已经是最后一集".equals(ShadowToast.getTextOfLatestToast()));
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
        first.pause().stop().destroy();
        assertEquals(2000, SharedPreferencesUtil.getInstance().getInt("nx1001"));

        NingXiaVedioPlayerActivity again = launch(intent(0, "nx1001"));
        VideoSurface resumed = again.findViewById(R.id.videoSurface);
        waitFor(resumed::isPlaying);
        assertTrue(resumed.getCurrentPosition() >= 2000);
    }

    @Test
    public void anItemNotBoughtShowsTheBuyPrompt() throws Exception {
        playable("nx1002");
        NingXiaVedioPlayerActivity player = launch(intent(0, "nx1002", "nx1003"));
        VideoSurface video = player.findViewById(R.id.videoSurface);
        waitFor(video::isPlaying);
        player.findViewById(R.id.next).performClick();
        waitFor(() -> {
            PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return prompt != null && prompt.isShowing()
                    && texts(prompt.getContentView()).contains("需要购买才能继续播放");
        });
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
        try (InputStream in = new URL(server.base + "media/video/get_info?accesstoken=" + TOKEN + "&videoid=" + id).openStream()) {
            info = JSON.parseObject(in, JSONObject.class);
        }
        String address = info.getJSONArray("demand_url").getString(0) + "?playtype=demand&protocol=http&accesstoken=" + TOKEN
                + "&programid=" + id + "&playtoken=" + info.getString("play_token");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(address), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static void userSeeks(NingXiaVedioPlayerActivity player, int position) {
        SeekBar seek = player.findViewById(R.id.seek_progress);
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, position, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(NingXiaVedioPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }
}
