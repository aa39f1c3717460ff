package com.lorreto.ibookapp.UserSetting.entity;

/**
 * 会员套餐：时长和价格
 */
public class BuyMembershipsBeanNew {
    public String time;
    public String price;

    public BuyMembershipsBeanNew(String time, String price) {
        this.time = time;
        this.price = price;
    }
}
