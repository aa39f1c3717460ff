/*
 * Holds ten string properties with matching getters and setters and no logic, so a bean-based JSON
 * parser can fill it by property name.
 */
package com.lorreto.morescreenmodule.BookModule.entitiry;

public class BookBaseEntitiry {
    private String target_right;
    private String onelevel_id;
    private String name;
    private String image;
    private String tjurl;
    private String type;
    private String jpgpath;
    private String link_url;
    /**
     * Stored as a string like every other field; nothing here parses it.
     */
    private String max;
    private String result;


    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getJpgpath() {
        return jpgpath;
    }

    public void setJpgpath(String jpgpath) {
        this.jpgpath = jpgpath;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getTarget_right() {
        return target_right;
    }

    public void setTarget_right(String target_right) {
        this.target_right = target_right;
    }

    public String getOnelevel_id() {
        return onelevel_id;
    }

    public void setOnelevel_id(String onelevel_id) {
        this.onelevel_id = onelevel_id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints six of the ten fields; jpgpath, link_url, max and result are left out, so log
        // output does not show them.
        return "BookBaseEntitiry{" +
                "target_right='" + target_right + '\'' +
                ", onelevel_id='" + onelevel_id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", tjurl='" + tjurl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
