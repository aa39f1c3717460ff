/*
 * Holds the result for the lecture home screen: a status code and message, the current page and
 * page count, and three lists. Only basic_info has a typed element, BasicInfoBean.
 * LectureHomeAdapter displays those entries, and its click handler sends the id of one of them on
 * to the lecture list screen. Every field is read and written through plain getters and setters,
 * with no checks.
 */
package com.lorreto.videolistenmodule.lectureVideo.bean;

import java.util.List;

/**
 * 讲座首页
 */

public class LectureHomeBean {

    /**
     * Status code and message of the result; nothing here interprets them.
     */
    private int code;
    private String msg;
    /**
     * page is the current page and pageCount the number of pages; neither value is checked against
     * the other.
     */
    private int page;
    private int pageCount;
    /**
     * Expert entries that LectureHomeAdapter shows one per row, in this order.
     */
    private List<BasicInfoBean> basic_info;
    /**
     * This list and range_list use a wildcard element type, so their contents can only be read as
     * Object.
     */
    private List<?> detail_list;
    private List<?> range_list;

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

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public List<?> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<?> detail_list) {
        this.detail_list = detail_list;
    }

    public List<?> getRange_list() {
        return range_list;
    }

    public void setRange_list(List<?> range_list) {
        this.range_list = range_list;
    }

    /**
     * One expert entry: id, portrait image address, introduction, name, title and one further
     * string field.
     */
    public static class BasicInfoBean {

        /**
         * Fills every field at once. The no-argument constructor below instead leaves the fields
         * at their defaults so they can be set one by one.
         */
        public BasicInfoBean(int id, String master_img, String master_introduce, String master_name, String master_title, String tjurl) {
            this.id = id;
            this.master_img = master_img;
            this.master_introduce = master_introduce;
            this.master_name = master_name;
            this.master_title = master_title;
            this.tjurl = tjurl;
        }

        public BasicInfoBean() {
        }

        /**
         * Passed by LectureHomeAdapter as the "masterId" extra when the row is tapped.
         */
        private int id;
        private String master_img;
        private String master_introduce;
        private String master_name;
        private String master_title;
        private String tjurl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMaster_img() {
            return master_img;
        }

        public void setMaster_img(String master_img) {
            this.master_img = master_img;
        }

        public String getMaster_introduce() {
            return master_introduce;
        }

        public void setMaster_introduce(String master_introduce) {
            this.master_introduce = master_introduce;
        }

        public String getMaster_name() {
            return master_name;
        }

        public void setMaster_name(String master_name) {
            this.master_name = master_name;
        }

        public String getMaster_title() {
            return master_title;
        }

        public void setMaster_title(String master_title) {
            this.master_title = master_title;
        }

        public String getTjurl() {
            return tjurl;
        }

        public void setTjurl(String tjurl) {
            this.tjurl = tjurl;
        }
    }
}
