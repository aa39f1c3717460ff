/*
 * Holds one page of audio-shelf results: a numeric code, a message, the page number and page
 * count, two lists of unspecified element type and a typed list of listen entries. Each nested
 * entry carries its id, name, image and a tjurl string, plus two on-screen flags that are not part
 * of the item data. BookFragment drives the same pair of flags on its book entries: one flag turns
 * on selection mode for every item, and the other marks the items picked.
 */
package com.lorreto.ibookapp.BookShelf.entity;

import java.util.List;

public class ListenShelfEntity {

    private int code;
    private String msg;
    private int page;
    private int pageCount;
    /**
     * Declared as List<?>, so callers can only read these elements as plain objects; basic_info is
     * the only list with a concrete element type.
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
     * One listen entry on the shelf; all of its string fields are kept exactly as set, with no
     * checks or defaults.
     */
    public static class BasicInfoBean {

        private String listen_id;
        private String tjurl;
        private String listen_name;
        private String lis_img;

        /**
         * Whether this entry currently shows its selection marker, meaning the shelf is in
         * selection mode; it does not say whether the entry is picked.
         */
        public boolean isShowSelect() {
            return isShowSelect;
        }

        public void setShowSelect(boolean showSelect) {
            isShowSelect = showSelect;
        }

        private boolean isShowSelect;

        /**
         * Reports the picked state; it is named getSelected rather than isSelected, so code
         * looking for a boolean "is" accessor will not find it.
         */
        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Only meaningful while isShowSelect is true; leaving selection mode is expected to reset
         * both flags together.
         */
        private boolean isSelected;

        public String getListen_id() {
            return listen_id;
        }

        public void setListen_id(String listen_id) {
            this.listen_id = listen_id;
        }

        public String getTjurl() {
            return tjurl;
        }

        public void setTjurl(String tjurl) {
            this.tjurl = tjurl;
        }

        public String getListen_name() {
            return listen_name;
        }

        public void setListen_name(String listen_name) {
            this.listen_name = listen_name;
        }

        public String getLis_img() {
            return lis_img;
        }

        public void setLis_img(String lis_img) {
            this.lis_img = lis_img;
        }
    }
}
