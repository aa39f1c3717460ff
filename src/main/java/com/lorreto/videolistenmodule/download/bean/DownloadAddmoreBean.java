/*
 * Holds one selectable item of a list: its download URL, selection flags and is_charged value.
 */
package com.lorreto.videolistenmodule.download.bean;

public class DownloadAddmoreBean {

    public String downloadUrl;
    public boolean isSelect;
    public boolean isCanSelect;
    public String is_charged;

}
