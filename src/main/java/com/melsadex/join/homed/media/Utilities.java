/*
 * Shared date formats for 14-digit timestamps, dates and month-day strings; SimpleDateFormat
 * instances are not synchronized.
 */
package com.melsadex.join.homed.media;

import java.text.SimpleDateFormat;

public class Utilities {
    public static SimpleDateFormat DF_D14 = new SimpleDateFormat("yyyyMMddHHmmss");
    public static SimpleDateFormat DF_DATE = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat DF_MMDD = new SimpleDateFormat("MM-dd");
}
