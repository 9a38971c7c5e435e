package com.pelvovik.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.TtfInfo;

/**
 * 已下载的字体
 */
public class TTFData {
    private static final String KEY_TABLE_NAME = "ttf";
    private static final String KEY_ID = "_id";
    private static final String KEY_CODE = "_code";
    private static final String KEY_URL = "_url";
    private static final String KEY_ICON = "_icon";
    private static final String KEY_LOCAL_PATH = "_local";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_NAME);
        db.execSQL("CREATE TABLE " + KEY_TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_CODE + " TEXT, " + KEY_URL + " TEXT UNIQUE, " + KEY_ICON + " TEXT, " + KEY_LOCAL_PATH + " TEXT)");
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile TTFData instance;
    private DatabaseRoot root;

    private TTFData() {
    }

    public static TTFData getInstance() {
        if (instance == null)
            instance = new TTFData();
        return instance;
    }

    public void initilize(Context context) {
        root = new DatabaseRoot(context.getApplicationContext());
    }

    public void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }

    /**
     * 记下（或更新）一个字体；未 initilize 时不记
     */
    public void replace(TtfInfo info) {
        if (root == null || info == null) {
            return;
        }
        SQLiteDatabase db = root.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_ID, info.id);
        cv.put(KEY_CODE, info.code);
        cv.put(KEY_URL, info.url);
        cv.put(KEY_ICON, info.icon);
        cv.put(KEY_LOCAL_PATH, info.local_path);
        db.replace(KEY_TABLE_NAME, null, cv);
    }
}
