package com.lorreto.ibookapp.UserSetting.entity;

/**
 * 反馈提交结果
 */
public class CommitEntity {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
