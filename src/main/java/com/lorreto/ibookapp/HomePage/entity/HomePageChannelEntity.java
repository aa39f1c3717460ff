/*
 * Plain data holder for one home-page channel shortcut. HomePageTitleView gets a list of these
 * from the parsed channel response. On a tap it reads pack_type to choose the screen and
 * target_right as the package argument.
 */
package com.lorreto.ibookapp.HomePage.entity;

public class HomePageChannelEntity {

    private String channel_img;
    private String channel_name;
    /**
     * Compared as a string against "0" to "8" in the channel click handler; any other value makes
     * a tap do nothing.
     */
    private String pack_type;
    private String target_right;
    private int pack_id;

    public void setTarget_right(String target_right) {
        this.target_right = target_right;
    }
    public String getTarget_right() {
        return target_right;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
    public String getChannel_name() {
        return channel_name;
    }

    public void setPack_id(int pack_id) {
        this.pack_id = pack_id;
    }
    public int getPack_id() {
        return pack_id;
    }

    public void setChannel_img(String channel_img) {
        this.channel_img = channel_img;
    }
    public String getChannel_img() {
        return channel_img;
    }

    public void setPack_type(String pack_type) {
        this.pack_type = pack_type;
    }
    public String getPack_type() {
        return pack_type;
    }

}
