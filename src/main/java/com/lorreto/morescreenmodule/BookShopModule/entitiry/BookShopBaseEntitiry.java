/*
 * Holds the chapter count of an e-book as text, with no parsing.
 */
package com.lorreto.morescreenmodule.BookShopModule.entitiry;

/**
 * 电子书详情的basic_list：章节数
 */
public class BookShopBaseEntitiry {
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
