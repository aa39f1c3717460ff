/*
 * Plain holder for one page of the cloud bookshelf: three fields with a getter and setter each and
 * no checks.
 */
package com.lorreto.morescreenmodule.BookShelfModule.entitiry;

import java.util.List;

/**
 * 云书架列表的返回：code、总页数和收藏
 */
public class BookShelfEntitiry {
    private String code;
    /**
     * Stored as text; callers parse it to decide whether another page can be requested.
     */
    private String pageNum;
    /**
     * Null until set, as there is no initializer.
     */
    private List<BookShelfBaseEntitiry> basic_list;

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

    public List<BookShelfBaseEntitiry> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(List<BookShelfBaseEntitiry> basic_list) {
        this.basic_list = basic_list;
    }
}
