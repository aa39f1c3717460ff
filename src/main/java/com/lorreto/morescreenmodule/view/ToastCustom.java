/*
 * Returns Toast.makeText for the given context and ignores the activity argument; the caller still
 * has to call show().
 */
package com.lorreto.morescreenmodule.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 收藏结果等的提示，用应用的context显示，页面关了也不受影响
 */
public class ToastCustom {
    public static Toast makeText(Context context, Activity activity, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
