/*
 * Response model for the recommended courses on a course detail page. It holds the status code and
 * message, the paging values, and range_list, whose RangeListBean items feed
 * LearnRecomGridAdapter. Field and accessor names keep the snake_case key names, so each getter
 * and setter pair matches its field exactly.
 */
package com.lorreto.videolistenmodule.LearnVideo.bean;

import java.util.List;

/**
 * LeanRning 详情中推荐课程对应的数据Bean
 */

public class LearnDetailRecomBean {
    private int code;
    private String msg;
    private int page;
    private int pageCount;
    /**
     * basic_info and detail_list use the wildcard type, so their elements can only be read as
     * Object. Nothing here gives them a concrete shape.
     */
    private List<?> basic_info;
    private List<?> detail_list;
    /**
     * range_list is handed to LearnRecomGridAdapter, which tolerates a null list.
     */
    private List<RangeListBean> range_list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<?> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<?> basic_info) {
        this.basic_info = basic_info;
    }

    public List<?> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<?> detail_list) {
        this.detail_list = detail_list;
    }

    public List<RangeListBean> getRange_list() {
        return range_list;
    }

    public void setRange_list(List<RangeListBean> range_list) {
        this.range_list = range_list;
    }

    /**
     * One recommended course. In LearnRecomGridAdapter, vod_img becomes the cell image, vod_name
     * becomes the title, and vod_id is passed on when the cell is clicked. All four fields are
     * strings, ids included.
     */
    public static class RangeListBean {
        /**
         * vod_id : 14890
         * vod_name : 配乐朗读：《北风和太阳》
         * tjurl : 15875
         */

        private String vod_id;
        private String vod_name;
        private String vod_img;
        private String tjurl;

        public String getVod_name() {
            return vod_name;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        /**
         * tjurl is stored and returned but is not read by the adapters in this module's shown
         * code.
         */
        public String getTjurl() {
            return tjurl;
        }

        public void setTjurl(String tjurl) {
            this.tjurl = tjurl;
        }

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

    }
}
