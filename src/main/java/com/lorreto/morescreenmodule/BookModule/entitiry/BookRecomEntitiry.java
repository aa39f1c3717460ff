/*
 * Holds one recommended book's six string fields with getters and setters and no logic; toString
 * prints all six in declaration order.
 */
package com.lorreto.morescreenmodule.BookModule.entitiry;

public class BookRecomEntitiry {
    /**
     * Names such as coverurl and titleurl lack the basic_ prefix used in BookDetailsEntitiry, so
     * JSON keys bound by property name must match these forms.
     */
    private String coverurl;
    private String author;
    private String publisher;
    private String book_name;
    private String titleurl;
    private String tjurl;

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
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

    @Override
    public String toString() {
        return "BookRecomEntitiry{" +
                "coverurl='" + coverurl + '\'' +
                ", author='" + author + '\'' +
                ", publisher='" + publisher + '\'' +
                ", book_name='" + book_name + '\'' +
                ", titleurl='" + titleurl + '\'' +
                ", tjurl='" + tjurl + '\'' +
                '}';
    }
}
