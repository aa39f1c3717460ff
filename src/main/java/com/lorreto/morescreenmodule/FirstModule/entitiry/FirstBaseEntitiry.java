/*
 * Holds one entry of FirstEntitiry's basic_list as plain String fields. Each field is read and
 * written through its own getter and setter, with no checks or conversion. Every field starts as
 * null and stays null until its setter runs. The class has no toString, equals or hashCode of its
 * own, so logging or comparing entries uses Object's identity-based behaviour.
 */
package com.lorreto.morescreenmodule.FirstModule.entitiry;

public class FirstBaseEntitiry {
    /**
     * Every field is a String, including the ids, so a caller that treats a value as a number must
     * parse it itself.
     */
    private String listen_id;
    private String image;
    private String type;
    private String onelevel_id;
    private String name;

    /**
     * Setters accept null and empty strings alike and store them unchanged.
     */
    private String cp_id;
    private String level_id;
    private String times;
    private String size;
    private String target_right;
    private String coverurl;
    private String introduce;

    private String tjurl;
    private String bg_img;

    private String publisher;
    private String titleurl;

    private String con_name;
    private String type_url;
    private String author;

    private String book_name;
/**
 * result is only stored and returned, like the other fields; nothing in this class reads or sets
 * it on its own.
 */
private String result;

    /**
     * getKey_word returns the key_word field declared below it. Java resolves fields across the
     * whole class body, so an accessor may come before the declaration it uses.
     */
    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    /**
     * key_word is the only field declared after the accessors begin; moving it up among the other
     * fields changes nothing at run time.
     */
    private String key_word;
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getType_url() {
        return type_url;
    }

    public void setType_url(String type_url) {
        this.type_url = type_url;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getListen_id() {
        return listen_id;
    }

    public void setListen_id(String listen_id) {
        this.listen_id = listen_id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTarget_right() {
        return target_right;
    }

    public void setTarget_right(String target_right) {
        this.target_right = target_right;
    }

    public String getOnelevel_id() {
        return onelevel_id;
    }

    public void setOnelevel_id(String onelevel_id) {
        this.onelevel_id = onelevel_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
