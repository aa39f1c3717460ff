/*
 * Holds one bookshelf record as eighteen private String fields, each exposed through a getter and
 * setter pair that only reads or assigns the field, with no validation, conversion or defaults.
 * Every field starts as null until its setter runs, and setters accept null or any text.
 */
package com.lorreto.morescreenmodule.BookShelfModule.entitiry;

/**
 * There is no explicit constructor, so only the implicit no-argument one exists and fields are
 * filled through setters afterwards; accessor names keep the underscore field names, as in
 * getVod_image and setLast_page.
 */
public class BookShelfBaseEntitiry {
    private String   vod_image;
    private String   vod_name;
    private String   status;
    private String   vod_id;
    /**
     * Kept as text rather than a number; nothing here parses it, so a caller needing arithmetic
     * must convert it and handle null or non-numeric text itself.
     */
    private String   count;
    private String   book_id;
    private String   listen_id;
    private String   listen_image;
    private String   chapter_id;
    /**
     * Also plain text with no format check; whatever string is set is returned unchanged by
     * getLast_time.
     */
    private String   last_time;
    private String   listen_name;
    private String   level_id;
    private String   smart_card;
    /**
     * Stored as a String like count, so a page value such as "12" must be parsed by the reader of
     * this object.
     */
    private String   last_page;
    private String   book_image;
    private String   book_name;
    private String   titleurl;
    private String   tjurl;

    /**
     * Each getter returns the stored reference as is, so it yields null when the matching setter
     * was never called or was called with null.
     */
    public String getVod_image() {
        return vod_image;
    }

    public void setVod_image(String vod_image) {
        this.vod_image = vod_image;
    }

    public String getVod_name() {
        return vod_name;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getListen_id() {
        return listen_id;
    }

    public void setListen_id(String listen_id) {
        this.listen_id = listen_id;
    }

    public String getListen_image() {
        return listen_image;
    }

    public void setListen_image(String listen_image) {
        this.listen_image = listen_image;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getListen_name() {
        return listen_name;
    }

    public void setListen_name(String listen_name) {
        this.listen_name = listen_name;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getSmart_card() {
        return smart_card;
    }

    public void setSmart_card(String smart_card) {
        this.smart_card = smart_card;
    }

    public String getLast_page() {
        return last_page;
    }

    public void setLast_page(String last_page) {
        this.last_page = last_page;
    }

    public String getBook_image() {
        return book_image;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }
}
