/*
 * Holds only the msg string of the reply.
 */
package com.lorreto.ibookapp.MyOrder.entity;

/**
 * 删除订单、支付成功接口的返回（msg "OK" 成功）
 */
public class DeleteOrderBean {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
