package com.lorreto.ibookapp.UserSetting.entity;

import java.util.List;

/**
 * 会员剩余天数
 */
public class MenberDaysBean {
    private String code;
    private List<BasicInfoBean> basic_info;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<BasicInfoBean> getBasic_info() {
        return basic_info;
    }

    public void setBasic_info(List<BasicInfoBean> basic_info) {
        this.basic_info = basic_info;
    }

    public static class BasicInfoBean {
        private int surplus;

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }
    }
}
