/*
 * Reads and writes download records in the downloadinfo table that DownLoadDatabaseHelper creates,
 * turning each row into a DownLoadInfo and back. Each method gets a database handle from the
 * helper and closes it before returning, so no connection stays open between calls. Writes rely on
 * the unique savePath and downloadUrl columns: inserts replace conflicting rows, updates match on
 * downloadUrl, and deletes match on savePath. Progress and max are stored as text and parsed back
 * to long on each read.
 */
package com.lorreto.videolistenmodule.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorreto.videolistenmodule.download.manager.DownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownLoadDBManager {

    /**
     * Source of the database handle that each method opens and then closes.
     */
    private DownLoadDatabaseHelper helper;

    public DownLoadDBManager(Context context) {
        helper = new DownLoadDatabaseHelper(context);
    }

    /**
     * 增加下载信息至数据库
     *
     * @param lists
     */
    public void addList(List<DownLoadInfo> lists) {
        // All records are written in one transaction, so either every row is stored or, if a
        // statement throws, none are.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.enableWriteAheadLogging();
        db.beginTransaction();
        try {
            for (DownLoadInfo data : lists) {
                // The 13 placeholders follow the table's column order from _id to max. A null _id
                // lets SQLite assign a new key, and OR REPLACE deletes any row sharing this
                // savePath or downloadUrl before inserting, so re-adding a download gives it a new
                // _id. Progress and max are appended to "" so they land as text in the VARCHAR
                // range and max columns.
                db.execSQL("INSERT  OR REPLACE INTO downloadinfo VALUES(?, ?,?,?, ?, ?,?,?, ?, ?, ?, ?,?)",
                        new Object[]{null, data.name, data.parentName, data.parentId, data.type, data.savePath, data.position,
                                data.count, data.imageUrl, data.downloadUrl, data.curState, data.progress + "", data.max + ""});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


   /**
    * Single-record form of addList, with the same column order and replace behaviour.
    */
   public void add(DownLoadInfo data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.enableWriteAheadLogging();
        db.beginTransaction();
        try {
                db.execSQL("INSERT OR REPLACE INTO downloadinfo VALUES(  ?,?, ?,?,?, ?,?, ?, ?, ?, ?,?,?)",
                        new Object[]{null, data.name, data.parentName, data.parentId, data.type, data.savePath, data.position,
                         data.count,data.imageUrl, data.downloadUrl, data.curState,data.progress + "", data.max + ""});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Matches on savePath alone, which is unique, so at most one row is removed; String.valueOf
     * turns a null savePath into the text null.
     */
    public void delete(DownLoadInfo downLoadInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.enableWriteAheadLogging();
        db.delete("downloadinfo", "savePath == ?",new String[]{String.valueOf(downLoadInfo.savePath)});
        db.close();
    }

    /**
     * 查询 全部下载信息
     *
     * @return
     */
    public List<DownLoadInfo> query() {
        // Returns every record in _id order, or an empty list when the table has no rows.
        SQLiteDatabase db = helper.getReadableDatabase();
        db.enableWriteAheadLogging();
        ArrayList<DownLoadInfo> infos = new ArrayList<DownLoadInfo>();
        Cursor c = db.rawQuery("SELECT * FROM downloadinfo ORDER BY _id", null);
        while (c.moveToNext()) {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.name = c.getString(c.getColumnIndex("name"));
            downLoadInfo.parentName = c.getString(c.getColumnIndex("parentName"));
            downLoadInfo.parentId = c.getString(c.getColumnIndex("parentId"));
            downLoadInfo.type = c.getInt(c.getColumnIndex("type"));
            downLoadInfo.savePath = c.getString(c.getColumnIndex("savePath"));
            downLoadInfo.position = c.getInt(c.getColumnIndex("position"));
            downLoadInfo.count = c.getInt(c.getColumnIndex("count"));
            downLoadInfo.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
            downLoadInfo.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
            downLoadInfo.curState = c.getInt(c.getColumnIndex("curState"));
            // range holds progress as text, and Long.parseLong throws NumberFormatException if a
            // stored value is null or not a whole number.
            downLoadInfo.progress = Long.parseLong(c.getString(c.getColumnIndex("range")));
            downLoadInfo.max = Long.parseLong(c.getString(c.getColumnIndex("max")));
            infos.add(downLoadInfo);
        }
        c.close();
        db.close();
        return infos;
    }

    /**
     * Returns the matching record, or null when no row has this downloadUrl; the column is unique,
     * so at most one row can match.
     */
    public DownLoadInfo queryforDownloadUrl(String downloadUrl) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.enableWriteAheadLogging();
        Cursor c = db.rawQuery("select * from downloadinfo where downloadUrl=? ORDER BY _id",new String[]{downloadUrl});
        DownLoadInfo downLoadInfo = null;
        if (c.moveToNext()) {
            downLoadInfo = new DownLoadInfo();
            downLoadInfo.name = c.getString(c.getColumnIndex("name"));
            downLoadInfo.parentName = c.getString(c.getColumnIndex("parentName"));
            downLoadInfo.parentId = c.getString(c.getColumnIndex("parentId"));
            downLoadInfo.type = c.getInt(c.getColumnIndex("type"));
            downLoadInfo.savePath = c.getString(c.getColumnIndex("savePath"));
            downLoadInfo.position = c.getInt(c.getColumnIndex("position"));
            downLoadInfo.count = c.getInt(c.getColumnIndex("count"));
            downLoadInfo.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
            downLoadInfo.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
            downLoadInfo.curState = c.getInt(c.getColumnIndex("curState"));
            downLoadInfo.progress = Long.parseLong(c.getString(c.getColumnIndex("range")));
            downLoadInfo.max = Long.parseLong(c.getString(c.getColumnIndex("max")));
        }
        c.close();
        db.close();
        return downLoadInfo;
    }

    /**
     * Matches the parentName column, which holds the folder name the list adapter passes in;
     * returns an empty list when nothing matches.
     */
    public List<DownLoadInfo> queryforDirName(String parentName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.enableWriteAheadLogging();
        List<DownLoadInfo> lists = new ArrayList<>();
        Cursor c = db.rawQuery("select * from downloadinfo where parentName=? ORDER BY _id",new String[]{parentName});
        while (c.moveToNext()) {
            DownLoadInfo downLoadInfo = new DownLoadInfo();
            downLoadInfo.name = c.getString(c.getColumnIndex("name"));
            downLoadInfo.parentName = c.getString(c.getColumnIndex("parentName"));
            downLoadInfo.parentId = c.getString(c.getColumnIndex("parentId"));
            downLoadInfo.type = c.getInt(c.getColumnIndex("type"));
            downLoadInfo.savePath = c.getString(c.getColumnIndex("savePath"));
            downLoadInfo.position = c.getInt(c.getColumnIndex("position"));
            downLoadInfo.count = c.getInt(c.getColumnIndex("count"));
            downLoadInfo.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
            downLoadInfo.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
            downLoadInfo.curState = c.getInt(c.getColumnIndex("curState"));
            downLoadInfo.progress = Long.parseLong(c.getString(c.getColumnIndex("range")));
            downLoadInfo.max = Long.parseLong(c.getString(c.getColumnIndex("max")));
            lists.add(downLoadInfo);
        }
        c.close();
        db.close();
        return lists;
    }

    /**
     * Unlike queryforDownloadUrl, this returns a fresh DownLoadInfo with default fields instead of
     * null when no row matches, so a missing row shows up as a null savePath and zero numbers.
     */
    public DownLoadInfo queryforSavePath(String savePath) {
        SQLiteDatabase db = helper.getReadableDatabase();
        db.enableWriteAheadLogging();
        Cursor c = db.rawQuery("select * from downloadinfo where savePath=? ORDER BY _id",new String[]{savePath});
        DownLoadInfo downLoadInfo = new DownLoadInfo();
        if (c.moveToNext()) {
            downLoadInfo.name = c.getString(c.getColumnIndex("name"));
            downLoadInfo.parentName = c.getString(c.getColumnIndex("parentName"));
            downLoadInfo.parentId = c.getString(c.getColumnIndex("parentId"));
            downLoadInfo.type = c.getInt(c.getColumnIndex("type"));
            downLoadInfo.savePath = c.getString(c.getColumnIndex("savePath"));
            downLoadInfo.position = c.getInt(c.getColumnIndex("position"));
            downLoadInfo.count = c.getInt(c.getColumnIndex("count"));
            downLoadInfo.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
            downLoadInfo.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
            downLoadInfo.curState = c.getInt(c.getColumnIndex("curState"));
            downLoadInfo.progress = Long.parseLong(c.getString(c.getColumnIndex("range")));
            downLoadInfo.max = Long.parseLong(c.getString(c.getColumnIndex("max")));
        }
        c.close();
        db.close();
        return downLoadInfo;
    }

    /**
     * 更新下载信息到数据库
     *
     * @param info
     */
    public void update(DownLoadInfo info) {
        // Overwrites every column except _id and savePath on the row whose downloadUrl matches,
        // and changes nothing if no row matches; the + "" turns a null downloadUrl into the text
        // null.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.enableWriteAheadLogging();
        db.beginTransaction();
        ContentValues cv = new ContentValues();
        cv.put("name", info.name);
        cv.put("parentName", info.parentName);
        cv.put("parentId", info.parentId);
        cv.put("type", info.type);
        cv.put("position", info.position);
        cv.put("count", info.count);
        cv.put("imageUrl", info.imageUrl);
        cv.put("downloadUrl", info.downloadUrl);
        cv.put("curState", info.curState);
        cv.put("range", info.progress + "");
        cv.put("max", info.max + "");
        db.update("downloadinfo", cv, "downloadUrl=?", new String[]{info.downloadUrl + ""});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }


}
