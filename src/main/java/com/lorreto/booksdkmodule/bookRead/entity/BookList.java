/*
 * An opened book that LitePal stores, also Serializable so it can travel in an Intent extra.
 * PageFactory reads chapterpage to pick the starting chapter and writes it on each chapter load,
 * and the reader screen saves the record on pause.
 */
package com.lorreto.booksdkmodule.bookRead.entity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 打开过的书：bookUrl是章节列表的地址，chapterpage是读到的章节，begin是章节里的位置
 */
public class BookList extends DataSupport implements Serializable {
    /**
     * LitePal uses this field as the primary key.
     */
    private int id;
    private String bookname;
    private String bookpath;
    private String bookUrl;
    /**
     * The starting chapter index; a value outside the chapter list makes PageFactory start at 0.
     */
    private int chapterpage;
    private long begin;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public int getChapterpage() {
        return chapterpage;
    }

    public void setChapterpage(int chapterpage) {
        this.chapterpage = chapterpage;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }
}
