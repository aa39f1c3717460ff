/*
 * Carries one item of any of the four FirstDetailEntitiry lists held by FirstEntitiry as String
 * fields, and can render itself two ways. toString prints every field except masterid and
 * nike_name. toJson builds a compact JSON object from a fixed subset of eleven fields, passing
 * each value through esc so that quotes, backslashes and control characters become valid JSON
 * string escapes. Fields are null until their setters run, and toJson relies on that: a null field
 * is left out rather than written as null.
 */
package com.lorreto.morescreenmodule.FirstModule.entitiry;

public class FirstDetailEntitiry {
    /**
     * All fields are Strings with null as the unset value. Setters store whatever they are given,
     * including empty strings, which toJson then writes as an empty JSON string.
     */
    private String id;
    private String image_size;
    private String posi_url;
    private String posi_attr;
    private String posi_name;
    private String type_url;
    private String posi_image;
    private String pck_id;
    private String tjurl;
    private String posi_image_change;
    private String mobile_image;

    private String onelevel_id;
    private String name;
    private String image;
    private String cp_id;
    private String is_charged;
    private String rtsp_hd;
    private String con_id;
    private String times;
    private String con_name;
    private String rtsp_hd3;
    private String rtsp_hd2;
    private String listen_id;
    private String level_id;
    private String time;
    private String chapter_id;
    private String chapter_name;

    private String toptt;
    private String coverurl;
    private String leftt;
    private String master_name;
    private String bj_img;
    private String image_change;
    private String speak_name;
    private String book_id;
    private String book_name;
    private String titleurl;
    private String masterid;
    private String nike_name;

    public String getMasterid() {
        return masterid;
    }

