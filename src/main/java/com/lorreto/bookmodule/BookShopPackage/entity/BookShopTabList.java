/*
 * A bean holding the shop tab entries in basic_info, which is null until setBasic_info runs.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

import java.util.List;

/**
 * 书店栏目列表
 */
public class BookShopTabList {
    private List<BookShopTabEntity> basic_info;

    public List<BookShopTabEntity> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BookShopTabEntity> basic_info) {
        this.basic_info = basic_info;
    }
}
