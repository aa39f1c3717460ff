/*
 * Holds one recommended book, with getters and setters only. DetailsRecommendedAdapter shows
 * book_img as the cover and book_name as the label.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

public class RecommendedEntity {

    /**
     * Shown unchanged by the adapter as the item's label.
     */
    private String book_name;
    private String book_author;
    private String book_img;
    /**
     * Reads 0 until setBook_id is called.
     */
    private int book_id;
    private String tjurl;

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

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }
}
