/*
 * Lazily creates one process-wide fixed pool of three threads and returns that same instance on
 * every call.
 */
package com.lorreto.videolistenmodule.download.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载任务的线程池：同时下载3个，其余排队
 */
public class ThreadPoolProxyFactory {
    private static ExecutorService downLoadThreadPool;

    /**
     * Synchronized so that two callers arriving first cannot each create a pool.
     */
    public static synchronized ExecutorService getDownLoadThreadPoolProxy() {
        if (downLoadThreadPool == null) {
            downLoadThreadPool = Executors.newFixedThreadPool(3);
        }
        return downLoadThreadPool;
    }
}
