/*
 * Plain holder for one saved download. Folder, path, URL, progress, size and state are all kept as
 * strings, next to selection and edit-mode flags. The six-argument constructor fills everything
 * except the two flags, which start false.
 */
package com.lorreto.videolistenmodule.download.bean;

public class DownloadSavebean {
    //文件夹名字
    public String dirName;
    //存储路径
    public String savePath;
    //下载地址
    public String downLoadUrl;
    //已下载
    public String range;
    //总大小
    public String max;
    //下载状态
    public String state;

    public boolean isSelect;
    public boolean isOpean;

    public DownloadSavebean() {
    }

    public DownloadSavebean(String dirName, String savePath, String downLoadUrl, String range, String max, String state) {
        this.dirName = dirName;
        this.savePath = savePath;
        this.downLoadUrl = downLoadUrl;
        this.range = range;
        this.max = max;
        this.state = state;
    }
}
