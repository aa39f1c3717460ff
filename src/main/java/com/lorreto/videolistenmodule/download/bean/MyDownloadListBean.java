/*
 * Row model for MyDownloadListAdapter: a folder name plus edit-mode and selection flags.
 */
package com.lorreto.videolistenmodule.download.bean;

public class MyDownloadListBean {
    public String dirName;//文件夹名
    public boolean isOpen;//是否打开
    public boolean isSelect;//是否选中
}
