/*
 * Shows one ongoing progress notification (id 1) for background video downloads, plus a separate
 * auto-cancelling notification for each download that finishes or fails. The single instance is
 * built by the first getInstance call, which binds and starts DownLoadService and takes the
 * downloading map from DownloadManager. showNotification builds the notification and registers
 * this object as a DownloadManager observer. DownloadManager then calls onDonwLoadInfoChanged,
 * which tracks one current download and rewrites the existing RemoteViews in place.
 * cancelNotification unregisters and removes id 1; callbacks use myNotification, so
 * showNotification must have run before the first callback arrives.
 */
package com.lorreto.videolistenmodule.download.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorreto.videolistenmodule.R;
import com.lorreto.videolistenmodule.download.activity.MyDownLoadActivity;
import com.lorreto.videolistenmodule.download.service.DownLoadService;

import java.util.Map;

/**
 * 下载通知管理 点击下载之后先展示一个通知 后台进行下载
 * 因为我们下载是通过DownloadManager进行管理的 因此直接将其作为Observer即可
 */
public class DownloadNotificationManager implements DownloadManager.DownLoadInfoObserver {
    /**
     * Context from the first getInstance call; contexts passed to later calls are ignored.
     */
    private Context context;
    /**
     * Taken from DownloadManager once, at construction; keyed by download URL (the callback looks
     * entries up by downloadUrl), and its size is shown as the number of videos downloading.
     */
    private Map<String, DownLoadInfo> downloadingInfoMap;
    private static DownloadNotificationManager manager = null;
    //通知管理类
    private NotificationManager myNotificationManager;

    /**
     * The single download whose progress the id-1 notification shows; null means none is chosen
     * yet. It is cleared on waiting, pause, finish and failure of that download.
     */
    private DownLoadInfo currentDownLoadInfo;

