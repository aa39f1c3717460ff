/*
 * Shows a speech recognition dialog set to Mandarin Chinese and passes the recognized text to a
 * caller's callback. The constructor sets up the speech SDK utility and the dialog, so an instance
 * must be built with a Context before getSpeakString is used. getSpeakString installs a listener
 * and shows the dialog. Each non-final result is turned into text by parseVoice and handed to
 * sendSuccessResultCallback, which skips a null callback. The error handler is empty, so the
 * callback gets nothing on failure.
 */
package com.lorreto.booksdkmodule.iflySpeak;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;

public class SpeakUtils {

    private RecognizerDialog mDialog;

    public SpeakUtils(Context context) {
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        mDialog = new RecognizerDialog(context, null);
        mDialog.setParameter("language", "zh_cn");
        mDialog.setParameter("accent", "mandarin");
    }


    public void getSpeakString(final ResultCallback resultCallback) {
        // Each call replaces the listener on the shared dialog.
        mDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if (!isLast){
                   String resultString = recognizerResult.getResultString();
                    sendSuccessResultCallback(parseVoice(resultString), resultCallback);
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
        mDialog.show();

    }


    public String parseVoice(String resultString){
        // fastjson maps the result string onto SpeakVoice; the loop then appends the w of the
        // first cw entry of every ws element, so entries [w "你"] and [w "好"] give "你好".
        SpeakVoice voiceBean = JSON.parseObject(resultString, SpeakVoice.class);
        StringBuffer sb = new StringBuffer();
        ArrayList<SpeakVoice.WSBean> ws = voiceBean.ws;
        for (SpeakVoice.WSBean wsBean : ws) {
            String word = wsBean.cw.get(0).w;
            sb.append(word);
        }
        return sb.toString();
    }


    private void sendSuccessResultCallback(final String string, final ResultCallback callback) {
                if (callback != null) {
                    callback.onResponse(string);
                }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onResponse(String response);
    }

}
