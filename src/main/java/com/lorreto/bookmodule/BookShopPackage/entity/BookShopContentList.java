/*
 * A bean that pairs one page of shop entries, basic_info, with an int pageCount; the list is null
 * and pageCount 0 until the setters run.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

import java.util.List;

/**
 * 书店栏目的一页书，pageCount是该栏目书的总数
 */
public class BookShopContentList {
    private List<BookShopContentEntity> basic_info;
    private int pageCount;

    public List<BookShopContentEntity> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BookShopContentEntity> basic_info) {
        this.basic_info = basic_info;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
