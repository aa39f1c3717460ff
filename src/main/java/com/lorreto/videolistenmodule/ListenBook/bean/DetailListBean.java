/*
 * Holds one chapter and the book it belongs to, and is passed between components as a Parcelable.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR is how the platform rebuilds instances, so these three must change together. The
 * accessors do no checks, so any of the string fields may be null.
 */
package com.lorreto.videolistenmodule.ListenBook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 听书的一章：rtsp_hd是音频地址，parentId/parentName/imageUrl是所属的书；
 * state是下载状态（0未选 1选中 2已下载 3下载中），selected是正在播放。
 * Parcelable：整个播放列表交给播放页和播放服务。
 */
public class DetailListBean implements Parcelable {
    private String rtsp_hd;
    private String chapter_name;
    private String chapter_id;
    private String is_charged;
    private String imageUrl;
    private String parentName;
    private String parentId;
    private boolean selected;
    /**
     * Kept as a plain int, and nothing here limits it to the listed codes.
     */
    private int state;
    /**
     * Separate from selected and from state, and all three are copied through the parcel.
     */
    private boolean downloadSelected;

    public DetailListBean() {
    }

    /**
     * Reads the values in write order: seven strings, then selected, state and downloadSelected as
     * ints. Adding or reordering a field on only one side shifts every later value.
     */
    protected DetailListBean(Parcel in) {
        rtsp_hd = in.readString();
        chapter_name = in.readString();
        chapter_id = in.readString();
        is_charged = in.readString();
        imageUrl = in.readString();
        parentName = in.readString();
        parentId = in.readString();
        // Booleans travel as ints, so any nonzero value reads back as true.
        selected = in.readInt() != 0;
        state = in.readInt();
        downloadSelected = in.readInt() != 0;
    }

    /**
     * The flags argument is not consulted, so every write uses the same layout.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rtsp_hd);
        dest.writeString(chapter_name);
        dest.writeString(chapter_id);
        dest.writeString(is_charged);
        dest.writeString(imageUrl);
        dest.writeString(parentName);
        dest.writeString(parentId);
        // Writes 1 or 0, which matches the nonzero test on read.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(state);
        dest.writeInt(downloadSelected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Every Parcelable needs this public static field named CREATOR, and createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<DetailListBean> CREATOR = new Creator<DetailListBean>() {
        @Override
        public DetailListBean createFromParcel(Parcel in) {
            return new DetailListBean(in);
        }

        @Override
        public DetailListBean[] newArray(int size) {
            return new DetailListBean[size];
        }
    };

    public String getRtsp_hd() {
        return rtsp_hd;
    }

    public void setRtsp_hd(String rtsp_hd) {
        this.rtsp_hd = rtsp_hd;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getIs_charged() {
        return is_charged;
    }

    public void setIs_charged(String is_charged) {
        this.is_charged = is_charged;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isDownloadSelected() {
        return downloadSelected;
    }

    public void setDownloadSelected(boolean downloadSelected) {
        this.downloadSelected = downloadSelected;
    }
}
