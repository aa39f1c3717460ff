/*
 * A singleton that keeps the application context and starts activities with it. init must run
 * before getInstance, which otherwise returns null.
 */
package com.lorreto.BookCommonBusines.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 用Application的上下文启动页面，可以在非UI线程调用
 */
public class IntentUtils {
    private static IntentUtils intentUtils;
    private Context context;

    public static void init(Context context) {
        intentUtils = new IntentUtils();
        intentUtils.context = context.getApplicationContext();
    }

    public static IntentUtils getInstance() {
        return intentUtils;
    }

    public void startActivity(Class<?> cls) {
        // Two empty arrays, so no extras are added.
        startStringIntent(cls, new String[0], new String[0]);
    }

    public void startStringIntent(Class<?> cls, String[] keys, String[] values) {
        Intent intent = new Intent(context, cls);
        // Required when starting an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // keys and values are parallel arrays; values needs at least as many entries as keys.
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        context.startActivity(intent);
    }
}
