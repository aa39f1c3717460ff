/*
 * Data holder for a list of tabs, each with an id and a display name, read through getters and
 * setters only.
 */
package com.lorreto.videolistenmodule.LearnVideo.bean;

import java.util.List;

/**
 * 栏目（课堂同步、有声绘本、绘本动画共用）：basic_info是栏目列表，id是该栏目列表的等级
 */
public class LearnTabBean {
    private List<BasicInfoBean> basic_info;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public static class BasicInfoBean {
        /**
         * Kept as a string; LearnPagerAdapter passes it unchanged to PageFragment.newInstance.
         */
        private String id;
        /**
         * LearnPagerAdapter shows this as the page and tab title.
         */
        private String nick_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

    }

}
