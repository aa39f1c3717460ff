/*
 * Holds the mutable state of one download, looked up by downloadUrl in DownloadManager's maps. Its
 * worker thread writes progress, max and curState while other threads set curState and isPause to
 * stop it, and observers read the same object.
 */
package com.lorreto.videolistenmodule.download.manager;

import java.util.concurrent.Future;

public class DownLoadInfo {
    public String name;            //下载文件的名字


    public String downloadUrl;     //下载路径


    public String savePath;        //保存路径

    /**
     * Volatile so that a worker's chunk loop sees a state change made from another thread.
     */
    public volatile int curState = DownloadManager.STATE_UNDOWNLOAD;  //当前状态

    public long max;               //总长度
    /**
     * Bytes on disk so far: set to the existing file length when a run starts, then increased per
     * chunk written.
     */
    public long progress;          //已下载长度

    public long range;//重新获取的数据起始值
    public Runnable downLoadTask;


    public String parentName;//父集名称
    public String parentId;//父集id
    public boolean isSelected;

    public boolean isDelete;//是否删除
    public int type;
    public String imageUrl;//图片路径

    public boolean isOpen; //展开标记

    public int position;
    public int count;

    /**
     * Set by downLoad to the pool submission. downLoad checks isDone to reuse a running task, and
     * cancel cancels it.
     */
    public Future future;
    public volatile boolean isPause;

    @Override
    public String toString() {
        return "DownLoadInfo{" +
                "name='" + name + '\'' +
                ", parentName='" + parentName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", savePath='" + savePath + '\'' +
                ", curState=" + curState +
                ", max=" + max +
                ", progress=" + progress +
                ", range=" + range +
                ", downLoadTask=" + downLoadTask +
                '}';
    }
}
