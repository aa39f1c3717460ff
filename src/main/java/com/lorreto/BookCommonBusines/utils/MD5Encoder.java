/*
 * Hashes the UTF-8 bytes of the input with MD5 and writes each of the 16 digest bytes as two
 * lowercase hex digits, giving 32 characters.
 */
package com.lorreto.BookCommonBusines.utils;

import java.security.MessageDigest;

/**
 * 密码的MD5摘要：32位小写十六进制
 */
public class MD5Encoder {

    public static String encode(String string) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
