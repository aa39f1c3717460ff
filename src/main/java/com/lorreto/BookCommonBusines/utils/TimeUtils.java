package com.lorreto.BookCommonBusines.utils;

/**
 * Placeholder so that this branch compiles: TimeUtils belongs to another issue; drop this file for
 * that version on merge.
 */
public class TimeUtils {
    public String TimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
