/*
 * Plain holder for a book-shop response: code, page count and two lists, with no logic.
 */
package com.lorreto.morescreenmodule.BookShopModule.entitiry;

import java.util.ArrayList;
import java.util.List;

/**
 * 书店接口的返回：code、总页数和两个列表
 */
public class BookShopEntitiry {
    private String code;
    private String pageNum;
    /**
     * Declared as ArrayList, which matches what the shop adapters' constructors take, so this list
     * can be passed to them without copying.
     */
    private ArrayList<BookShopDetailsEntitiry> detail_list;
    /**
     * Like detail_list, null until set.
     */
    private List<BookShopBaseEntitiry> basic_list;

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

    public ArrayList<BookShopDetailsEntitiry> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(ArrayList<BookShopDetailsEntitiry> detail_list) {
        this.detail_list = detail_list;
    }

    public List<BookShopBaseEntitiry> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(List<BookShopBaseEntitiry> basic_list) {
        this.basic_list = basic_list;
    }
}
