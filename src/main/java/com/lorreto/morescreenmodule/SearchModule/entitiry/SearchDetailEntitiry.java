/*
 * One flat holder shared by every kind of search result. Only the fields of the result's own group
 * are filled, and all the others stay null, so a caller reads the group that matches the search it
 * ran.
 */
package com.lorreto.morescreenmodule.SearchModule.entitiry;

/**
 * 一条搜索结果：图书（basic_*）、学习（con_*）或书店（name、image、attr 3纸书 4电子书）
 */
public class SearchDetailEntitiry {
    /**
     * The basic_* fields and tjurl belong to the book group; all are null for learning or shop
     * results.
     */
    private String basic_title;
    private String basic_cover_url;
    private String basic_title_url;
    private String tjurl;
    private String name;
    private String image;
    /**
     * Text, so the type test is a string comparison such as "3".equals(attr).
     */
    private String attr;
    /**
     * Kept as text, like every other field here.
     */
    private String id;
    /**
     * Learning results fill these three; the book fields stay null for them.
     */
    private String con_name;
    private String con_id;
    private String level_id;

    public String getBasic_title() {
        return basic_title;
    }

    public void setBasic_title(String basic_title) {
        this.basic_title = basic_title;
    }

    public String getBasic_cover_url() {
        return basic_cover_url;
    }

    public void setBasic_cover_url(String basic_cover_url) {
        this.basic_cover_url = basic_cover_url;
    }

    public String getBasic_title_url() {
        return basic_title_url;
    }

    public void setBasic_title_url(String basic_title_url) {
        this.basic_title_url = basic_title_url;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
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

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }
}
