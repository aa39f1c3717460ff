/*
 * Exercises the video course and lecture screens of another module, reaching them through
 * RouterService from a built home page and following each started intent with next, which skips
 * activities of other types. The course test checks the chapter list, the move to the next chapter
 * when playback completes, six recommendations, the share chooser, the collect request in the
 * server log and opening a recommended course. The lecture test goes from the master list to one
 * master's lectures and then to one lecture's player. Lists are awaited because their data arrives
 * from the server on OkHttp threads.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.next;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.row;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.baronzhang.android.router.Router;
import com.lorreto.BookCommonBusines.router.RouterService;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.booksdkmodule.videoPlayer.CustomVideoPlayer;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.videolistenmodule.LearnVideo.activity.LearnDetailsActivity;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureActivity;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureDetailActivity;
import com.lorreto.videolistenmodule.lectureVideo.activity.LectureListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The player manager is static and outlives a test, so completeAll keeps a player from an
        // earlier test out of this one.
        JCVideoPlayerManager.completeAll();
    }

    @Test
    public void courseDetailsPlayChaptersInOrderRecommendCollectAndShare() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        SharedPreferencesUtil.getInstance().putString("USER_ID", "u1");
        fm.jiecao.jcvideoplayer_lib.JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        new Router(home).create(RouterService.class).startLearnDetailsActivity("2001", server.url("img/course_2001.png"));
        LearnDetailsActivity details = next(LearnDetailsActivity.class);
        RecyclerView chapters = details.findViewById(R.id.learn_detail_list_directory);
        // Course 2001 has four chapters and starts on the first, so the title and the video
        // address come from chapter 1.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 4);
        TextView title = details.findViewById(R.id.learn_detail_tv_title);
        assertEquals("第1课", title.getText().toString());
        CustomVideoPlayer player = details.findViewById(R.id.linear_detail_videoplayer);
        assertEquals(server.url("vod/course_2001_1.mp4"), player.url);
        // Completing playback moves to chapter 2: the manager's current player must now hold the
        // second address, and the title follows.
        player.onAutoCompletion();
        System.out.println("after completion: " + player.url + " title " + title.getText() + " current " + JCVideoPlayerManager.getCurrentJcvd());
        assertEquals(server.url("vod/course_2001_2.mp4"), ((CustomVideoPlayer) JCVideoPlayerManager.getCurrentJcvd()).url);
        assertEquals("第2课", title.getText().toString());

        GridView recommend = details.findViewById(R.id.learn_detail_list_recommend);
        // The recommendation grid fills from its own request, so it is awaited separately.
        waitFor(() -> recommend.getAdapter() != null && recommend.getAdapter().getCount() == 6);
        System.out.println("recommended: " + texts(recommend));

        details.findViewById(R.id.learn_detail_iv_share).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Waits for every earlier request to be answered and handled, so the log checks that
        // follow concern the collect click.
        TestSupport.answered();
        details.findViewById(R.id.learn_detail_iv_collect).performClick();
        // Each log entry holds a request's method and path; collecting must post to the standard
        // endpoint.
        waitFor(() -> server.log.contains("POST /xlink_app/standard"));
        waitFor(() -> !server.log.isEmpty());
        System.out.println(server.log);

        // The first cell of the grid opens another details screen.
        recommend.getChildAt(0).performClick();
        LearnDetailsActivity other = next(LearnDetailsActivity.class);
        System.out.println("other: " + other.getIntent().getData());
    }

    @Test
    public void lecturesOfAMasterOpenAndPlay() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        new Router(home).create(RouterService.class).startLectureModuleActivity();
        LectureActivity masters = next(LectureActivity.class);
        RecyclerView list = masters.findViewById(R.id.lecture_lsit);
        // The master list has two entries; the row for the named master is then awaited, because
        // its text appears only once the list is bound on the main looper.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        System.out.println("masters: " + texts(list));
        waitFor(() -> row(list, "李大师") != null);
        row(list, "李大师").performClick();
        LectureListActivity lectures = next(LectureListActivity.class);
        RecyclerView grid = lectures.findViewById(R.id.lecture_list);
        // That master has twenty lectures.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 20);
        System.out.println(server.log);
        waitFor(() -> row(grid, "国学讲座第1讲") != null);
        row(grid, "国学讲座第1讲").performClick();
        LectureDetailActivity detail = next(LectureDetailActivity.class);
        RecyclerView chapters = detail.findViewById(R.id.learn_detail_list_directory);
        // Lecture 4001 has two chapters and starts playing the first.
        waitFor(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() == 2);
        CustomVideoPlayer player = detail.findViewById(R.id.linear_detail_videoplayer);
        assertEquals(server.url("vod/lecture_4001_1.mp4"), player.url);
        detail.findViewById(R.id.learn_detail_iv_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }
}
