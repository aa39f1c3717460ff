/*
 * Wraps the recommended-titles response, whose entries arrive under basic_info; the list stays
 * null until set.
 */
package com.lorreto.ibookapp.HomePage.entity;

import java.util.List;

public class RecommendedEntity {
    private List<RecommendedTitleEntity> basic_info;

    public List<RecommendedTitleEntity> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<RecommendedTitleEntity> basic_info) {
        this.basic_info = basic_info;
    }
}
