/*
 * A bound service whose binder hands back the service object itself, so a client in the same
 * process can call its methods directly.
 */
package com.lorreto.videolistenmodule.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 下载期间保持进程的服务；DownloadNotificationManager绑定并启动它
 */
public class DownLoadService extends Service {
    private final MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
