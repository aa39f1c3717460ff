/*
 * Plain data holder for one book-package entry, with getters and setters only. BookPackageAdapter
 * reads con_image for the cover, con_name for the title and book_author for the author line.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

/**
 * 书包
 */

public class BookPackageEntity {

    /**
     * int fields such as this one and pack_id read 0 until they are set.
     */
    private int con_id;
    /**
     * Must be set before the entity is shown, because the adapter calls length() on it.
     */
    private String con_name;//书名
    private String package_name;//书类小的分类
    private int pack_id;//书类
    private String con_type;
    private String tjurl;
    private String con_image;//图片
    /**
     * May be null or empty, in which case the adapter shows no author text.
     */
    private String book_author;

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

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }

    public int getPack_id() {
        return pack_id;
    }

    public void setCon_type(String con_type) {
        this.con_type = con_type;
    }

    public String getCon_type() {
        return con_type;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setCon_image(String con_image) {
        this.con_image = con_image;
    }

    public String getCon_image() {
        return con_image;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getBook_author() {
        return book_author;
    }
}
