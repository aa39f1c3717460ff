/*
 * Wraps the search response, whose entries arrive under basic_info; the list stays null until set.
 */
package com.lorreto.ibookapp.Search.entity;

import java.util.List;

public class SearchEntity {
    private List<SearchBaseEntity> basic_info;

    public List<SearchBaseEntity> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<SearchBaseEntity> basic_info) {
        this.basic_info = basic_info;
    }
}
