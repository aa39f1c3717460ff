/*
 * Maps the detail reply of a listening book into two lists: basic entries, each with a name and an
 * introduction string, and the chapters as DetailListBean.
 */
package com.lorreto.videolistenmodule.ListenBook.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书详情：basic_info[0]是书名和简介，detail_list是章节
 */
public class ListenBookDetailsBean {
    private List<BasicInfoBean> basic_info;
    /**
     * Declared as ArrayList, the type the setter requires, while the getter hands it out as List.
     * The getter returns the stored list itself, so changes made through it show here.
     */
    private ArrayList<DetailListBean> detail_list;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public List<DetailListBean> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(ArrayList<DetailListBean> detail_list) {
        this.detail_list = detail_list;
    }

    public static class BasicInfoBean {
        private String listen_name;
        private String lis_introduce;

        public String getListen_name() {
            return listen_name;
        }

        public void setListen_name(String listen_name) {
            this.listen_name = listen_name;
        }

        public String getLis_introduce() {
            return lis_introduce;
        }

        public void setLis_introduce(String lis_introduce) {
            this.lis_introduce = lis_introduce;
        }
    }
}
