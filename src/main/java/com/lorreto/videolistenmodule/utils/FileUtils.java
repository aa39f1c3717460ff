/*
 * Builds the save path and creates its directory as a side effect.
 */
package com.lorreto.videolistenmodule.utils;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的保存位置：应用的下载目录/dirName/fileName，扩展名取自下载地址（.mp3、.mp4…）
 */
public class FileUtils {

    public static File getSaveFile(Context context, String dirName, String fileName, String url) {
        File dir = new File(context.getExternalFilesDir("download"), dirName);
        dir.mkdirs();
        String path = url == null ? "" : url.replaceAll("[?#].*$", "");
        int dot = path.lastIndexOf('.');
        // A dot counts only after the last slash. "h/a/b.mp3?x=1" gives ".mp3", while "h/v.2/file"
        // or a null url gives no extension.
        String ext = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        return new File(dir, fileName + ext);
    }
}
