/*
 * Opens or creates the download.db SQLite file and defines the downloadinfo table that
 * DownLoadDBManager reads and writes.
 */
package com.lorreto.videolistenmodule.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownLoadDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which leaves existing tables as
     * they are.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "download.db";


    public DownLoadDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created. The column order here must match the
     * positional INSERT statements in DownLoadDBManager, and the UNIQUE savePath and downloadUrl
     * columns are what let OR REPLACE drop an older duplicate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //  _id INTEGER PRIMARY KEY AUTOINCREMENT  name(文件名字) parentName(文件夹名字)  parentId(所属ID) type(类型)  savePath（下载路径）position（第几个）  count（总集数）  imageUrl（图片地址）  downloadUrl（下载地址）  curState（状态）  range（当前进度）  max（总大小）
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadinfo(" +
                "  _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name VARCHAR, parentName VARCHAR," +
                "parentId VARCHAR," +
                "type INTEGER," +
                "savePath VARCHAR UNIQUE,"  +
                "position INTEGER ," +
                "count INTEGER ," +
                "imageUrl VARCHAR ," +
                "downloadUrl VARCHAR UNIQUE," +
                "curState INTEGER ," +
                "range VARCHAR, max VARCHAR" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
