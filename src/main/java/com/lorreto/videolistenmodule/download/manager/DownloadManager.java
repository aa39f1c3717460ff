/*
 * Tracks downloads by URL in two concurrent maps: every unfinished download, loaded first from the
 * database, and the subset queued or running. downLoad records an entry, saves it to the database
 * and submits a DownLoadTask to a thread pool. The task resumes from the file's current length
 * with a ranged request and writes the body in chunks. As it ends, it updates the state, the
 * database and both maps. pause and cancel only set flags or cancel the Future, and the running
 * task notices them at its next chunk. Every change is posted through a Handler to the registered
 * observers.
 */
package com.lorreto.videolistenmodule.download.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.util.IOUtils;
import com.lorreto.videolistenmodule.download.db.DownLoadDBManager;
import com.lorreto.videolistenmodule.download.factory.ThreadPoolProxyFactory;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class DownloadManager {
    private static final String TAG = "DownloadTextActivity";

    public static final int STATE_UNDOWNLOAD = 0;    //未下载
    public static final int STATE_DOWNLOADING = 1;   //正在下载
    public static final int STATE_PAUSEDOWNLOAD = 2; //暂停下载
    public static final int STATE_WAITINGDOWNLOAD = 3;//等待下载
    public static final int STATE_DOWNLOADFAILED = 4;//下载失败
    public static final int STATE_DOWNLOADED = 5;//下载完成
    /**
     * Given at startup to rows left downloading or waiting, and by a task that stopped because of
     * a pause.
     */
    public static final int STATE_PAUSEDOWNLOAD_ED = 6;//暂停下载-异常

    /**
     * Returned by getContentLength when the length cannot be read or is zero.
     */
    public static final long TOTAL_ERROR = -1;//获取长度失败

    /**
     * Iterated by notifyObservers on the handler's thread. addObserver and deleteObserver change
     * it under the instance lock.
     */
    public List<DownLoadInfoObserver> observers = new ArrayList<>();

    private static DownloadManager instance;
    private Context context;
    /**
     * Keyed by downloadUrl. A finished download is removed from this map, so it holds only
     * unfinished ones.
     */
    private Map<String, DownLoadInfo> mCacheDownLoadInfoMap = new ConcurrentHashMap<>();//所有的下载文件,唯一
    /**
     * Entries leave this map when their task ends or when pause or cancel is called, which lets
     * downLoad submit the URL again.
     */
    private Map<String, DownLoadInfo> mDownloadingInfoMap = new ConcurrentHashMap<>();//当前正在下载或排队的item

    /**
     * 保证运行在主线程
     */
    private Handler handler = new Handler();

    private DownloadManager(Context context) {
        this.context = context;
        initCacheDownloadInfoMap();
    }

    public Map getCacheDownLoadInfoMap() {
        return mCacheDownLoadInfoMap;
    }

    /**
     * Double-checked creation. Only the first caller's context is kept, and it is used for all
     * database access.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    //正在下载或者排队的，对应异常情况
    public Map<String, DownLoadInfo> getDownloadingInfoMap() {
        return mDownloadingInfoMap;
    }


    /**
     * 初始化数据
     */
    public void initCacheDownloadInfoMap() {
        DownLoadDBManager downLoadDBManager = new DownLoadDBManager(context);
        List<DownLoadInfo> downLoadInfoList = downLoadDBManager.query();
        for (DownLoadInfo downLoadInfo : downLoadInfoList) {
            if (downLoadInfo.curState == DownloadManager.STATE_DOWNLOADED) {
                continue;
            }
            if (!mCacheDownLoadInfoMap.containsKey(downLoadInfo.downloadUrl)) {
                //正在下载或排队，对异常进行处理
                if ((downLoadInfo.curState == DownloadManager.STATE_DOWNLOADING || downLoadInfo.curState == DownloadManager.STATE_WAITINGDOWNLOAD)
                        && !mDownloadingInfoMap.containsKey(downLoadInfo.downloadUrl)) {
                    downLoadInfo.curState = DownloadManager.STATE_PAUSEDOWNLOAD_ED;

                }
                mCacheDownLoadInfoMap.put(downLoadInfo.downloadUrl, downLoadInfo);
            }
        }


    }


    // 检测是否在下载
    public void downLoad(DownLoadInfo downLoadInfo) {
        // Already queued or running: a second call does nothing.
        if (mDownloadingInfoMap.containsKey(downLoadInfo.downloadUrl)) {
            return;
        }
        // Swaps in the cached instance so that pause, cancel and the task all act on one object.
        // The caller's own object is then left unchanged.
        if (mCacheDownLoadInfoMap.containsKey(downLoadInfo.downloadUrl)) {
            downLoadInfo = mCacheDownLoadInfoMap.get(downLoadInfo.downloadUrl);
        } else {
            mCacheDownLoadInfoMap.put(downLoadInfo.downloadUrl, downLoadInfo);
        }
        // Cleared before the check below, so a still-running task that has not yet reached its
        // next chunk check does not stop.
        downLoadInfo.isPause = false;
        mDownloadingInfoMap.put(downLoadInfo.downloadUrl, downLoadInfo);
        // A task from before a pause may still be running until its next chunk check; it carries on.
        if (downLoadInfo.future != null && !downLoadInfo.future.isDone()) {
            downLoadInfo.curState = STATE_DOWNLOADING;
            notifyObservers(downLoadInfo);
            return;
        }

        downLoadInfo.curState = DownloadManager.STATE_UNDOWNLOAD;
        notifyObservers(downLoadInfo);
        // The waiting state is what add writes to the database.
        downLoadInfo.curState = DownloadManager.STATE_WAITINGDOWNLOAD;
        DownLoadDBManager downLoadDBManager = new DownLoadDBManager(context);
        downLoadDBManager.add(downLoadInfo);


        notifyObservers(downLoadInfo);
        DownLoadTask task = new DownLoadTask(downLoadInfo);
        //线程池提交
        Future submit = ThreadPoolProxyFactory.getDownLoadThreadPoolProxy()
                .submit(task);
        // Kept on the shared info so that later calls can test isDone or cancel the task.
        downLoadInfo.future = submit;
        downLoadInfo.downLoadTask = task;
    }


    /**
     * Runs one download on a pool thread. currentTime throttles progress notifications.
     */
    class DownLoadTask implements Runnable {
        private DownLoadInfo mDownLoadInfo;
        private long currentTime = 0;


        public DownLoadTask(DownLoadInfo downLoadInfo) {
            this.mDownLoadInfo = downLoadInfo;
        }

        @Override
        public void run() {
            // Marked, stored and posted before any network call, so observers see the download as
            // running while the length request is pending.
            mDownLoadInfo.curState = STATE_DOWNLOADING;
            DownLoadDBManager downLoadDBManager = new DownLoadDBManager(context);
            downLoadDBManager.update(mDownLoadInfo);
            notifyObservers(mDownLoadInfo);
            InputStream in = null;
            FileOutputStream out = null;
            long initRange = 0;
            File saveFile = new File(mDownLoadInfo.savePath);
            if (saveFile.exists()) {
                initRange = saveFile.length();
            }
            // Resume offset. For example, a 300-byte file gives progress 300 and a Range of
            // bytes=300-max.
            mDownLoadInfo.progress = initRange;
            Log.e(TAG, "run:1 " + mDownLoadInfo.progress);
            try {
                // A blocking GET made only to read the length. If it fails, max becomes -1, so the
                // completion check inside the loop never matches and only the stream's end stops
                // the loop.
                long total = getContentLength(mDownLoadInfo.downloadUrl);

                mDownLoadInfo.max = total;
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().addHeader("RANGE", "bytes=" + initRange + "-" + mDownLoadInfo.max).url(mDownLoadInfo.downloadUrl).build();
                Response response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.e(TAG, "run: " + mDownLoadInfo.max + "along" + mDownLoadInfo.max);
                    in = response.body().byteStream();
                    // Append mode only for a partial reply, so new bytes follow the part already
                    // on disk. A full body replaces the file.
                    boolean append = response.code() == 206;
                    if (!append) {
                        mDownLoadInfo.progress = 0;
                    }
                    out = new FileOutputStream(saveFile, append);
                    // Stop flags are checked after each 1024-byte read and before the write, so a
                    // chunk read after a pause is dropped, not written.
                    byte[] buffer = new byte[1024];
                    boolean pause = false;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // cancel uses cancel(false), which does not interrupt the thread, so this
                        // isCancelled test is how a cancel stops a running task.
                        if (mDownLoadInfo.curState == STATE_PAUSEDOWNLOAD || mDownLoadInfo.isPause
                                || (mDownLoadInfo.future != null && mDownLoadInfo.future.isCancelled())) {
                            mDownLoadInfo.curState = STATE_PAUSEDOWNLOAD;
                            pause = true;
                            Log.e(TAG, "run: " + mDownLoadInfo.curState);

                            break;
                        }
                        out.write(buffer, 0, len);
                        mDownLoadInfo.progress += len;
                        // This can overwrite a curState set by pause between checks. isPause is
                        // not reset here, so the pause is still caught at the next chunk.
                        mDownLoadInfo.curState = STATE_DOWNLOADING;
                        // Posts at most about once per second. Because currentTime starts at 0,
                        // the first chunk always posts.
                        if (System.currentTimeMillis() - 1000 > currentTime) {
                            notifyObservers(mDownLoadInfo);
                            currentTime = System.currentTimeMillis();
                        }
                        // Ends as soon as the file reaches the reported total, without waiting for
                        // the stream to close.
                        if (saveFile.length() == mDownLoadInfo.max) {
                            break;
                        }
                    }
                    // A paused task removes itself from the running map and records the
                    // paused-with-error state, or the not-downloaded state when cancelled, so
                    // downLoad can submit it again.
                    if (pause) {
                        mDownloadingInfoMap.remove(mDownLoadInfo.downloadUrl);
                        mDownLoadInfo.curState = (mDownLoadInfo.future != null && mDownLoadInfo.future.isCancelled())
                                ? STATE_UNDOWNLOAD : STATE_PAUSEDOWNLOAD_ED;
                        downLoadDBManager.update(mDownLoadInfo);
                        notifyObservers(mDownLoadInfo);
                    } else {
                        // On completion the entry leaves both maps, so a later downLoad of the URL
                        // starts a new entry. The database row stays marked downloaded, and
                        // initCacheDownloadInfoMap skips it.
                        mDownLoadInfo.curState = STATE_DOWNLOADED;
                        downLoadDBManager.update(mDownLoadInfo);
                        Log.e(TAG, "run: STATE_DOWNLOADED");
                        mDownloadingInfoMap.remove(mDownLoadInfo.downloadUrl);
                        //下载完成之后从缓存集合中移除
                        mCacheDownLoadInfoMap.remove(mDownLoadInfo.downloadUrl);
                        notifyObservers(mDownLoadInfo);
                    }

                } else {
                    // A reply that is not 2xx ends as failed without any data being written.
                    mDownLoadInfo.curState = STATE_DOWNLOADFAILED;
                    downLoadDBManager.update(mDownLoadInfo);
                    Log.e(TAG, "run: STATE_DOWNLOADFAILED1");
                    response.body().close();
                    mDownloadingInfoMap.remove(mDownLoadInfo.downloadUrl);
                    notifyObservers(mDownLoadInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "run: STATE_DOWNLOADFAILED2");
                mDownLoadInfo.curState = STATE_DOWNLOADFAILED;
                mDownloadingInfoMap.remove(mDownLoadInfo.downloadUrl);
                notifyObservers(mDownLoadInfo);
            } finally {
                // Always removes the entry from the running map. A run that leaves the try still
                // marked downloading, such as one ended by an unchecked exception, is stored as
                // failed.
                mDownloadingInfoMap.remove(mDownLoadInfo.downloadUrl);
                if (mDownLoadInfo.curState == STATE_DOWNLOADING) {
                    mDownLoadInfo.curState = STATE_DOWNLOADFAILED;
                    downLoadDBManager.update(mDownLoadInfo);
                }
                IOUtils.close(out);
                IOUtils.close(in);
                Log.e(TAG, "run: " + DownloadManager.this.mDownloadingInfoMap.size());
            }
        }
    }

    /**
     * Issues a full GET, closes the body unread and parses the Content-Length header. For example,
     * "5000" gives 5000. A failed request, a status that is not 2xx, a missing or non-numeric
     * header, or a value of 0 all give TOTAL_ERROR. It blocks, so callers run it on a worker
     * thread.
     */
    public long getContentLength(String downloadUrl) {
        long contentLength = TOTAL_ERROR;
        OkHttpClient okHttpClient = new OkHttpClient();

        Request request = null;
        try {
            request = new Request.Builder().get().url(downloadUrl).build();
            Response response = okHttpClient.newCall(request).execute();
            response.body().close();
            if (response != null && response.isSuccessful()) {
                Long aLong = Long.valueOf(response.header("Content-Length"));
                if (aLong != 0) {
                    contentLength = aLong;
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return contentLength;
    }


    /**
     * Called on the handler's thread for every posted change.
     */
    public interface DownLoadInfoObserver {
        void onDonwLoadInfoChanged(DownLoadInfo downLoadInfo);
    }

    /**
     * Only fills a new object. It enters the maps and the database only when passed to downLoad.
     */
    public DownLoadInfo createDownInfo(Context context, int type, String parentId, String imageUrl, int position, int count, String name, String parentName, String savePath, String downloadUrl, int state) {
        DownLoadInfo downLoadInfo = new DownLoadInfo();
        downLoadInfo.type = type;
        downLoadInfo.parentId = parentId;
        downLoadInfo.imageUrl = imageUrl;
        downLoadInfo.position = position;
        downLoadInfo.count = count;
        downLoadInfo.name = name;
        downLoadInfo.parentName = parentName;
        downLoadInfo.downloadUrl = downloadUrl;
        downLoadInfo.curState = state;
        downLoadInfo.savePath = savePath;
        return downLoadInfo;
    }

    /**
     * 数据改变监听设置
     * 外界添加自己可以感知的观察者，这样数据有更新的话就能收到通知
     *
     * @param observer
     */
    public synchronized void addObserver(DownLoadInfoObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 移除监听，外界不再监听数据改变
     *
     * @param observer
     */
    public synchronized void deleteObserver(DownLoadInfoObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }


    /**
     * Posts the object itself, not a copy of its fields. Observers read whatever curState and
     * progress hold when the post runs, so the two posts made in downLoad can both show the later
     * state.
     */
    public void notifyObservers(final DownLoadInfo downLoadInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() { //此run方法运行在主线程
                for (DownLoadInfoObserver observer : observers) {
                    observer.onDonwLoadInfoChanged(downLoadInfo);
                }
            }
        });


    }


    /**
     * 暂停下载
     *
     * @param downLoadInfo
     */
    public void pause(DownLoadInfo downLoadInfo) {
        if (mCacheDownLoadInfoMap.containsKey(downLoadInfo.downloadUrl)) {
            mCacheDownLoadInfoMap.get(downLoadInfo.downloadUrl).curState = STATE_PAUSEDOWNLOAD;
            mCacheDownLoadInfoMap.get(downLoadInfo.downloadUrl).isPause = true;
            mDownloadingInfoMap.remove(downLoadInfo.downloadUrl);
            if (downLoadInfo.isDelete) {
                mCacheDownLoadInfoMap.remove(downLoadInfo.downloadUrl);
            }

            notifyObservers(downLoadInfo);
        }


    }

    /**
     * 取消下载
     *
     * @param downLoadInfo
     */

    public void cancel(DownLoadInfo downLoadInfo) {
        downLoadInfo.curState = DownloadManager.STATE_UNDOWNLOAD;
        if (mCacheDownLoadInfoMap.containsKey(downLoadInfo.downloadUrl)) {
            if (mCacheDownLoadInfoMap.get(downLoadInfo.downloadUrl).future != null) {
                mCacheDownLoadInfoMap.get(downLoadInfo.downloadUrl).future.cancel(false);
            }
            mDownloadingInfoMap.remove(downLoadInfo.downloadUrl);
            if (downLoadInfo.isDelete) {
                mCacheDownLoadInfoMap.remove(downLoadInfo.downloadUrl);
            }
            DownLoadDBManager downLoadDBManager = new DownLoadDBManager(context);
            downLoadDBManager.update(downLoadInfo);
            notifyObservers(downLoadInfo);
        }
    }
}
