/*
 * A bean holding one list, range_list, which stays null until its setter runs.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

import java.util.List;

/**
 * 书包里的书
 */
public class BookPackageList {
    private List<BookPackageEntity> range_list;

    public List<BookPackageEntity> getRange_list() {
        return range_list;
    }

    public void setRange_list(List<BookPackageEntity> range_list) {
        this.range_list = range_list;
    }
}
