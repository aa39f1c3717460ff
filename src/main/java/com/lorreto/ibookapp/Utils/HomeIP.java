package com.lorreto.ibookapp.Utils;

import com.lorreto.BookCommonBusines.utils.IPUtils;

public class HomeIP {
    //首页推荐
    public static String Recommended_IP = IPUtils.QUERY_IP + "fsdc/api/elib/home/recom";
    //首页轮播图
    public static String HomeBanner_IP = IPUtils.QUERY_IP + "fsdc/api/elib/home/carous";
    //首页频道
    public static String HomeChannel_IP = IPUtils.QUERY_IP + "fsdc/api/elib/home/channel";
    //版本更新
    public static String UpdataApk_IP = IPUtils.QUERY_IP + "fsdc/api/elib/version/android";
    //搜索：后面接 关键字/类型
    public static String LearnSearch_IP = IPUtils.QUERY_IP + "fsdc/api/elib/search/study/";
    public static String ListenSearch_IP = IPUtils.QUERY_IP + "fsdc/api/elib/search/iting/";
    public static String EbookSearch_IP = IPUtils.QUERY_IP + "fsdc/api/elib/search/book/";
    //会员剩余天数：后面接用户id
    public static String UserIsMenber_IP = IPUtils.QUERY_IP + "fsdc/api/elib/member/days/";
}
