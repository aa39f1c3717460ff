/*
 * Signs request parameters by joining the non-empty pairs in the map's key order and hashing them,
 * giving 32 uppercase hex digits.
 */
package com.lorreto.booksdkmodule.utils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;

/**
 * 请求签名：按key排序后的 k=v& 串做MD5，转大写
 */
public class SignHelper {

    public static String createSign(SortedMap<Object, Object> parameters) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> entry : parameters.entrySet()) {
            // Null and empty-string values are skipped, and the trailing '&' stays, so a=1 and
            // b="" give "a=1&".
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // This is an unchecked wrap, since Java requires support for both MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
