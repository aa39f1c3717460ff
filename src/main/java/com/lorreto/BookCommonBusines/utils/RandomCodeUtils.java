/*
 * One instance holds the latest code, and each getCodeUrl call replaces it.
 */
package com.lorreto.BookCommonBusines.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 短信验证码：getCodeUrl生成一个4位验证码并返回短信内容（已URL编码），getRandomCodeBoolean比对用户输入
 */
public class RandomCodeUtils {
    private int code = -1;

    public String getCodeUrl() {
        // nextInt(9000) gives 0 to 8999, so the code is 1000 to 9999 and always four digits.
        code = 1000 + new SecureRandom().nextInt(9000);
        try {
            return URLEncoder.encode("您的验证码是" + code + "，请勿告诉他人。", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean getRandomCodeBoolean(int input) {
        // Returns false until getCodeUrl has run, since code starts at -1.
        return code >= 0 && input == code;
    }
}
