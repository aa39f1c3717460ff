/*
 * Data holder for one bookshop content item, with getters and setters only. BookShopContentAdapter
 * shows book_img as the image and con_name as the label.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

public class BookShopContentEntity {

    /**
     * Reads 0 until setCon_id is called.
     */
    private int con_id;
    /**
     * Passed unchanged to setText by the adapter, so it is the text shown under the image.
     */
    private String con_name;
    private String book_img;//书的图片url
    private String tjurl;
    private String book_author;//作者
    private String audit_address;

    public void setCon_id(int con_id) {
        this.con_id = con_id;
    }

    public int getCon_id() {
        return con_id;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setAudit_address(String audit_address) {
        this.audit_address = audit_address;
    }

    public String getAudit_address() {
        return audit_address;
    }
}
