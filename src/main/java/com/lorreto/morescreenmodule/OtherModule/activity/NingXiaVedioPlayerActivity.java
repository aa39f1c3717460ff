/*
 * Plays a sequence of videos in an Android activity, given parallel lists of video ids and titles
 * plus a start index from the launching intent. For each episode, getPlayUrl asks the server for
 * video info; if the response marks it purchased, it builds a play URL, resumes from any saved
 * position and starts playback, and otherwise it shows a purchase prompt. Two background threads
 * post messages to one main-thread handler: one refreshes the time text and progress bars every
 * second while playing, and one hides the control bars after three seconds without a click. User
 * actions (play/pause, next, seek, back) are also sent over a Socket.IO connection as small maps
 * with "uuid" and "msg" entries. Playback position is saved per video id in onStop and read back
 * in onStart.
 */
package com.lorreto.morescreenmodule.OtherModule.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorreto.BookCommonBusines.utils.IPUtils;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.OtherModule.entitiry.NingXiaVedioPlayerEntiry;
import com.lorreto.morescreenmodule.R;
import com.lorreto.morescreenmodule.utils.AnimationUtil;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.PromptPop;
import com.melsadex.join.mediaplayer.IMediaPlayer;
import com.melsadex.join.mediaplayer.VideoSurface;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//宁夏视频点播播放界面
public class NingXiaVedioPlayerActivity extends Activity implements View.OnClickListener {

    /**
     * Index of the current episode in urls and names; it only grows, through the next button or
     * when an episode completes.
     */
    private int position;
    /**
     * Values from this list are sent to the server as both videoid and programid and used as
     * preference keys, so each entry identifies a video rather than holding a playable address.
     */
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Titles parallel to urls; the entry at position is shown in the top bar once a video is
     * prepared.
     */
    private ArrayList<String> names = new ArrayList<>();

    //播放VideoView相关
    private VideoSurface videoSurface;

    private RelativeLayout layout_all;
    private LinearLayout layout_bottom;
    private LinearLayout layout_top;
    private PromptPop promptPop;
    //底部控制栏
    private SeekBar seek_progress;
    private TextView current;
    private TextView total;
    private ProgressBar bottom_progress;
    private ImageView start;
    private ImageView next;
    private ImageView back;
    private TextView title;

    /**
     * Set true in onPrepared and false on completion; CurrentTimeThread loops only while it is
     * true, so each completion ends that thread and the next prepare starts a new one.
     */
    private boolean isPlay = false;
    private boolean isFirst = true;
    private boolean isShow = true;//记录控制栏是否展示
    private long lastClickTime = 0;//记录上次点击的时间戳，超过3秒控制条自动隐藏，点击操作也都更新这个值

    private boolean isCurrentRunningForeground = true;
    /**
     * Resume position in milliseconds, loaded in onStart and consumed once by getPlayUrl, which
     * resets it to 0 after seeking so later episodes start from the beginning.
     */
    private long pauseTime = 0;

    private CurrentTimeThread currentTimeThread;
    /**
     * Volatile because it is written on the main thread in onDestroy and read by both background
     * threads, whose loops end once they see it.
     */
    private volatile boolean destroyed = false;

