/*
 * Serializable holder of eleven string fields for one learning content item, filled by fastjson
 * from the elements of the list response's detail_list. The grid binds con_name, image and
 * speak_name. A tap sends image, con_name, tjurl and con_id over the socket and passes con_id and
 * tjurl to the detail screen. toJson gives a compact brace-delimited text of whichever fields are
 * non-null, in a fixed order.
 */
package com.lorreto.morescreenmodule.LearnModule.entitiry;

import java.io.Serializable;

public class LearnDetailEntitiry implements Serializable {
    /**
     * Identifies the item; the fragment sends it in the tap message and as the con_id Intent
     * extra.
     */
    private String con_id;

    public String getIs_charged() {
        return is_charged;
    }

    public void setIs_charged(String is_charged) {
        this.is_charged = is_charged;
    }

    public String getRtsp_hd() {
        return rtsp_hd;
    }

    public void setRtsp_hd(String rtsp_hd) {
        this.rtsp_hd = rtsp_hd;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    private String is_charged;
    private String rtsp_hd;
    private String chapter_id;

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    private String chapter_name;


    public String getRtsp_hd3() {
        return rtsp_hd3;
    }

    public void setRtsp_hd3(String rtsp_hd3) {
        this.rtsp_hd3 = rtsp_hd3;
    }

    private String rtsp_hd3;
    private String con_name;
    private String image;
    private String speak_name;
    private String tjurl;



    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSpeak_name() {
        return speak_name;
    }

    public void setSpeak_name(String speak_name) {
        this.speak_name = speak_name;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }


    /**
     * Included by toJson but left out of toString.
     */
    private String nike_name;

    /**
     * Lists ten fields; nike_name is the only one not printed.
     */
    @Override
    public String toString() {
        return "LearnDetailEntitiry{" +
                "con_id='" + con_id + '\'' +
                ", con_name='" + con_name + '\'' +
                ", image='" + image + '\'' +
                ", speak_name='" + speak_name + '\'' +
                ", tjurl='" + tjurl + '\'' +
                ", is_charged='" + is_charged + '\'' +
                ", rtsp_hd='" + rtsp_hd + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", rtsp_hd3='" + rtsp_hd3 + '\'' +
                '}';
    }


    /**
     * Each non-null field is appended as 'key':'value', with single quotes and a trailing comma,
     * and null fields are skipped entirely. Example: con_id "7" and con_name "A" set, all else
     * null: "{" becomes "{'con_id':'7','con_name':'A'," and the else branch strips the comma and
     * closes, giving "{'con_id':'7','con_name':'A'}". Values are inserted as they are, without
     * escaping.
     */
    public String toJson() {
        String str = "{";
        if (con_id != null) {
            str += "'con_id':'" + con_id + "',";
        }
        if (con_name != null) {
            str += "'con_name':'" + con_name + "',";
        }

        if (image != null) {
            str += "'image':'" + image + "',";
        }

        if (speak_name != null) {
            str += "'speak_name':'" + speak_name + "',";
        }
        if (tjurl != null) {
            str += "'tjurl':'" + tjurl + "',";
        }
        if (is_charged != null) {
            str += "'is_charged':'" + is_charged + "',";
        }
        if (rtsp_hd != null) {
            str += "'rtsp_hd':'" + rtsp_hd + "',";
        }
        if (chapter_id != null) {
            str += "'chapter_id':'" + chapter_id + "',";
        }
        if (chapter_name != null) {
            str += "'chapter_name':'" + chapter_name + "',";
        }
        if (nike_name != null) {
            str += "'nike_name':'" + nike_name + "',";
        }
        // Keep rtsp_hd3 last. Its branch, or the else when it is null, appends the closing brace.
        if (rtsp_hd3 != null) {
            str += "'rtsp_hd3':'" + rtsp_hd3 + "'}";
        } else {
            // With every field null, str is still just "{", nothing is stripped, and the result is
            // "{}".
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
            str += "}";
        }

        // Example with only rtsp_hd3 "x" set: the first branch closes the text directly, giving
        // "{'rtsp_hd3':'x'}".
        return str;
    }

}
