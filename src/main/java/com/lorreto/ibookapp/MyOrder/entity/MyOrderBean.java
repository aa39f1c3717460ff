/*
 * Holds one integer type value, set by the constructor or left at zero.
 */
package com.lorreto.ibookapp.MyOrder.entity;

public class MyOrderBean {
    public int type;
    public MyOrderBean(int type) {
        this.type = type;
    }
    public MyOrderBean() {
    }
}
