/*
 * Serializable holder of twelve string fields for one learning category. fastjson fills it from
 * each element of the column response's basic_list. The learning screen reads name for the tab
 * label, tjurl and name for the tab-switch message, and onelevel_id to choose which content list
 * to request. The class has only getter and setter pairs plus a partial toString.
 */
package com.lorreto.morescreenmodule.LearnModule.entitiry;

import java.io.Serializable;

public class LearnBaseEntitiry implements Serializable {
    private String result;
    private String cp_id;
    private String mv_name;
    private String con_name;
    private String introduce;
    private String level_id;
    private String bg_img;
    private String speak_name;

    /**
     * The fragment places this value directly into the content-list URL path, so it must be set
     * for that request to target a real category.
     */
    public String getOnelevel_id() {
        return onelevel_id;
    }

    public void setOnelevel_id(String onelevel_id) {
        this.onelevel_id = onelevel_id;
    }

    /**
     * Filled by fastjson through setOnelevel_id, matching the response key onelevel_id.
     */
    private String onelevel_id;
    /**
     * Shown as the tab text by the type adapter and sent as type_name when a tab is picked.
     */
    private String name;
    private String image;
    /**
     * Sent as tjurl in the socket message when this category is chosen.
     */
    private String tjurl;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getMv_name() {
        return mv_name;
    }

    public void setMv_name(String mv_name) {
        this.mv_name = mv_name;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    public String getSpeak_name() {
        return speak_name;
    }

    public void setSpeak_name(String speak_name) {
        this.speak_name = speak_name;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    /**
     * Prints only onelevel_id, name, image and tjurl. The other eight fields do not appear in log
     * output.
     */
    @Override
    public String toString() {
        return "LearnBaseEntitiry{" +
                "onelevel_id='" + onelevel_id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", tjurl='" + tjurl + '\'' +
                '}';
    }
}
