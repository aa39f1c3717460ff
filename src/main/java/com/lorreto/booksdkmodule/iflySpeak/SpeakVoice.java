/*
 * Target of parseVoice's JSON mapping: a list ws whose entries hold a list cw of items with a
 * string w.
 */
package com.lorreto.booksdkmodule.iflySpeak;

import java.util.ArrayList;

public class SpeakVoice {
    public ArrayList<WSBean> ws;

    public static class WSBean {
        public ArrayList<CWBean> cw;
    }

    public static class CWBean {
        public String w;
    }
}
