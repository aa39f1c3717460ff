/*
 * Static holder for the screen size, server addresses and binding state. setIP copies the stored
 * settings into these fields, and adapters and fragments read them directly. Until setIP runs, the
 * strings stay "" and each image URL is just its relative path.
 */
package com.lorreto.morescreenmodule.utils;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;

/**
 * 多屏互动的地址和绑定信息：扫码和区域查询存入的设置，进入多屏时读到这里
 */
public class ConstantUtils {
    /**
     * setIP does not touch these two; they stay 0 until assigned elsewhere.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    //电视的uuid
    public static String USER_NAME = "";
    public static String IP = "";
    public static String PIC_IP = "";
    public static String PIC_IP_OUT = "";
    public static String COLLECTION_IP = "";
    public static String ACCESSTOKEN = "";
    //"1"已购买
    public static String IS_BUY = "";

    /**
     * Each call overwrites every string field from preferences.
     */
    public static void setIP() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        USER_NAME = sp.getString("USER_NAME");
        IP = sp.getString("IP");
        PIC_IP = sp.getString("PIC_IP");
        PIC_IP_OUT = sp.getString("PIC_IP_OUT");
        COLLECTION_IP = sp.getString("COLLECTION_IP");
        ACCESSTOKEN = sp.getString("accesstoken");
        // Only this value is null-guarded, so IS_BUY is never null after setIP; the other fields
        // take whatever getString returns.
        String aaa = sp.getString("aaa");
        IS_BUY = aaa == null ? "" : aaa;
    }
}