    /**
     * Built once in initMyNotification; progress updates change its contentView and post it again
     * under id 1 rather than building a new one.
     */
    private Notification myNotification;
    //标志当前通知是否显示
    public boolean isShow = false;
    //完成/失败通知的id 每次递增
    private int notifyID = 2000;
    private long currentTiem;
    private Intent intent;
    private boolean isStartService;
    /**
     * Filled in only once the binding in initService completes.
     */
    private DownLoadService service;
    private ServiceConnection connection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only if DownLoadService returns its MyBinder from onBind.
            DownLoadService.MyBinder binder = (DownLoadService.MyBinder) service;
            DownloadNotificationManager.this.service = binder.getService();
        }
    };

    private DownloadNotificationManager(Context context) {
        this.context = context;
        this.downloadingInfoMap = DownloadManager.getInstance(context).getDownloadingInfoMap();
        // Binding at construction means the service is bound as soon as the singleton exists,
        // before any notification is shown.
        initService();

    }

    private void initService() {
        intent = new Intent(context, DownLoadService.class);
        intent.setAction("com.lorreto.videolistenmodule.downloadservice");
        // Binding yields the service reference, and the separate startService call keeps the
        // service running after an unbind, per Android's started-service rules.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }


    //单例模式
    public static DownloadNotificationManager getInstance(Context context) {
        // Double-checked creation; the lock is DownloadManager.class, not this class.
        if (manager == null) {
            synchronized (DownloadManager.class) {
                if (manager == null) {
                    manager = new DownloadNotificationManager(context);
                }
            }
        }
        return manager;
    }

    //show通知
    public void showNotification() {
        // The flag is set before the notification is built, so it reads true during the build and
        // the observer registration.
        isShow = true;
        initMyNotification();
        // Registration comes after initMyNotification so that the first callback finds
        // myNotification and myNotificationManager already set.
        DownloadManager.getInstance(context).addObserver(this);
    }

    //隐藏通知
    public void cancelNotification() {
        //判空
        if (!isShow || myNotificationManager == null) {
        } else {
            // Unregistering and removing id 1 happen only while shown; isShow is reset to false in
            // every case.
            DownloadManager.getInstance(context).deleteObserver(this);
            myNotificationManager.cancel(1);
        }

        isShow = false;
    }

    /**
     * 初始化notification
     */
    private void initMyNotification() {
        //基本配置
        Notification.Builder builder = new Notification.Builder(context);
        // Builder title and text are replaced on screen by the custom contentView set below.
        myNotification = builder.setContentTitle("正在下载")
                .setContentText("后台下载中")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification_icon).build();//创建Notification
        //NotificationManager管理类
        myNotificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        // Assigning rather than OR-ing replaces the flags set by build; FLAG_ONGOING_EVENT keeps
        // the user from swiping the notification away.
        myNotification.flags = Notification.FLAG_ONGOING_EVENT;

        //自定制notification样式
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.item_download_notification_layout);
        //显示下载多少个视频
        if (downloadingInfoMap != null) {
            contentViews.setTextViewText(R.id.notification_cache_count, "正在下载" + downloadingInfoMap.size() + "个视频");
        }
        DownLoadInfo downLoadInfo = currentDownLoadInfo;
        if (downLoadInfo != null) {
            // A zero max is replaced by 100 inside the DownLoadInfo object itself, to avoid
            // dividing by zero: progress 30, max 0 becomes 30/100 = 30%.
            if (downLoadInfo.max == 0) {
                downLoadInfo.max = 100;
            }
            //进度
            contentViews.setTextViewText(R.id.notification_current_tv_des, (int) ((downLoadInfo.progress * 100L) / downLoadInfo.max) + "%");
            //名字
            contentViews.setTextViewText(R.id.notification_current_title, "已下载");
            //进度条
            contentViews.setProgressBar(R.id.notification_current_progress, (int) downLoadInfo.max, (int) downLoadInfo.progress, false);
        }
        myNotification.contentView = contentViews;

        //点击进入MyDownLoadActivity
        Intent notificationIntent = new Intent(context, MyDownLoadActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification here share one
        // PendingIntent to MyDownLoadActivity.
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        myNotification.contentIntent = contentIntent;

        // Id 1 is kept for the progress notification; finished and failed ones use notifyID, which
        // starts above it at 2001.
        myNotificationManager.notify(1, myNotification);

    }


    //Observer接口回调 更新UI
    @Override
    public void onDonwLoadInfoChanged(DownLoadInfo downLoadInfo) {
        // Runs for every state change DownloadManager reports; the branches below are checked in
        // order, and the pause, finish and fail checks apply to any download, not only the current
        // one.
        Log.e("Notification", "onDonwLoadInfoChanged3: " + downLoadInfo.progress);

        //记录当前正在下载的视频 (状态1: 下载中)
        if ((currentDownLoadInfo == null && downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING) || ((currentDownLoadInfo != null && !downloadingInfoMap.containsKey(currentDownLoadInfo.downloadUrl))) && downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING) {
            Log.e("Notification", "onDonwLoadInfoChanged: " + downLoadInfo.curState);
            currentDownLoadInfo = downLoadInfo;

        } else if (currentDownLoadInfo != null && downLoadInfo.downloadUrl == currentDownLoadInfo.downloadUrl) {
            Log.e("Notification", "onDonwLoadInfoChanged: " + downLoadInfo.curState);
            if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING) {
                Log.e("Notification", "onDonwLoadInfoChanged2: " + downLoadInfo.progress);
                // Same class lock as the finish and fail paths, so edits to the shared contentView
                // do not interleave with them.
                synchronized (DownloadNotificationManager.class) {
                    RemoteViews contentViews = myNotification.contentView;

                    //显示下载多少个视频
                    if (downloadingInfoMap != null) {
                        contentViews.setTextViewText(R.id.notification_cache_count, "正在下载" + downloadingInfoMap.size() + "个视频");
                    }
                    DownLoadInfo downLoadInfo2 = currentDownLoadInfo;
                    if (downLoadInfo2 != null) {
                        if (downLoadInfo2.max == 0) {
                            // Leaves without posting when max is still 0; this branch only runs
                            // for the downloading state, so the later state checks would not match
                            // anyway.
                            return;
                        }
                        //进度
                        contentViews.setTextViewText(R.id.notification_current_tv_des, (int) ((downLoadInfo2.progress * 100L) / downLoadInfo2.max) + "%");
                        //名字
                        contentViews.setTextViewText(R.id.notification_current_title, "已下载");
                        //进度条
                        contentViews.setProgressBar(R.id.notification_current_progress, (int) downLoadInfo2.max, (int) downLoadInfo2.progress, false);
                    }
                    // Refreshing when makes the notification's timestamp follow the latest
                    // progress.
                    myNotification.when = System.currentTimeMillis();

                    Log.e("Notification", "onDonwLoadInfoChanged: " + downLoadInfo.progress);

                    myNotificationManager.notify(1, myNotification);
                }
            } else if (downLoadInfo.curState == DownloadManager.STATE_WAITINGDOWNLOAD) {
                //等待
                synchronized (DownloadNotificationManager.class) {
                    RemoteViews contentViews = myNotification.contentView;

                    // Waiting state shows "等待下载" and blanks the percent and title but keeps the
                    // last bar position.
                    contentViews.setTextViewText(R.id.notification_cache_count, "等待下载");
                    contentViews.setTextViewText(R.id.notification_current_tv_des, "");

                    //名字
                    contentViews.setTextViewText(R.id.notification_current_title, "");
                    //进度条
                    contentViews.setProgressBar(R.id.notification_current_progress, (int) currentDownLoadInfo.max, (int) currentDownLoadInfo.progress, false);

                    myNotificationManager.notify(1, myNotification);
                    // Clearing current lets the next downloading callback adopt whichever download
                    // starts next.
                    currentDownLoadInfo = null;
                }
            }
        }

        // A pause of the tracked download drops it and removes the progress notification; a pause
        // of any other download changes nothing here.
        if (downLoadInfo.curState == DownloadManager.STATE_PAUSEDOWNLOAD_ED && currentDownLoadInfo != null && currentDownLoadInfo.downloadUrl.equals(downLoadInfo.downloadUrl)) {
            //当前视频被取消 关闭进度通知
            currentDownLoadInfo = null;
            myNotificationManager.cancel(1);
        }

        // Finished downloads each get their own notification, whether or not they were the tracked
        // one.
        if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
            //下载完成 加锁 由于downInfo可能被更改
            synchronized (DownloadNotificationManager.class) {
                showFinishNotification(downLoadInfo);
            }
        }


        if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADFAILED) {
            //下载失败
            synchronized (DownloadNotificationManager.class) {
                showDownloadFailed(downLoadInfo);
            }
        }
    }

    /**
     * Builds a separate failure notification with the finish layout, showing the parent name and
     * "name / 下载失败", and posts it under a fresh id.
     */
    private void showDownloadFailed(DownLoadInfo downLoadInfo) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        Notification notificationFinish = builder.setContentTitle("下载失败")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification_icon).build();//创建Notification
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.item_download_notification_finish_layout);
        contentViews.setTextViewText(R.id.notification_cache_count, downLoadInfo.parentName);
        contentViews.setTextViewText(R.id.notification_current_tv_des, "");

        contentViews.setTextViewText(R.id.notification_current_title, downLoadInfo.name + " / " + "下载失败");

        contentViews.setProgressBar(R.id.notification_current_progress, (int) downLoadInfo.max, (int) downLoadInfo.progress, false);

        //点击进去MyDownLoadActivity
        notificationFinish.flags = notificationFinish.flags | Notification.FLAG_AUTO_CANCEL;
        notificationFinish.contentView = contentViews;
        Intent notificationIntent = new Intent(context, MyDownLoadActivity.class);
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationFinish.contentIntent = contentIntent;

        //这里保证了通知id唯一
        notifyID++;
        myNotificationManager.notify(notifyID, notificationFinish);


        // If the failed download was the tracked one, the progress notification goes away too;
        // otherwise id 1 stays.
        if (currentDownLoadInfo != null && currentDownLoadInfo.downloadUrl.equals(downLoadInfo.downloadUrl)) {
            currentDownLoadInfo = null;
            myNotificationManager.cancel(1);
        }
    }


    /*显示一个下载完成的通知*/
    private void showFinishNotification(DownLoadInfo downLoadInfo) {
        Log.e("Notification", "onDonwLoadInfoChanged:STATE_DOWNLOADED " + downLoadInfo.name);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setAutoCancel(true);
        Notification notificationFinish = builder.setContentTitle("下载完成")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification_icon).build();//创建Notification
        RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.item_download_notification_finish_layout);
        contentViews.setTextViewText(R.id.notification_cache_count, downLoadInfo.parentName);
        contentViews.setTextViewText(R.id.notification_current_tv_des, "");

        contentViews.setTextViewText(R.id.notification_current_title, downLoadInfo.name + " / " + "已完成");

        contentViews.setProgressBar(R.id.notification_current_progress, (int) downLoadInfo.max, (int) downLoadInfo.progress, false);
        //点击进去MyDownLoadActivity
        notificationFinish.flags = notificationFinish.flags | Notification.FLAG_AUTO_CANCEL;
        notificationFinish.contentView = contentViews;
        Intent notificationIntent = new Intent(context, MyDownLoadActivity.class);
        PendingIntent contentIntent = PendingIntent
                .getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationFinish.contentIntent = contentIntent;

        //这里保证了通知id唯一
        notifyID++;
        myNotificationManager.notify(notifyID, notificationFinish);

        // Only the tracked download's completion removes the id-1 progress notification.
        if (currentDownLoadInfo != null && currentDownLoadInfo.downloadUrl.equals(downLoadInfo.downloadUrl)) {
            currentDownLoadInfo = null;
            myNotificationManager.cancel(1);
        }
    }
}
