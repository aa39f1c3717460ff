/*
 * Carries the single status string of a collect or uncollect reply, with plain accessors.
 */
package com.lorreto.videolistenmodule.ListenBook.bean;

/**
 * 收藏/取消收藏的结果：status "1"已收藏 "0"未收藏
 */
public class AddCollBean {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
