// Stand-in for the iFlytek speech SDK's recognizer dialog. With no speech engine here, the
// dialog takes the words as typed text and hands them on in the SDK's JSON result form
// ({"ws":[{"cw":[{"w":"..."}]}]}), then a last, empty result.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.cloud.RecognizerResult;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog {

    private final Context context;
    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerDialogListener listener;

    /**
     * initListener is ignored here, while the iFlytek dialog reports its engine start-up to this
     * InitListener.
     */
    public RecognizerDialog(Context context, Object initListener) {
        this.context = context;
    }

    /**
     * The values are stored but never read, so no setting changes the result of this stub's
     * dialog.
     */
    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText words = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("请说话")
                .setView(words)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recognized(words.getText().toString());
                    }
                })
                .show();
    }

    void recognized(String text) {
        JSONArray ws = new JSONArray();
        for (int i = 0; i < text.length(); i++) {
            JSONObject w = new JSONObject();
            w.put("w", String.valueOf(text.charAt(i)));
            JSONArray cw = new JSONArray();
            cw.add(w);
            JSONObject word = new JSONObject();
            word.put("cw", cw);
            ws.add(word);
        }
        JSONObject result = new JSONObject();
        result.put("ws", ws);
        listener.onResult(new RecognizerResult(result.toJSONString()), false);
        result.put("ws", new JSONArray());
        listener.onResult(new RecognizerResult(result.toJSONString()), true);
    }
}
