/*
 * Plain data holder for one course package. LearnPackageAdapter reads three of its fields:
 * con_name for the title, speak_name for the author line, and con_image for the cover. con_id and
 * pack_id are ints while every other field is a String, so an id arriving as text must be numeric
 * to fill those two.
 */
package com.lorreto.videolistenmodule.LearnVideo.bean;

/**
 * 别人的课程包
 */

public class LearnPackageEntity {

    /**
     * con_id : 14028
     * con_name : 诗歌总朗读：《悯农》
     * package_name：书籍包名
     * pack_id":适合课程包id
     * con_type: 类型
     * tjurl:传tne学time
     * speak_name:作者
     */

    private String con_image;
    private int con_id;
    private String con_name;
    private String package_name;
    private int pack_id;
    private String con_type;
    private String tjurl;
    private String speak_name;

    /**
     * Setters only assign; none of them validates or trims its value.
     */
    public void setCon_id(int con_id) {

        this.con_id = con_id;

    }

    public int getCon_id() {
        return con_id;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getCon_name() {
        return con_name;
    }

    /**
     * The parameter is named pack_name but it writes the package_name field that getPackage_name
     * returns.
     */
    public void setPackage_name(String pack_name) {
        this.package_name = pack_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }

    public int getPack_id() {
        return pack_id;
    }

    public void setCon_type(String con_type) {
        this.con_type = con_type;
    }

    public String getCon_type() {
        return con_type;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setCon_image(String con_image) {
        this.con_image = con_image;
    }

    public String getCon_image() {
        return con_image;
    }


    public void setSpeak_name(String speak_name) {
        this.speak_name = speak_name;
    }

    public String getSpeak_name() {
        return speak_name;
    }
}
