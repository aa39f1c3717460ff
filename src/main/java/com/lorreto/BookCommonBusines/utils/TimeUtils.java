/*
 * Formats the current time as 17 digits, from the year through the milliseconds, with no
 * separators.
 */
package com.lorreto.BookCommonBusines.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /** 当前时间，到毫秒，用作订单号的前半部分 */
    public String TimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }
}
