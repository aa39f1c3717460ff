/*
 * Maps a list reply into entries of three strings each, pic_img, picbook_name and rtsp_hd, stored
 * exactly as received with no checks or conversion.
 */
package com.lorreto.videolistenmodule.PicturebookVideo.bean;

import java.util.List;

/**
 * 绘本动画列表
 */
public class PictureBookListBean {
    /**
     * Null until set, so check it before iterating.
     */
    private List<BasicInfoBean> basic_info;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    /**
     * Static nested, so an instance needs no enclosing PictureBookListBean.
     */
    public static class BasicInfoBean {
        private String pic_img;
        private String picbook_name;
        /**
         * Kept as an unparsed string, and nothing here checks that it is an address.
         */
        private String rtsp_hd;

        public String getPic_img() {
            return pic_img;
        }

        public void setPic_img(String pic_img) {
            this.pic_img = pic_img;
        }

        public String getPicbook_name() {
            return picbook_name;
        }

        public void setPicbook_name(String picbook_name) {
            this.picbook_name = picbook_name;
        }

        public String getRtsp_hd() {
            return rtsp_hd;
        }

        public void setRtsp_hd(String rtsp_hd) {
            this.rtsp_hd = rtsp_hd;
        }

    }

}
