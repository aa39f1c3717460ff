/*
 * Removes anything between angle brackets, turns &nbsp; into spaces and trims the result; null
 * gives an empty string.
 */
package com.lorreto.BookCommonBusines.utils;

/**
 * 去掉文字里的HTML标签（如检索高亮的<font>），留下正文
 */
public class Htmldelet {
    public String delHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }
}
