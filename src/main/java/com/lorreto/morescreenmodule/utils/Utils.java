/*
 * Builds the JSON text of messages for the TV side and emits it on the socket under the "message"
 * event, and fills a description TextView with a fallback. The four-argument sentMessage adds one
 * entry to a copy of the map and hands it to the two-argument form, which serializes through
 * mapToJson.
 */
package com.lorreto.morescreenmodule.utils;

import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.socket.client.Socket;

/**
 * 发给电视端的消息：uuid、msg和各页面的参数，以JSON发出
 */
public class Utils {
    public static final String EVENT = "message";

    public static void sentMessage(Socket socket, Map<String, String> map) {
        socket.emit(EVENT, mapToJson(map));
    }

    //key的值是章节列表（JSON数组的文字）
    public static void sentMessage(Socket socket, Map<String, String> map, String key, String value) {
        // The map is copied so the caller's map stays unchanged; if key is already present, value
        // replaces the copied entry.
        Map<String, String> all = new HashMap<>(map);
        all.put(key, value);
        sentMessage(socket, all);
    }

    //中文等写成JSON的u转义（反斜杠u加四位十六进制）：消息只含ASCII，长轮询的分帧按字符还是按字节计长都一样
    public static String mapToJson(Map<String, String> map) {
        StringBuilder json = new StringBuilder();
        for (char c : new JSONObject(map).toString().toCharArray()) {
            json.append(c < 0x80 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return json.toString();
    }

    //简介
    public static void setDetail(String detail, TextView textView) {
        // Null and empty both get the placeholder, but a string of spaces is shown as it is.
        if (detail == null || detail.length() == 0) {
            detail = "暂无描述";
        }
        textView.setText("简介：" + detail);
    }
}