    /**
     * Latest server reply for the current episode; it supplies the demand URL list, the purchase
     * flag and the play token.
     */
    private NingXiaVedioPlayerEntiry ningXiaVedioPlayerEntiry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ningxiavedioplay);

        // These two lists must stay the same length and index-aligned, because position indexes
        // both.
        urls = getIntent().getStringArrayListExtra("urls");
        names = getIntent().getStringArrayListExtra("names");
        position = getIntent().getIntExtra("position", 0);

        lastClickTime = System.currentTimeMillis();

        findView();

        // Starts the auto-hide loop at once; lastClickTime was just set, so the controls stay
        // visible for the first three seconds.
        new ShowThread().start();
    }

    private void findView() {
        //播放控件相关
        videoSurface = findViewById(R.id.videoSurface);
        // Chooses the platform media player rather than the library's own decoder.
        videoSurface.setUseSystemPlayer(true);
        videoSurface.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                title.setText(names.get(position));
                // Both bars share the duration in milliseconds as their maximum, so the handler
                // can pass getCurrentPosition straight to setProgress.
                bottom_progress.setMax(videoSurface.getDuration());
                seek_progress.setMax(videoSurface.getDuration());
                total.setText(getTime(videoSurface.getDuration() / 1000));
                isPlay = true;

                // Restarts the timer thread only if none is running, so preparing the next episode
                // after completion does not stack two update loops.
                if (currentTimeThread == null || !currentTimeThread.isAlive()) {
                    currentTimeThread = new CurrentTimeThread();
                    currentTimeThread.start();
                }

                start.setImageResource(R.drawable.jc_click_pause_detail_selector);

            }
        });
        videoSurface.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                isPlay = false;
                // Auto-advance runs only while a later episode exists; for example with 3 ids and
                // position 2 the last-episode toast is shown and nothing is requested.
                if (position < urls.size() - 1) {
                    position++;
                    Toast.makeText(NingXiaVedioPlayerActivity.this, "稍后播放下一集", Toast.LENGTH_LONG).show();
                    getPlayUrl(position);
                } else {
                    Toast.makeText(NingXiaVedioPlayerActivity.this, "已经是最后一集", Toast.LENGTH_LONG).show();
                }
            }
        });

        layout_bottom = findViewById(R.id.layout_bottom);
        layout_top = findViewById(R.id.layout_top);
        layout_all = findViewById(R.id.layout_all);
        layout_all.setOnClickListener(this);

        seek_progress = findViewById(R.id.seek_progress);
        seek_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Without this check, the handler's once-a-second setProgress calls would also
                // seek and broadcast, since they fire this callback with fromUser false.
                if (fromUser) {

                    videoSurface.seekTo(progress);

                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "046");
                    // Sends progress as a whole percentage of the duration: 30000 ms of a 120000
                    // ms video gives 30000*100/120000 = 25. A zero duration is replaced by 1 to
                    // avoid dividing by zero, and progress*100 stays inside int range only for
                    // positions up to about 21.4 million ms.
                    map.put("pregress", progress * 100 / (videoSurface.getDuration() == 0 ? 1 : videoSurface.getDuration()) + "");
                    Utils.sentMessage(SocketIOClient.getInstance().getSocketio(), map);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        bottom_progress = findViewById(R.id.bottom_progress);

        start = findViewById(R.id.start);
        start.setOnClickListener(this);
        next = findViewById(R.id.next);
        next.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        current = findViewById(R.id.current);
        total = findViewById(R.id.total);
        title = findViewById(R.id.title);

        // Prompt shown when the server reports the episode as not purchased; both of its buttons
        // only dismiss it.
        promptPop = new PromptPop(this, 2);
        promptPop.setContent("需要购买才能继续播放");
        promptPop.setSure("前往购买");
        promptPop.setCancle("取消");
        promptPop.setOnChoiceClickListener(new PromptPop.OnChoiceClickListener() {
            @Override
            public void onSureClick(View v) {
                promptPop.dismiss();
            }

            @Override
            public void onCancelClick(View v) {
                promptPop.dismiss();
            }
        });
    }

    private void getPlayUrl(final int position) {

        // Requests info for the video at the given index; the response is parsed and playback
        // starts from onResponse, so callers must not expect the video to be playing when this
        // returns.
        OkHttpClientManager.get(IPUtils.SERVER + "media/video/get_info?accesstoken=" + ConstantUtils.ACCESSTOKEN + "&videoid=" + urls.get(position), NingXiaVedioPlayerActivity.this, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Object response) {
                Log.v("ningxia-->", response.toString());
                // Guards against the list being shorter than the index by the time the
                // asynchronous reply arrives.
                if (urls.size() > position && names.size() >= position) {
                    ningXiaVedioPlayerEntiry = JSON.parseObject(response.toString(), NingXiaVedioPlayerEntiry.class);
                    // Only the exact string "1" counts as purchased; a null entity, null flag or
                    // any other value shows the purchase prompt instead.
                    if (ningXiaVedioPlayerEntiry != null && ningXiaVedioPlayerEntiry.getIs_purchased() != null && ningXiaVedioPlayerEntiry.getIs_purchased().equals("1")) {
                        // Uses the first demand URL and appends the access token, the video id as
                        // programid and the per-request play token from the reply.
                        String playUrl = ningXiaVedioPlayerEntiry.getDemand_url().get(0) + "?playtype=demand&protocol=http" + "&accesstoken=" + ConstantUtils.ACCESSTOKEN + "&programid=" + urls.get(position)
                                + "&playtoken=" + ningXiaVedioPlayerEntiry.getPlay_token();
                        videoSurface.setVideoPath(playUrl);

                        // A saved position is applied before start, then cleared, so only the
                        // first load after onStart resumes mid-video.
                        if (pauseTime != 0) {
                            videoSurface.seekTo(pauseTime);
                            pauseTime = 0;
                            videoSurface.start();
                        } else {
                            videoSurface.start();
                        }
                    } else {
                        promptPop.showAtLocation(videoSurface, Gravity.CENTER, 0, 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the position saved for this video id by onStop, or 0 if none was saved; onStart
        // runs on first launch and on every return to the foreground, so the video is fetched
        // again each time.
        pauseTime = SharedPreferencesUtil.getInstance().getInt(urls.get(position), 0);
        getPlayUrl(position);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the playback position in milliseconds under the current video id, so returning to
        // this episode resumes close to where it stopped.
        SharedPreferencesUtil.getInstance().putInt(urls.get(position), videoSurface.getCurrentPosition());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before stopping playback so that handler messages already queued return early and
        // both thread loops end.
        destroyed = true;
        videoSurface.stopPlayback();
        videoSurface.releaseLastFrame();
    }

    /**
     * Reports whether a process with this app's process name is currently at foreground importance
     * in the system's list of running processes.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play/pause button: sends "044", resets the hide timer, brings back hidden controls, then
        // toggles playback and swaps the icon to match the new state.
        if (id == R.id.start) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "044");
            Utils.sentMessage(SocketIOClient.getInstance().getSocketio(), map);

            lastClickTime = System.currentTimeMillis();
            if (!isShow) {
                layoutShow();
            }
            if (videoSurface.isPlaying()) {
                videoSurface.pause();
                start.setImageResource(R.drawable.jc_click_play_detail_selector);
            } else {
                videoSurface.start();
                start.setImageResource(R.drawable.jc_click_pause_detail_selector);
            }
        } else if (id == R.id.next) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("uuid", ConstantUtils.USER_NAME);
            map1.put("msg", "045");
            Utils.sentMessage(SocketIOClient.getInstance().getSocketio(), map1);

            lastClickTime = System.currentTimeMillis();
            if (!isShow) {
                layoutShow();
            }

            if (position < urls.size() - 1) {
                position++;
                getPlayUrl(position);
            } else {
                Toast.makeText(NingXiaVedioPlayerActivity.this, "已经是最后一集", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.back) {
            finish();

            Map<String, String> map2 = new HashMap<>();
            map2.put("uuid", ConstantUtils.USER_NAME);
            map2.put("msg", "102");
            Utils.sentMessage(SocketIOClient.getInstance().getSocketio(), map2);
        } else if (id == R.id.layout_all) {
            lastClickTime = System.currentTimeMillis();
            if (!isShow) {
                layoutShow();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键时:功能实现
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "102");
            Utils.sentMessage(SocketIOClient.getInstance().getSocketio(), map);
        }
        return super.onKeyDown(keyCode, event);
    }

    class CurrentTimeThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Posts a refresh once a second; after isPlay turns false the loop stops only after
            // its current sleep ends.
            while (isPlay && !destroyed) {
                try {
                    Thread.sleep(1000);

                    //向Handler通知该做更新界面的操作了
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ShowThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Checks every 200 ms, so the bars hide between 3.0 and about 3.2 seconds after the
            // last click.
            while (!destroyed) {
                try {
                    Thread.sleep(200);
                    long nowTime = System.currentTimeMillis();
                    // Posting stops once layoutDismiss sets isShow to false, until a click shows
                    // the bars again.
                    if (isShow && nowTime - lastClickTime >= 3 * 1000) {
                        Message message = handler.obtainMessage();
                        message.what = 2;
                        message.sendToTarget();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created with no Looper argument during construction on the main thread, so messages from
     * both threads run on the UI thread where views may be touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive after onDestroy, when the player has already been
            // released.
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                // Message 1 from CurrentTimeThread: the current position is read in milliseconds,
                // shown in seconds and written to both progress bars.
                case 1:
                    //更新时间
                    current.setText(getTime(videoSurface.getCurrentPosition() / 1000));
                    seek_progress.setProgress(videoSurface.getCurrentPosition());
                    bottom_progress.setProgress(videoSurface.getCurrentPosition());
                    break;
                // Message 2 from ShowThread: hide both control bars.
                case 2:
                    layoutDismiss();
                    break;
            }
        }
    };

    //控制栏展示布局方法
    private void layoutShow() {
        // Passes each bar's height (negated for the top bar) and 0 as offsets; layoutDismiss
        // passes the same values in reverse order.
        layout_bottom.startAnimation(
                AnimationUtil.createInAnimation(NingXiaVedioPlayerActivity.this, 0, 0, layout_bottom.getHeight(), 0));
        layout_top.startAnimation(
                AnimationUtil.createInAnimation(NingXiaVedioPlayerActivity.this, 0, 0, -layout_top.getHeight(), 0));
        isShow = true;
    }

    //控制栏隐藏布局方法
    private void layoutDismiss() {
        layout_bottom.startAnimation(
                AnimationUtil.createInAnimation(NingXiaVedioPlayerActivity.this, 0, 0, 0, layout_bottom.getHeight()));
        layout_top.startAnimation(
                AnimationUtil.createInAnimation(NingXiaVedioPlayerActivity.this, 0, 0, 0, -layout_top.getHeight()));
        isShow = false;
    }

    //设置时间形式的方法
    public static String getTime(int second) {
        // Formats seconds as HH:MM:SS, padding each part to two digits. For example, 75 gives
        // minute 1 and s 15, so "00:01:15"; 3725 gives hour 1, minute (3725-3600)/60 = 2 and s 5,
        // so "01:02:05". Hours of 100 or more print without padding.
        String time = "";
        if (second < 10) {
            time = "00:00:0" + second;
        } else {
            if (second < 60) {
                time = "00:00:" + second;
            } else {
                if (second < 3600) {
                    int minute = second / 60;
                    int s = second - minute * 60;
                    if (minute < 10) {
                        if (s < 10) {
                            time = "00:0" + minute + ":0" + s;
                        } else {
                            time = "00:0" + minute + ":" + s;
                        }
                    } else {
                        if (s < 10) {
                            time = "00:" + minute + ":0" + s;
                        } else {
                            time = "00:" + minute + ":" + s;
                        }
                    }
                } else {
                    int hour = second / 3600;
                    int minute = (second - hour * 3600) / 60;
                    int s = second - hour * 3600 - minute * 60;
                    if (hour < 10) {
                        if (minute < 10) {
                            if (s < 10) {
                                time = "0" + hour + ":0" + minute + ":0" + s;
                            } else {
                                time = "0" + hour + ":0" + minute + ":" + s;
                            }
                        } else {
                            if (s < 10) {
                                time = "0" + hour + ":" + minute + ":0" + s;
                            } else {
                                time = "0" + hour + ":" + minute + ":" + s;
                            }
                        }
                    } else {
                        if (minute < 10) {
                            if (s < 10) {
                                time = hour + ":0" + minute + ":0" + s;
                            } else {
                                time = hour + ":0" + minute + ":" + s;
                            }
                        } else {
                            if (s < 10) {
                                time = hour + ":" + minute + ":0" + s;
                            } else {
                                time = hour + ":" + minute + ":" + s;
                            }
                        }
                    }
                }
            }
        }
        return time;
    }

}
