/*
 * Plain holder for seven string fields describing one recommended video item: cp_id, vod_name,
 * tjurl, vod_id, level_id, con_image and recom_id. It has getter and setter pairs and no other
 * logic. Unlike the two Serializable beans beside it, it does not implement Serializable, so it
 * cannot be put into an Intent or Bundle as a Serializable extra.
 */
package com.lorreto.morescreenmodule.LearnModule.entitiry;

public class LearnRecomEntitiry {
    private String cp_id;
    private String vod_name;
    private String tjurl;
    private String vod_id;
    private String level_id;
    private String con_image;
    private String recom_id;



    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getCon_image() {
        return con_image;
    }

    public void setCon_image(String con_image) {
        this.con_image = con_image;
    }

    public String getRecom_id() {
        return recom_id;
    }

    public void setRecom_id(String recom_id) {
        this.recom_id = recom_id;
    }

}
