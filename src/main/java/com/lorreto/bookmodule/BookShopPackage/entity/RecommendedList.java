/*
 * A bean holding the recommended entries in detail_list, which is null until its setter runs.
 */
package com.lorreto.bookmodule.BookShopPackage.entity;

import java.util.List;

/**
 * 详情页的推荐
 */
public class RecommendedList {
    private List<RecommendedEntity> detail_list;

    public List<RecommendedEntity> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<RecommendedEntity> detail_list) {
        this.detail_list = detail_list;
    }
}
