/*
 * Plain data holder for one carousel banner, filled by fastjson from the banner response's
 * basic_info list. carous_img supplies the image shown. On a tap, recom_type picks the
 * destination, while tjurl, recom_con_id, carous_name and carous_img supply its arguments.
 */
package com.lorreto.ibookapp.HomePage.entity;

public class HomepageBannerEntity {

    private String carous_img;
    private String carous_name;
    private String recom_type;
    private String posi_url;
    private String tjurl;

    /**
     * Held as an int but passed to the detail screens as text through Integer.toString, for banner
     * types 2 and 3.
     */
    private int recom_con_id;

    public void setPosi_url(String posi_url) {
        this.posi_url = posi_url;
    }
    public String getPosi_url() {
        return posi_url;
    }

    public void setRecom_con_id(int recom_con_id) {
        this.recom_con_id = recom_con_id;
    }
    public int getRecom_con_id() {
        return recom_con_id;
    }


    public void setCarous_name(String carous_name) {
        this.carous_name = carous_name;
    }
    public String getCarous_name() {
        return carous_name;
    }

    public void setRecom_type(String recom_type) {
        this.recom_type = recom_type;
    }
    public String getRecom_type() {
        return recom_type;
    }

    public void setCarous_img(String carous_img) {
        this.carous_img = carous_img;
    }
    public String getCarous_img() {
        return carous_img;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }
    public String getTjurl() {
        return tjurl;
    }

}
