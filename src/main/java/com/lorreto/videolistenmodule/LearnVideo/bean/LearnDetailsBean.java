/*
 * Plain data holders with no logic: the outer class holds two lists of the nested types, and every
 * field is reached only through its getter and setter. Field names use the snake_case form of the
 * data they hold, so a parser that maps by field or property name depends on them staying as
 * written. Lists and strings are null until set; the primitive fields start at false or 0.
 */
package com.lorreto.videolistenmodule.LearnVideo.bean;

import java.util.List;

/**
 * 课程/讲座详情：basic_info介绍，detail_list各章节；selected、state、downloadSelected、vod_id、vod_name是页面自己记的
 */
public class LearnDetailsBean {
    /**
     * Null until set; code reading it should check before indexing.
     */
    private List<BasicInfoBean> basic_info;
    /**
     * Null until set, like basic_info.
     */
    private List<DetailListBean> detail_list;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public List<DetailListBean> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<DetailListBean> detail_list) {
        this.detail_list = detail_list;
    }

    public static class BasicInfoBean {
        private String vod_name;
        private String introduce;
        private String speak_name;
        private String mv_name;
        /**
         * Kept as text, so it has to be parsed before any arithmetic or numeric comparison.
         */
        private String play_count;

        public String getVod_name() {
            return vod_name;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getSpeak_name() {
            return speak_name;
        }

        public void setSpeak_name(String speak_name) {
            this.speak_name = speak_name;
        }

        public String getMv_name() {
            return mv_name;
        }

        public void setMv_name(String mv_name) {
            this.mv_name = mv_name;
        }

        public String getPlay_count() {
            return play_count;
        }

        public void setPlay_count(String play_count) {
            this.play_count = play_count;
        }

    }

    public static class DetailListBean {
        /**
         * Stored as given; nothing here checks the address format.
         */
        private String rtsp_hd;
        private String chapter_name;
        private String chapter_id;
        /**
         * A string rather than a boolean, so callers compare its text.
         */
        private String is_charged;
        private String vod_id;
        private String vod_name;
        /**
         * Not filled from the data: starts false and changes only through the setter.
         */
        private boolean selected;
        /**
         * Starts at 0; no values are defined in this class.
         */
        private int state;
        /**
         * Kept apart from selected, so a chapter can be marked in one selection and not in the
         * other.
         */
        private boolean downloadSelected;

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

        public String getVod_id() {
            return vod_id;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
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

}
