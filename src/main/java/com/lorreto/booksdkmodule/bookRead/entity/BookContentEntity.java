/*
 * Holds chapter content: two text fields, an audio URL and its size, with plain accessors. Unlike
 * BookChapterEntity it is not Serializable, so it cannot be put into a Bundle with putSerializable
 * as it stands.
 */
package com.lorreto.booksdkmodule.bookRead.entity;

public class BookContentEntity {

    private String book_content;
    private String content;
    private String music_url;
    /**
     * A plain int, so it reads 0 when never set.
     */
    private int music_size;

    @Override
    public String toString() {
        // Quotes the three strings and prints unset ones as null.
        return "BookContentEntity{" +
                "book_content='" + book_content + '\'' +
                ", content='" + content + '\'' +
                ", music_url='" + music_url + '\'' +
                ", music_size=" + music_size +
                '}';
    }

    public void setBook_content(String book_content) {
        this.book_content = book_content;
    }

    public String getBook_content() {
        return book_content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_size(int music_size) {
        this.music_size = music_size;
    }

    public int getMusic_size() {
        return music_size;
    }

}
