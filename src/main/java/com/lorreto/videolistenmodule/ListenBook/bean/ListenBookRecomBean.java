/*
 * Holds a parsed recommendation response: status code and message, paging numbers, and the
 * range_list entries that the grid adapter displays. The nested RangeListBean carries each entry's
 * name, id, cover image URL and tjurl string, and the adapter reads the first three. Each field is
 * a plain getter-setter pair with no checks, so any value, null lists included, passes through
 * unchanged.
 */
package com.lorreto.videolistenmodule.ListenBook.bean;

import java.util.List;

public class ListenBookRecomBean {
    private int code;
    private String msg;
    private int page;
    private int pageCount;
    /**
     * Element types are left as wildcards; only range_list has a typed element class.
     */
    private List<?> basic_info;
    private List<?> detail_list;
    /**
     * May be null when unset; the grid adapter counts a null list as zero cells.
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
     * Static, so entries can be created without an outer ListenBookRecomBean instance.
     */
    public static class RangeListBean {
        private String listen_name;
        private String listen_id;
        private String lis_img;
        private String tjurl;

        public String getLis_img() {
            return lis_img;
        }

        public void setLis_img(String lis_img) {
            this.lis_img = lis_img;
        }

        public String getListen_id() {
            return listen_id;
        }

        public void setListen_id(String listen_id) {
            this.listen_id = listen_id;
        }

        public String getListen_name() {
            return listen_name;
        }

        public void setListen_name(String listen_name) {
            this.listen_name = listen_name;
        }

        public String getTjurl() {
            return tjurl;
        }

        public void setTjurl(String tjurl) {
            this.tjurl = tjurl;
        }
    }
}
