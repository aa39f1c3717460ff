/*
 * A bean carrying two independent lists, detail_list of details and basic_info of banner images;
 * each stays null until its own setter runs, so readers need to check both before iterating.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

import java.util.List;

/**
 * 书的详情和封面图片
 */
public class DetailsList {
    private List<DetailsEntity> detail_list;
    private List<BookBannerImageEntity> basic_info;

    public List<DetailsEntity> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<DetailsEntity> detail_list) {
        this.detail_list = detail_list;
    }

    public List<BookBannerImageEntity> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BookBannerImageEntity> basic_info) {
        this.basic_info = basic_info;
    }
}
