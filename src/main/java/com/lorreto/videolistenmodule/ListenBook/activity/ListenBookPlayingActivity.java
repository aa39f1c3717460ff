/*
 * Screen that controls playback running in MyMusicService through the IMyAidlInterface binder.
 * onCreate reads the chapter list and start position from the intent, wires the views, registers
 * for the service's broadcasts, then starts and binds the service. When the binding arrives, the
 * page either hands over its list and opens the chosen chapter or reads back what the service
 * already holds, and then polls progress once a second. detail_list and currentPosition track the
 * shown chapter and are updated from next and pre results and from broadcasts; onStart hides and
 * onStop shows the notification controls.
 */
package com.lorreto.videolistenmodule.ListenBook.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.videolistenmodule.IMyAidlInterface;
import com.lorreto.videolistenmodule.ListenBook.bean.DetailListBean;
import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.listenBookPlayer.service.MyMusicService;

import java.util.ArrayList;

/**
 * 听书播放页：把章节列表交给后台的MyMusicService播放，显示进度，播放/暂停/上一章/下一章。
 * 从通知栏进来(notification=true)时只显示服务正在播放的内容。离开页面时服务显示通知栏控制。
 */
public class ListenBookPlayingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null when the intent carries no list; may be replaced by the service's list once bound.
     */
    private ArrayList<DetailListBean> detail_list;
    /**
     * Index into detail_list; showChapter ignores values outside the list.
     */
    private int currentPosition;
    /**
     * True when opened from the notification or recreated from saved state; in both cases the
     * service's current playback is shown rather than restarted.
     */
    private boolean fromNotification;
    /**
     * Null until the binding arrives and again after a disconnect, so callers check it before use.
     */
    private IMyAidlInterface iService;
    private TopBarView topBarView;
    private ImageView coverIv;
    private TextView nameTv, timeTv, durationTv, playTv;
    private SeekBar seekBar;
    private final Handler handler = new Handler();
    private MyReceiver myReceiver;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            iService = IMyAidlInterface.Stub.asInterface(service);
            try {
                if (!fromNotification && detail_list != null && detail_list.size() > 0) {
                    // The list goes over first so that the position passed to openAudio refers to
                    // it.
                    iService.setList(detail_list);
                    iService.setParentId(detail_list.get(currentPosition).getParentId());
                    iService.openAudio(currentPosition);
                } else {
                    // Also taken when the intent list is null or empty, so the page shows whatever
                    // the service holds.
                    detail_list = (ArrayList<DetailListBean>) iService.getMusicInfoList();
                    currentPosition = iService.getPosition();
                }
                // The notification is hidden while this page is in front; onStop shows it again.
                iService.cancelNotification();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Redrawn here because the list and position may have just come from the service.
            showChapter();
            // Polling starts only once there is a service to ask; onDestroy removes it.
            handler.post(progressRunnable);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            iService = null;
        }
    };

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            showProgress();
            // Reposts itself every 1000 ms, so the time label changes about once a second.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_book_playing);
        // A non-null savedInstanceState means the activity was recreated, for example after
        // rotation, and playback must not be reset to the intent's position.
        fromNotification = getIntent().getBooleanExtra("notification", false) || savedInstanceState != null;
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        detail_list = getIntent().getParcelableArrayListExtra("detail_list");

        topBarView = new TopBarView(getWindow().getDecorView());
        topBarView.topbar_back_iv.setOnClickListener(this);
        coverIv = (ImageView) findViewById(R.id.listen_playing_iv_cover);
        nameTv = (TextView) findViewById(R.id.listen_playing_tv_name);
        timeTv = (TextView) findViewById(R.id.listen_playing_tv_time);
        durationTv = (TextView) findViewById(R.id.listen_playing_tv_duration);
        seekBar = (SeekBar) findViewById(R.id.listen_playing_seekbar);
        playTv = (TextView) findViewById(R.id.listen_playing_tv_play);
        playTv.setOnClickListener(this);
        findViewById(R.id.listen_playing_tv_pre).setOnClickListener(this);
        findViewById(R.id.listen_playing_tv_next).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    if (iService != null) {
                        iService.goToSeek(seekBar.getProgress());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Draws the chapter from the intent right away, before the service is bound.
        showChapter();

        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyMusicService.COM_LORRETO_VIDEOLISTENMODULE_CHANGE_MUSIC_INFO);
        filter.addAction(MyMusicService.SHOW_WIFI_DIALOG);
        registerReceiver(myReceiver, filter);

        // 先启动再绑定：页面关闭后服务继续在后台播放
        Intent intent = new Intent(this, MyMusicService.class);
        startService(intent);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 显示当前章节的书名、章节名和封面
     */
    private void showChapter() {
        // Covers a missing list and an out-of-range position such as -1, where nothing is drawn.
        if (detail_list == null || currentPosition < 0 || currentPosition >= detail_list.size()) {
            return;
        }
        DetailListBean bean = detail_list.get(currentPosition);
        topBarView.tobar_title_tv.setText(bean.getParentName());
        nameTv.setText(bean.getChapter_name());
        Glide.with(this).load(bean.getImageUrl()).centerCrop().error(R.drawable.glide_error_vertical)
                .placeholder(R.mipmap.glide_loding_vertical).into(coverIv);
    }

    private void showProgress() {
        if (iService == null) {
            return;
        }
        try {
            boolean playing = iService.isPlaying();
            playTv.setText(playing ? "暂停" : "播放");
            // The bar and labels change only while playing or paused; otherwise they keep their
            // last values.
            if (playing || iService.isPause()) {
                int duration = iService.getDuration();
                int progress = iService.getCurrentProgress();
                seekBar.setMax(duration);
                seekBar.setProgress(progress);
                // The service gives buffering as a percentage: with a duration of 200000 ms and 40
                // percent, the secondary mark sits at 80000. The product stays within int range
                // only while duration times percent is at most Integer.MAX_VALUE, about 21,474,836
                // ms at 100 percent.
                seekBar.setSecondaryProgress(duration * iService.getSecondaryProgress() / 100);
                timeTv.setText(formatTime(progress));
                durationTv.setText(formatTime(duration));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static String formatTime(int millis) {
        // Negative values show as 00:00; 125000 ms gives 125 seconds, shown as 02:05.
        int seconds = Math.max(millis, 0) / 1000;
        // Minutes are not wrapped at 60, so 3725000 ms shows as 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back works even before the service is bound, since it is checked before the null check.
        if (id == R.id.topbar_back_iv) {
            finish();
            return;
        }
        if (iService == null) {
            return;
        }
        try {
            if (id == R.id.listen_playing_tv_play) {
                if (iService.isPlaying()) {
                    iService.pause();
                } else {
                    iService.start();
                }
            } else if (id == R.id.listen_playing_tv_next) {
                // next and pre return the service's new position, which showChapter then uses to
                // pick the chapter.
                currentPosition = iService.next();
            } else if (id == R.id.listen_playing_tv_pre) {
                currentPosition = iService.pre();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Redraws at once instead of waiting up to a second for the next poll.
        showChapter();
        showProgress();
    }

    /**
     * 移动网络提示：服务已停下，继续播放就从停下的位置接着播
     */
    private void showWifiDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您当前正在使用移动网络，继续播放将消耗流量");
        builder.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    iService.start();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Cancel only closes the dialog, so playback stays where the service stopped it.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Handles the two actions registered in onCreate: the mobile-network warning and a change of
     * the playing chapter.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyMusicService.SHOW_WIFI_DIALOG.equals(intent.getAction())) {
                showWifiDialog();
            } else {
                // Keeps the current position when the broadcast carries no extra.
                currentPosition = intent.getIntExtra("currentPosition", currentPosition);
                showChapter();
                showProgress();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // On the first onStart the binding has not arrived yet; onServiceConnected hides the
            // notification itself in that case.
            if (iService != null) {
                iService.cancelNotification();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 页面不可见时由通知栏控制后台播放
        try {
            // The notification is shown only when the service has something to play.
            if (iService != null && iService.getMusicCount() > 0) {
                iService.showNotification();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The poll must be removed, or it would keep running and touching this page's views after
        // the page is gone.
        handler.removeCallbacks(progressRunnable);
        unregisterReceiver(myReceiver);
        // Unbinding leaves the service running, because it was also started with startService.
        unbindService(connection);
    }
}
