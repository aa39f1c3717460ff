/*
 * Data holder whose basic_info list mixes two kinds of item; each item fills only one pair of
 * fields and leaves the rest null. It has only getters and setters, with field names in the
 * snake_case form of the data.
 */
package com.lorreto.videolistenmodule.LearnVideo.bean;

import java.util.List;

/**
 * 栏目下的列表：课程(vod_*)与听书(con_*、lis_img)共用
 */
public class LearnListBean {
    private List<BasicInfoBean> basic_info;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public static class BasicInfoBean {
        /**
         * Set for course items; null when the item is a listening item.
         */
        private String vod_id;
        private String vod_name;
        private String vod_img;
        /**
         * Set for listening items; null when the item is a course item.
         */
        private String con_id;
        private String con_name;
        /**
         * Null unless the item is a listening item, in which case it takes the place of vod_img.
         */
        private String lis_img;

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

        public String getVod_img() {
            return vod_img;
        }

        public void setVod_img(String vod_img) {
            this.vod_img = vod_img;
        }

        public String getCon_id() {
            return con_id;
        }

        public void setCon_id(String con_id) {
            this.con_id = con_id;
        }

        public String getCon_name() {
            return con_name;
        }

        public void setCon_name(String con_name) {
            this.con_name = con_name;
        }

        public String getLis_img() {
            return lis_img;
        }

        public void setLis_img(String lis_img) {
            this.lis_img = lis_img;
        }

    }

}
