/*
 * Holds one book entry. TuShuTypeActivity receives these as items of BookEntitiry's detail list
 * parsed by fastjson and appends them to its grid data. It reads the title and cover URL for
 * display, and the title URL and tjurl for the socket message and the detail screen.
 */
package com.lorreto.morescreenmodule.BookModule.entitiry;

public class BookDetailsEntitiry {
    private String content;
    /**
     * Page values stay strings as received; nothing here parses them.
     */
    private String page;
    private String basic_description;
    private String basic_page;
    private String basic_publisher;
    private String basic_creator;
    /**
     * Forwarded as the "titleurl" extra to the detail screen and as basic_title_url in the
     * item-click message.
     */
    private String basic_title_url;
    /**
     * Cover path that the activity URL-encodes as a whole and appends to ConstantUtils.PIC_IP_OUT.
     */
    private String basic_cover_url;
    private String basic_title;
    private String basic_date_time;

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    /**
     * Java allows the field to follow its accessors; they work the same.
     */
    private String tjurl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getBasic_description() {
        return basic_description;
    }

    public void setBasic_description(String basic_description) {
        this.basic_description = basic_description;
    }

    public String getBasic_page() {
        return basic_page;
    }

    public void setBasic_page(String basic_page) {
        this.basic_page = basic_page;
    }

    public String getBasic_publisher() {
        return basic_publisher;
    }

    public void setBasic_publisher(String basic_publisher) {
        this.basic_publisher = basic_publisher;
    }

    public String getBasic_creator() {
        return basic_creator;
    }

    public void setBasic_creator(String basic_creator) {
        this.basic_creator = basic_creator;
    }

    public String getBasic_title_url() {
        return basic_title_url;
    }

    public void setBasic_title_url(String basic_title_url) {
        this.basic_title_url = basic_title_url;
    }

    public String getBasic_cover_url() {
        return basic_cover_url;
    }

    public void setBasic_cover_url(String basic_cover_url) {
        this.basic_cover_url = basic_cover_url;
    }

    public String getBasic_title() {
        return basic_title;
    }

    public void setBasic_title(String basic_title) {
        this.basic_title = basic_title;
    }

    public String getBasic_date_time() {
        return basic_date_time;
    }

    public void setBasic_date_time(String basic_date_time) {
        this.basic_date_time = basic_date_time;
    }

    @Override
    public String toString() {
        // Leaves out content, page and basic_description.
        return "BookDetailsEntitiry{" +
                "basic_page='" + basic_page + '\'' +
                ", basic_publisher='" + basic_publisher + '\'' +
                ", basic_creator='" + basic_creator + '\'' +
                ", basic_title_url='" + basic_title_url + '\'' +
                ", basic_cover_url='" + basic_cover_url + '\'' +
                ", basic_title='" + basic_title + '\'' +
                ", basic_date_time='" + basic_date_time + '\'' +
                ", tjurl='" + tjurl + '\'' +
                '}';
    }
}
