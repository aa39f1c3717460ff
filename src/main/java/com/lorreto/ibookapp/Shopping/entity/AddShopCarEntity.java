/*
 * code is kept as a string, so callers compare it with equals.
 */
package com.lorreto.ibookapp.Shopping.entity;

/**
 * 购物车、下单接口的返回（code "0" 成功）
 */
public class AddShopCarEntity {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
