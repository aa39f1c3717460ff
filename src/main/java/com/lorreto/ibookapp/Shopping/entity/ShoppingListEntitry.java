/*
 * Holds one cart response split into two lists of the same item type. Each list stays null until
 * set, so callers check both.
 */
package com.lorreto.ibookapp.Shopping.entity;

import java.util.List;

/**
 * 购物车列表：basic_list 电子书, detail_list 实体书
 */
public class ShoppingListEntitry {
    private List<ShopItemEntitiry> basic_list;
    private List<ShopItemEntitiry> detail_list;

    public List<ShopItemEntitiry> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(List<ShopItemEntitiry> basic_list) {
        this.basic_list = basic_list;
    }

    public List<ShopItemEntitiry> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<ShopItemEntitiry> detail_list) {
        this.detail_list = detail_list;
    }
}
