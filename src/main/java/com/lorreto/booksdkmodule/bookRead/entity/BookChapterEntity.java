/*
 * Holds one catalogue entry of a book: whether it is charged, its id and name, and two content
 * URLs. It is Serializable so that a List of entries can be placed in a Bundle, as
 * CatalogFragment.newInstance does. The accessors store and return values as given, with no
 * checks.
 */
package com.lorreto.booksdkmodule.bookRead.entity;

import java.io.Serializable;

public class BookChapterEntity implements Serializable{

    @Override
    public String toString() {
        // Lists all five fields, quoting the strings; unset fields print as null, or 0 for the id.
        return "BookChapterEntity{" +
                "is_charged='" + is_charged + '\'' +
                ", book_chapter_id=" + book_chapter_id +
                ", book_chapter_name='" + book_chapter_name + '\'' +
                ", tjurl='" + tjurl + '\'' +
                ", mobileurl='" + mobileurl + '\'' +
                '}';
    }

    /**
     * 是否收费
     */
    private String is_charged;
    /**
     * 章节id
     */
    private int book_chapter_id;
    /**
     * 章节名称
     */
    private String book_chapter_name;
    /**
     * 有声教材url
     */
    private String tjurl;
    /**
     * 非有声教材url
     */
    private String mobileurl;

    /**
     * Stored as a String exactly as given; no value is checked here.
     */
    public void setIs_charged(String is_charged) {
        this.is_charged = is_charged;
    }

    public String getIs_charged() {
        return is_charged;
    }

    /**
     * A plain int, so an entry whose id was never set reports 0.
     */
    public void setBook_chapter_id(int book_chapter_id) {
        this.book_chapter_id = book_chapter_id;
    }

    public int getBook_chapter_id() {
        return book_chapter_id;
    }

    public void setBook_chapter_name(String book_chapter_name) {
        this.book_chapter_name = book_chapter_name;
    }

    public String getBook_chapter_name() {
        return book_chapter_name;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setMobileurl(String mobileurl) {
        this.mobileurl = mobileurl;
    }

    public String getMobileurl() {
        return mobileurl;
    }
}
