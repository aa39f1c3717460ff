package com.lorreto.ibookapp.Utils;

import com.lorreto.BookCommonBusines.utils.IPUtils;

public class ShoppingIP {
    //购物车列表：后面接用户id
    public static String SHOPCAR_FINDIP = IPUtils.BookIP + "fsdc/api/elib/shopcar/list/";
    //从购物车删除
    public static String SHOPCAR_EBOOK_CANCEL_IP = IPUtils.BookEnquiriesIP + "xlink_app/shopcar/cancel";
    //下单
    public static String ADD_ORDER_IP = IPUtils.ADD_IP + "xlink_app/order/add";
    //微信支付的预付单
    public static String WXPAY_IP = IPUtils.ADD_IP + "xlink_app/wxpay?";
}
