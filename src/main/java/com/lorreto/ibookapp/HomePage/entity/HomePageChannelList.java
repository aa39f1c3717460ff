/*
 * Wraps the home channel response, whose entries arrive under detail_list; the list stays null
 * until set.
 */
package com.lorreto.ibookapp.HomePage.entity;

import java.util.List;

public class HomePageChannelList {
    private List<HomePageChannelEntity> detail_list;

    public List<HomePageChannelEntity> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<HomePageChannelEntity> detail_list) {
        this.detail_list = detail_list;
    }
}
