/*
 * Holds server base addresses as static strings, all derived from SERVER. They are copied when the
 * class loads, so later assignments to SERVER do not change the others.
 */
package com.lorreto.BookCommonBusines.utils;

/**
 * 服务器地址。都以"/"结尾；SERVER由系统属性ibook.server设置，默认是本机的服务。
 */
public class IPUtils {
    /**
     * Read once from the system property, falling back to the default when the property is unset.
     */
    public static String SERVER = System.getProperty("ibook.server", "http://127.0.0.1:8686/");
    //查询
    public static String QUERY_IP = SERVER;
    //登录
    public static String LoginIP = SERVER;
    //注册
    public static String RegisterIP = SERVER;
    //书城
    public static String BookIP = SERVER;
    //书城收藏、购物车
    public static String BookEnquiriesIP = SERVER;
    //下单
    public static String ADD_IP = SERVER;
    //图片
    public static String Image_IP = SERVER + "img/";
    //音频
    public static String Mp3_IP = SERVER + "mp3/";
}
