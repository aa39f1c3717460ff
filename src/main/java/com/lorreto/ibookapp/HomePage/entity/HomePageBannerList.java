/*
 * Wraps the home banner response, whose entries arrive under basic_info; the list stays null until
 * set.
 */
package com.lorreto.ibookapp.HomePage.entity;

import java.util.List;

public class HomePageBannerList {
    private List<HomepageBannerEntity> basic_info;

    public List<HomepageBannerEntity> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<HomepageBannerEntity> basic_info) {
        this.basic_info = basic_info;
    }
}
