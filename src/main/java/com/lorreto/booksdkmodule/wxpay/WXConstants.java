/*
 * Holds the WeChat app ID that WXPayUtils uses to register and to fill pay requests.
 */
package com.lorreto.booksdkmodule.wxpay;

/**
 * 微信支付常量类
 */
public class WXConstants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
