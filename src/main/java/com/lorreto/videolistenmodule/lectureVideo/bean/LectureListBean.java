/*
 * Maps a lecture list reply into entries of three strings, vod_id, vod_img and vod_name, stored as
 * received with plain accessors and no validation.
 */
package com.lorreto.videolistenmodule.lectureVideo.bean;

import java.util.List;

/**
 * 大师的讲座列表
 */
public class LectureListBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<BasicInfoBean> basic_info;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public static class BasicInfoBean {
        /**
         * Kept as a string, and nothing here parses or checks it.
         */
        private String vod_id;
        private String vod_img;
        private String vod_name;

        public String getVod_id() {
            return vod_id;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public String getVod_img() {
            return vod_img;
        }

        public void setVod_img(String vod_img) {
            this.vod_img = vod_img;
        }

        public String getVod_name() {
            return vod_name;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

    }

}
