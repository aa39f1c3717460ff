/*
 * Builds fixed request address prefixes by appending paths to base addresses from IPUtils. The
 * static fields are computed once, when the class is first loaded, and callers append their own
 * query values.
 */
package com.lorreto.ibookapp.AccountLogin.utils;

import com.lorreto.BookCommonBusines.utils.IPUtils;

public class LoginIpConfig {
    //注册
    public static String RegisterIP=IPUtils.RegisterIP+"xlink_app/login?";
    //登录
    public static String LoginIP=IPUtils.LoginIP+"fsdc/api/elib/sig/exis/";
    //修改密码
    public static String BackPassWordIP=IPUtils.RegisterIP+"xlink_app/up?";
    //验证码
    public static String RegisterCodeIP=IPUtils.SERVER+"sdk2/BatchSend2.aspx?CorpID=YOUR_CORP_ID&Pwd=YOUR_PASSWORD&Cell=&SendTime=&";

}
