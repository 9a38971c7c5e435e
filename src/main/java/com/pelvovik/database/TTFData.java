/*
 * Records downloaded fonts. replace writes a TtfInfo into a table with its own column keys and
 * upserts on either the id or the unique URL.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.TtfInfo;

/**
 * 已下载的字体
 */
public class TTFData extends TableData {
    private static final String KEY_TABLE_NAME = "ttf";
    private static final String KEY_ID = "_id";
    private static final String KEY_CODE = "_code";
    private static final String KEY_URL = "_url";
    private static final String KEY_ICON = "_icon";
    private static final String KEY_LOCAL_PATH = "_local";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, KEY_TABLE_NAME, KEY_ID + " INTEGER PRIMARY KEY, " + KEY_CODE + " TEXT, "
                + KEY_URL + " TEXT UNIQUE, " + KEY_ICON + " TEXT, " + KEY_LOCAL_PATH + " TEXT");
    }

    private static volatile TTFData instance;

    private TTFData() {
    }

    public static TTFData getInstance() {
        if (instance == null)
            instance = new TTFData();
        return instance;
    }

    /**
     * 记下（或更新）一个字体
     */
    public void replace(TtfInfo info) {
        if (info == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        // The id comes from info, so REPLACE drops any existing row that shares this id or this
        // URL; for example, id 3 with a new URL removes the old id-3 row.
        cv.put(KEY_ID, info.id);
        cv.put(KEY_CODE, info.code);
        cv.put(KEY_URL, info.url);
        cv.put(KEY_ICON, info.icon);
        cv.put(KEY_LOCAL_PATH, info.local_path);
        replace(KEY_TABLE_NAME, cv);
    }
}
