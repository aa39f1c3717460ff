/*
 * Holds one search result as sixteen mutable string fields in vod_, listen_/lis_ and book_ groups,
 * plus tjurl and cp_id, each with a getter and setter. Nothing is validated or converted, so ids,
 * sizes and the price stay as strings for callers to parse. Every field starts as null until a
 * setter runs. toString prints thirteen of the fields, leaving out vod_size, lis_introduce and
 * book_price, and shows an unset field as null.
 */
package com.lorreto.ibookapp.Search.entity;

public class SearchBaseEntity {
	
    /**
     * Field names keep their underscores, so the bean accessors take the same form, for example
     * getVod_name and setVod_name; renaming a field changes the accessor names callers depend on.
     */
    private String vod_name;
    
    private String book_introduce;
    
    private String book_author;
    
    private String tjurl;

    private String vod_id;

    private String vod_img;

    private String listen_id;

    /**
     * Kept as text, so a caller that wants a number must parse it and handle null or non-numeric
     * content itself.
     */
    private String vod_size;
    private String listen_name;

    private String lis_img;

    private String lis_introduce;

    private String cp_id;

    private String book_name;

    private String book_img;

    private String book_id;

    /**
     * The price is stored as text exactly as set, with no currency symbol added or removed here.
     */
    private String book_price;

    public String getLis_introduce() {
        return lis_introduce;
    }

    public void setLis_introduce(String lis_introduce) {
        this.lis_introduce = lis_introduce;
    }

    public String getBook_price() {
        return book_price;
    }

    public void setBook_price(String book_price) {
        this.book_price = book_price;
    }

    public String getVod_size() {
        return vod_size;
    }

    public void setVod_size(String vod_size) {
        this.vod_size = vod_size;
    }

    public String getVod_name() {
        return vod_name;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public String getBook_introduce() {
        return book_introduce;
    }

    public void setBook_introduce(String book_introduce) {
        this.book_introduce = book_introduce;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getVod_img() {
        return vod_img;
    }

    public void setVod_img(String vod_img) {
        this.vod_img = vod_img;
    }

    public String getListen_id() {
        return listen_id;
    }

    public void setListen_id(String listen_id) {
        this.listen_id = listen_id;
    }

    public String getListen_name() {
        return listen_name;
    }

    public void setListen_name(String listen_name) {
        this.listen_name = listen_name;
    }

    public String getLis_img() {
        return lis_img;
    }

    public void setLis_img(String lis_img) {
        this.lis_img = lis_img;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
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

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    /**
     * Concatenates the fields in a fixed order as name='value' pairs; an unset field appears as
     * 'null' because string concatenation turns null into that word.
     */
    @Override
    public String toString() {
        return "SearchBaseEntity{" +
                "vod_name='" + vod_name + '\'' +
                ", tjurl='" + tjurl + '\'' +
                ", vod_id='" + vod_id + '\'' +
                ", vod_img='" + vod_img + '\'' +
                ", listen_id='" + listen_id + '\'' +
                ", listen_name='" + listen_name + '\'' +
                ", lis_img='" + lis_img + '\'' +
                ", cp_id='" + cp_id + '\'' +
                ", book_name='" + book_name + '\'' +
                ", book_img='" + book_img + '\'' +
                ", book_id='" + book_id + '\'' +
                ", book_introduce='" + book_introduce + '\'' +
                ", book_author='" + book_author + '\'' +
                '}';
    }
}
