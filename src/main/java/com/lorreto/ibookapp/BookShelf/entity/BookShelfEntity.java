/*
 * Holds the parsed shelf response for collected books: a status code, a message and the list of
 * books under basic_info. The nested BasicInfoBean pairs the book's descriptive fields with two
 * boolean flags for selection state. Those flags are exposed through getters with different naming
 * patterns.
 */
package com.lorreto.ibookapp.BookShelf.entity;

import java.util.List;

/**
 * Shelf response for collected books, with the same envelope as the listen and video shelves.
 */
public class BookShelfEntity {

    private int code;
    private String msg;
    /**
     * Stays null until set, so callers check it before iterating.
     */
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

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    /**
     * One collected book. book_type "0" is an e-book; tjurl is its details address.
     */
    public static class BasicInfoBean {

        private String book_id;
        private String book_name;
        private String book_img;
        private String book_type;
        /**
         * A plain string address; no check is made on its format.
         */
        private String tjurl;
        /**
         * Whether this item shows its selection control; it is read through isShowSelect.
         */
        private boolean isShowSelect;
        /**
         * Its getter is getSelected, not the isX form that isShowSelect uses, so code looking for
         * isSelected() will not find it.
         */
        private boolean isSelected;

        public boolean isShowSelect() {
            return isShowSelect;
        }

        public void setShowSelect(boolean showSelect) {
            isShowSelect = showSelect;
        }

        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public String getBook_img() {
            return book_img;
        }

        public void setBook_img(String book_img) {
            this.book_img = book_img;
        }

        public String getBook_type() {
            return book_type;
        }

        public void setBook_type(String book_type) {
            this.book_type = book_type;
        }

        public String getTjurl() {
            return tjurl;
        }

        public void setTjurl(String tjurl) {
            this.tjurl = tjurl;
        }
    }
}
