/*
 * Stores downloaded filters using only the shared download columns. replace upserts by the unique
 * URL, queryOne rebuilds one WebFilterInfo for a URL, and delete removes that URL's row.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.camera.model.WebFilterInfo;

/**
 * 已下载的滤镜（lookup 文件）
 */
public class FilterData extends TableData {
    private static final String KEY_TABLE_NAME = "filter";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, KEY_TABLE_NAME, DOWNLOAD_COLUMNS);
    }

    private static volatile FilterData instance;

    private FilterData() {
    }

    public static FilterData getInstance() {
        if (instance == null)
            instance = new FilterData();
        return instance;
    }

    /**
     * 记下（或按地址更新）一个滤镜
     */
    public void replace(WebFilterInfo info) {
        if (info == null) {
            return;
        }
        ContentValues cv = downloadValues(info.getName(), info.getUrl(), info.getCover(), info.getLocalPath(),
                info.getUpdatetime());
        // A row with the same URL is deleted and this one is inserted in its place.
        replace(KEY_TABLE_NAME, cv);
    }

    /**
     * 按下载地址取一个；没有时 null
     */
    public WebFilterInfo queryOne(String url) {
        SQLiteDatabase db = getSql();
        if (db == null) {
            // Null both when the database can't be opened and when no row has this URL.
            return null;
        }
        try (Cursor cursor = db.query(KEY_TABLE_NAME, null, KEY_URL + " = ?", new String[]{url}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // WebFilterInfo takes URL, cover, name, local path and update time, an order unlike
            // downloadValues', so check both when editing.
            return new WebFilterInfo(cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_COVER)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOCAL_PATH)),
                    cursor.getLong(cursor.getColumnIndexOrThrow(KEY_UPDATE_TIME)));
        }
    }

    /**
     * 删去下载地址的记录
     */
    public void delete(String url) {
        SQLiteDatabase db = getSql();
        if (db != null) {
            // No-op when no Context is available or the URL isn't stored.
            db.delete(KEY_TABLE_NAME, KEY_URL + " = ?", new String[]{url});
        }
    }
}
