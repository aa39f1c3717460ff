/*
 * Describes one tab, with getters and setters only. BookShopTabAdapter uses level_name as the page
 * title.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

public class BookShopTabEntity {

    /**
     * Returned unchanged by getPageTitle for this tab's position.
     */
    private String level_name;
    private String tjurl;
    private int level_id;

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getLevel_id() {
        return level_id;
    }
}
