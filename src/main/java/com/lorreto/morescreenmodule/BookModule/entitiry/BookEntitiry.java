/*
 * Plain holder for a book response: five fields, each with a getter and setter, and no logic,
 * defaults or checks, so whatever is stored is returned unchanged.
 */
package com.lorreto.morescreenmodule.BookModule.entitiry;

import java.util.List;

/**
 * 图书接口的返回：code（"0"成功）、总页数pageNum，栏目/阅读信息basic_list、图书/目录detail_list、推荐recom_list
 */
public class BookEntitiry {
    /**
     * Kept as text, so a success test compares strings, e.g. "0".equals(code), rather than
     * numbers.
     */
    private String code;
    /**
     * Also text; any paging code must parse it itself and deal with a null or non-numeric value.
     */
    private String pageNum;
    /**
     * The three lists have no initializer and stay null until set; nothing here replaces a missing
     * list with an empty one.
     */
    private List<BookBaseEntitiry> basic_list;
    private List<BookDetailsEntitiry> detail_list;
    private List<BookRecomEntitiry> recom_list;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public List<BookBaseEntitiry> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(List<BookBaseEntitiry> basic_list) {
        this.basic_list = basic_list;
    }

    public List<BookDetailsEntitiry> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<BookDetailsEntitiry> detail_list) {
        this.detail_list = detail_list;
    }

    public List<BookRecomEntitiry> getRecom_list() {
        return recom_list;
    }

    public void setRecom_list(List<BookRecomEntitiry> recom_list) {
        this.recom_list = recom_list;
    }
}
