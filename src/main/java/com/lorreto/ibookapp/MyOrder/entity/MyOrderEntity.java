/*
 * Holds the two order lists of one response. Each list stays null until set, so callers check both
 * before iterating.
 */
package com.lorreto.ibookapp.MyOrder.entity;

import java.util.List;

/**
 * 订单列表：basic_list 电子书订单行, detail_list 实体书订单行
 */
public class MyOrderEntity {
    private List<OrderItemEntity> basic_list;
    private List<OrderItemEntity> detail_list;

    public List<OrderItemEntity> getBasic_list() {
        return basic_list;
    }

    public void setBasic_list(List<OrderItemEntity> basic_list) {
        this.basic_list = basic_list;
    }

    public List<OrderItemEntity> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<OrderItemEntity> detail_list) {
        this.detail_list = detail_list;
    }
}
