/*
 * Holds one entry of FirstEntitiry's recom_list as nine String fields, each with a plain getter
 * and setter and no validation. Unlike FirstDetailEntitiry, the class offers no toString or JSON
 * form, so logging one prints only the default Object identity.
 */
package com.lorreto.morescreenmodule.FirstModule.entitiry;

public class FirstRecomEntitiry {
    /**
     * Fields start as null, and setters store any value unchanged, including null or empty
     * strings. listen_id and level_id are kept as text like the rest, so callers must parse them
     * before using them as numbers.
     */
    private String cp_id;
    private String listen_id;
    private String image;
    private String listen_name;
    private String tjurl;
    private String level_id;
    private String data_url;
    private String slide_img;
    private String type;

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

    public String getListen_id() {
        return listen_id;
    }

    public void setListen_id(String listen_id) {
        this.listen_id = listen_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getListen_name() {
        return listen_name;
    }

    public void setListen_name(String listen_name) {
        this.listen_name = listen_name;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public String getSlide_img() {
        return slide_img;
    }

    public void setSlide_img(String slide_img) {
        this.slide_img = slide_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
