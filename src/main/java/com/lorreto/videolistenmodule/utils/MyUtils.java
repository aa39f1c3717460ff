/*
 * Writes one int under the caller's key into a private preferences file, and apply commits it
 * asynchronously.
 */
package com.lorreto.videolistenmodule.utils;

import android.content.Context;

/**
 * 保存正在播放的章节位置
 */
public class MyUtils {
    public static void saveCurrentMusicPosition(Context context, String key, int position) {
        context.getSharedPreferences("listen_book_player", Context.MODE_PRIVATE).edit().putInt(key, position).apply();
    }
}
