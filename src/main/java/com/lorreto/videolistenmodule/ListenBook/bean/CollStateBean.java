/*
 * Maps a status reply into a list of entries, each holding one int result, and stores the values
 * without checks.
 */
package com.lorreto.videolistenmodule.ListenBook.bean;

import java.util.List;

/**
 * 收藏/购买状态：basic_info[0].result 1是 0否
 */
public class CollStateBean {
    /**
     * Null until set, so check it and its size before reading an entry.
     */
    private List<BasicInfoBean> basic_info;

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public static class BasicInfoBean {
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

    }

}
