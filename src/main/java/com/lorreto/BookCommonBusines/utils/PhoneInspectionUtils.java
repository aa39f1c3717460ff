/*
 * Format checks using full-string regular expressions; null fails both checks.
 */
package com.lorreto.BookCommonBusines.utils;

/**
 * 手机号与密码的格式检查
 */
public class PhoneInspectionUtils {

    /** 11位手机号码，1开头，第二位3到9 */
    public boolean isPhoneInspection(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 只含字母和数字，且两者都有 */
    public boolean isPassWordInspection(String pwd) {
        // The two lookaheads require at least one digit and at least one letter somewhere in the
        // string.
        return pwd != null && pwd.matches("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]+");
    }
}
