package com.lorreto.ibookapp.UserSetting.utils;

/**
 * 收货地址：表名，保存默认地址id的SharedPreferences文件和键
 */
public class Contact {
    public static final String TABLE_NAME = "address";
    public static final String SP_DEFAULT = "address_default";
    public static final String SP_VALUE = "default_id";
}
