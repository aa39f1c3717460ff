/*
 * Holds the fields of one book's detail record: texts such as the name, author, translator,
 * introduction and publish time, two image addresses and two int ids. Every field is a plain value
 * with a getter and a setter. Nothing is parsed, checked or derived, so callers get back exactly
 * what was set, and unset String fields read null.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

public class DetailsEntity {

    private String no_entity;
    private String book_name;//得到书名
    private String book_author;//作者
    /**
     * Kept as text, with no date parsing or format check.
     */
    private String publish_time;//出版时间
    /**
     * price_id and book_id read 0 until set, so 0 cannot be told apart from unset.
     */
    private int price_id;
    private int book_id;
    private String title_url;//图片地址
    private String tjurl;
    private String audit_address;
    private String bg_img;//得到背景图片地址
    private String book_trans;//得到翻译的人
    private String book_introduce;//得到介绍

    /**
     * Getters and setters are not in field order, but each pair still maps to the field of the
     * same name.
     */
    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setBook_trans(String book_trans) {
        this.book_trans = book_trans;
    }

    public String getBook_trans() {
        return book_trans;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setPrice_id(int price_id) {
        this.price_id = price_id;
    }

    public int getPrice_id() {
        return price_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }

    public String getTitle_url() {
        return title_url;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setAudit_address(String audit_address) {
        this.audit_address = audit_address;
    }

    public String getAudit_address() {
        return audit_address;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setNo_entity(String no_entity) {
        this.no_entity = no_entity;
    }

    public String getNo_entity() {
        return no_entity;
    }

    public void setBook_introduce(String book_introduce) {
        this.book_introduce = book_introduce;
    }

    public String getBook_introduce() {
        return book_introduce;
    }
}
