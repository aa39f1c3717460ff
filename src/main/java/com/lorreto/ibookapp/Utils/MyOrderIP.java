package com.lorreto.ibookapp.Utils;

import com.lorreto.BookCommonBusines.utils.IPUtils;

public class MyOrderIP {
    //待付款订单：后面接用户id
    public static String FindPayment_IP = IPUtils.QUERY_IP + "fsdc/api/elib/order/payment/";
    //待发货订单：后面接用户id
    public static String FindPayment_Deliver_IP = IPUtils.QUERY_IP + "fsdc/api/elib/order/deliver/";
    //待收货订单：后面接用户id
    public static String FindPayment_Take_IP = IPUtils.QUERY_IP + "fsdc/api/elib/order/take/";
    //交易成功订单：后面接用户id
    public static String FindPayment_Success_IP = IPUtils.QUERY_IP + "fsdc/api/elib/order/success/";
    //待付款订单详情：后面接订单号
    public static String FindPayment_paymentlist_IP = IPUtils.QUERY_IP + "fsdc/api/elib/order/paymentlist/";
    //交易成功订单详情：后面接订单号
    public static String FindPayment_Successlist_IP = IPUtils.QUERY_IP + "fsdc/api/elib/order/successlist/";
    //支付成功
    public static String Add_Success_IP = IPUtils.ADD_IP + "xlink_app/order/paysuccess";
    //确认收货
    public static String Confirm_Receipt_IP = IPUtils.ADD_IP + "xlink_app/order/receipt";
    //删除订单
    public static String DeleteOrder_IP = IPUtils.ADD_IP + "xlink_app/order/delete";
}