    public void setMasterid(String masterid) {
        this.masterid = masterid;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getSpeak_name() {
        return speak_name;
    }

    public void setSpeak_name(String speak_name) {
        this.speak_name = speak_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public String getBj_img() {
        return bj_img;
    }

    public void setBj_img(String bj_img) {
        this.bj_img = bj_img;
    }

    public String getImage_change() {
        return image_change;
    }

    public void setImage_change(String image_change) {
        this.image_change = image_change;
    }

    public String getToptt() {
        return toptt;
    }

    public void setToptt(String toptt) {
        this.toptt = toptt;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getLeftt() {
        return leftt;
    }

    public void setLeftt(String leftt) {
        this.leftt = leftt;
    }

    public String getListen_id() {
        return listen_id;
    }

    public void setListen_id(String listen_id) {
        this.listen_id = listen_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }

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

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getCon_name() {
        return con_name;
    }

    public void setCon_name(String con_name) {
        this.con_name = con_name;
    }

    public String getRtsp_hd3() {
        return rtsp_hd3;
    }

    public void setRtsp_hd3(String rtsp_hd3) {
        this.rtsp_hd3 = rtsp_hd3;
    }

    public String getRtsp_hd2() {
        return rtsp_hd2;
    }

    public void setRtsp_hd2(String rtsp_hd2) {
        this.rtsp_hd2 = rtsp_hd2;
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

    public String getMobile_image() {
        return mobile_image;
    }

    public void setMobile_image(String mobile_image) {
        this.mobile_image = mobile_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_size() {
        return image_size;
    }

    public void setImage_size(String image_size) {
        this.image_size = image_size;
    }

    public String getPosi_url() {
        return posi_url;
    }

    public void setPosi_url(String posi_url) {
        this.posi_url = posi_url;
    }

    public String getPosi_attr() {
        return posi_attr;
    }

    public void setPosi_attr(String posi_attr) {
        this.posi_attr = posi_attr;
    }

    public String getPosi_name() {
        return posi_name;
    }

    public void setPosi_name(String posi_name) {
        this.posi_name = posi_name;
    }

    public String getType_url() {
        return type_url;
    }

    public void setType_url(String type_url) {
        this.type_url = type_url;
    }

    public String getPosi_image() {
        return posi_image;
    }

    public void setPosi_image(String posi_image) {
        this.posi_image = posi_image;
    }

    public String getPck_id() {
        return pck_id;
    }

    public void setPck_id(String pck_id) {
        this.pck_id = pck_id;
    }

    public String getTjurl() {
        return tjurl;
    }

    public void setTjurl(String tjurl) {
        this.tjurl = tjurl;
    }

    public String getPosi_image_change() {
        return posi_image_change;
    }

    public void setPosi_image_change(String posi_image_change) {
        this.posi_image_change = posi_image_change;
    }

    public String getNike_name() {
        return nike_name;
    }

    public void setNike_name(String nike_name) {
        this.nike_name = nike_name;
    }

    /**
     * Lists the fields in declaration order except masterid and nike_name, which do not appear in
     * this output. A null field prints as name='null', the same text a field holding the word null
     * would give.
     */
    @Override
    public String toString() {
        return "FirstDetailEntitiry{" +
                "id='" + id + '\'' +
                ", image_size='" + image_size + '\'' +
                ", posi_url='" + posi_url + '\'' +
                ", posi_attr='" + posi_attr + '\'' +
                ", posi_name='" + posi_name + '\'' +
                ", type_url='" + type_url + '\'' +
                ", posi_image='" + posi_image + '\'' +
                ", pck_id='" + pck_id + '\'' +
                ", tjurl='" + tjurl + '\'' +
                ", posi_image_change='" + posi_image_change + '\'' +
                ", mobile_image='" + mobile_image + '\'' +
                ", onelevel_id='" + onelevel_id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", cp_id='" + cp_id + '\'' +
                ", is_charged='" + is_charged + '\'' +
                ", rtsp_hd='" + rtsp_hd + '\'' +
                ", con_id='" + con_id + '\'' +
                ", times='" + times + '\'' +
                ", con_name='" + con_name + '\'' +
                ", rtsp_hd3='" + rtsp_hd3 + '\'' +
                ", rtsp_hd2='" + rtsp_hd2 + '\'' +
                ", listen_id='" + listen_id + '\'' +
                ", level_id='" + level_id + '\'' +
                ", time='" + time + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", toptt='" + toptt + '\'' +
                ", coverurl='" + coverurl + '\'' +
                ", leftt='" + leftt + '\'' +
                ", master_name='" + master_name + '\'' +
                ", bj_img='" + bj_img + '\'' +
                ", image_change='" + image_change + '\'' +
                ", speak_name='" + speak_name + '\'' +
                ", book_id='" + book_id + '\'' +
                ", book_name='" + book_name + '\'' +
                ", titleurl='" + titleurl + '\'' +
                '}';
    }

    /**
     * Builds the JSON text by string concatenation, visiting cp_id, is_charged, rtsp_hd, con_id,
     * times, con_name, image, rtsp_hd3, rtsp_hd2, chapter_id and nike_name in that fixed order;
     * other fields such as id, name or book_id never appear. Each written value is a quoted JSON
     * string even if it looks numeric. Example: with cp_id 7, times 120 and every other field
     * null, the result is {"cp_id":"7","times":"120"}; with all fields null it is {}.
     */
    public String toJson() {
        // txt starts as just the brace. Each present field appends key, colon, quoted value and a
        // comma, so after the last check txt ends in a comma exactly when at least one field was
        // written.
        String txt ="{";
        // The null checks are what keep esc from being called on null, since esc reads s.length()
        // without a guard.
        if (cp_id != null) {
            txt += "\"cp_id\":\"" + esc(cp_id) +"\",";
        }
        if (is_charged != null) {
            txt += "\"is_charged\":\"" + esc(is_charged) +"\",";
        }
        if (rtsp_hd != null) {
            txt += "\"rtsp_hd\":\"" + esc(rtsp_hd) +"\",";
        }
        if (con_id != null) {
            txt += "\"con_id\":\"" + esc(con_id) +"\",";
        }
        if (times != null) {
            txt += "\"times\":\"" + esc(times) +"\",";
        }
        if (con_name != null) {
            txt += "\"con_name\":\"" + esc(con_name) +"\",";
        }
        if (image != null) {
            txt += "\"image\":\"" + esc(image) +"\",";
        }
        if (rtsp_hd3 != null) {
            txt += "\"rtsp_hd3\":\"" + esc(rtsp_hd3) +"\",";
        }
        if (rtsp_hd2 != null) {
            txt += "\"rtsp_hd2\":\"" + esc(rtsp_hd2) +"\",";
        }
        if (chapter_id != null) {
            txt += "\"chapter_id\":\"" + esc(chapter_id) +"\",";
        }
        // nike_name is written here although toString leaves it out, so the JSON can carry a field
        // the log text does not show.
        if (nike_name != null) {
            txt += "\"nike_name\":\"" + esc(nike_name) +"\",";
        }
        // drop the trailing comma, keeping the opening brace when no field was written
        if (txt.endsWith(",")) {
            txt = txt.substring(0, txt.length()-1);
        }
        // The closing brace is added only after trimming, so the result is a balanced object: {}
        // for no fields, otherwise key-value pairs separated by single commas.
        txt += "}";
        return txt;
    }

    /**
     * Escapes one non-null value for use inside a JSON string literal, copying it character by
     * character into a StringBuilder. Quote and backslash get a backslash in front. Characters
     * below 0x20 become a six-character unicode escape. Everything else, including non-ASCII text,
     * is copied as is.
     */
    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        // Loops by char index, so a character outside the Basic Multilingual Plane is handled as
        // its two surrogate halves; both are at or above 0x20 and are copied unchanged.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An unescaped quote would end the string early and a backslash would start an escape,
            // so both are prefixed with a backslash; a value like a"b comes out as a\"b.
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                // Integer.toHexString gives one lower-case digit for codes below 0x10 and two
                // otherwise, so the extra 0 pads every escape to four hex digits. A tab (9)
                // becomes backslash, u, 0009, and code 0x1b becomes backslash, u, 001b.
                sb.append("\\u00").append(c < 0x10 ? "0" : "").append(Integer.toHexString(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
