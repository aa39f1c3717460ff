/*
 * Plain data holder for one home-page recommendation section, as RecommendedAdapter consumes it:
 * its title, type, link argument and list of items.
 */
package com.lorreto.ibookapp.HomePage.entity;

import java.util.List;

public class RecommendedTitleEntity {

    private String pack_name;
    private int pack_id;
    /**
     * "5" marks an advertising row and other values give a grid row. For grid rows, "0" and "2" to
     * "4" also decide what the more label opens.
     */
    private String pack_type;
    private String tjurl;
    /**
     * Must be non-null for RecommendedAdapter, which calls size() on it. An empty list gives a row
     * with no grid or no image.
     */
    private List<RecommendedContentEntity> detail_list;

    public void setDetail_list(List<RecommendedContentEntity> detail_list) {
        this.detail_list = detail_list;
    }

    public List<RecommendedContentEntity> getDetail_list() {
        return detail_list;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }
    public String getPack_name() {
        return pack_name;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }
    public int getPack_id() {
        return pack_id;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }
    public String getPack_type() {
        return pack_type;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }
    public String getTjurl() {
        return tjurl;
    }
}
