/*
 * Builds the bookshop request URLs by joining fixed paths onto base addresses from IPUtils. Some
 * end in "/", "?" or "isCollect=", so callers append an id or query parameters. The fields are
 * public static and not final, so any code can reassign them at runtime.
 */
package com.lorreto.bookmodule.UtilsPackage;

import com.lorreto.BookCommonBusines.utils.IPUtils;

/**
 * Each value is computed once, when the class is initialized, so later changes to the IPUtils base
 * addresses do not reach these fields.
 */
public class BookShopIP {
    /**
     * 获得商城书籍首页的接口
     */
    public static  String BookShopTab_IP=IPUtils.BookIP+"fsdc/api/elib/bookshop/column";
    /**
     * 获得数据和首页本特的接口
     */
    public static  String Recommended_IP=IPUtils.BookIP+"fsdc/api/elib/bookshop/erecom";
    /**
     * 获得书籍是否收藏的接口
     */
    public static String CollectValidation_IP=IPUtils.BookIP+"fsdc/api/elib/bookshop/count/";
    /**
     * 收藏和取消收藏的接口
     */
    public static String CollectRequest_IP=IPUtils.BookEnquiriesIP+"xlink_app/standard?attr=4&isCollect=";
    /**
     * 获得购物车数据的接口
     */
    public static String BookCarEnquiries_IP=IPUtils.BookIP+"fsdc/api/elib/shopcar/find/";
    /**
     * 购物车删除和更多的接口
     */
    public static String BookCarRequest_IP=IPUtils.BookEnquiriesIP+"xlink_app/shopcar?";
    /**
     * 阿里支付下单接口
     */
    public static String MyOrderAddPay_IP=IPUtils.ADD_IP+"xlink_app/payment?";
    /**
     * 购书成功下单接口
     */
    public static String MyOrderAdd_IP=IPUtils.ADD_IP+"xlink_app/paysuccess?";
    /**
     * 查询购书是否成功的接口
     */
    public static String QueryPay_IP=IPUtils.BookIP+"fsdc/api/elib/bookshop/inquire/";


}
