/*
 * Holds one page of video-shelf results with the same outer layout as the listen shelf: a code, a
 * message, page and page count, two untyped lists and a list of typed entries. Each entry carries
 * a video id, name, tjurl and two separate image strings, vod_img and lis_img. Each entry also has
 * two on-screen flags: isShowSelect means the list is in selection mode, and isSelected means this
 * entry is picked. A screen sets these flags on every entry when it enters or leaves that mode.
 */
package com.lorreto.ibookapp.BookShelf.entity;

import java.util.List;

public class VideoShelfEntity {

    private int code;
    private String msg;
    private int page;
    private int pageCount;
    /**
     * Element type is left open as List<?>, so these two lists can only be read as plain objects;
     * only basic_info is typed.
     */
    private List<?> detail_list;
    private List<?> range_list;
    private List<BasicInfoBean> basic_info;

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
     * One video entry; both vod_img and lis_img are stored independently, and nothing here chooses
     * between them.
     */
    public static class BasicInfoBean {

        private String vod_name;
        private String tjurl;
        private String vod_id;
        private String vod_img;
        private String lis_img;

        /**
         * True while the shelf shows selection markers on every entry; it is independent of
         * whether this entry is picked.
         */
        public boolean isShowSelect() {
            return isShowSelect;
        }

        public void setShowSelect(boolean showSelect) {
            isShowSelect = showSelect;
        }

        private boolean isShowSelect;

        /**
         * Picked state for this entry; the getter is named getSelected, not isSelected, so it is
         * not a standard boolean "is" accessor.
         */
        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Only relevant while isShowSelect is on; clearing selection mode should reset both flags.
         */
        private boolean isSelected;


        public String getVod_name() {
            return vod_name;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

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

        public String getLis_img() {
            return lis_img;
        }

        public void setLis_img(String lis_img) {
            this.lis_img = lis_img;
        }

        public String getVod_img() {
            return vod_img;
        }

        public void setVod_img(String vod_img) {
            this.vod_img = vod_img;
        }
    }
}
