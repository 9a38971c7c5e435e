package com.pelvovik.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.camera.model.WebFilterInfo;
import com.pelvovik.utils.Utils;

/**
 * 已下载的滤镜（lookup 文件）
 */
public class FilterData {
    private static final String KEY_TABLE_NAME = "filter";
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "_name";
    private static final String KEY_URL = "_url";
    private static final String KEY_COVER = "_cover";
    private static final String KEY_LOCAL_PATH = "_local";
    private static final String KEY_UPDATE_TIME = "_updatetime";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_NAME);
        db.execSQL("CREATE TABLE " + KEY_TABLE_NAME + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_NAME + " TEXT, " + KEY_URL + " TEXT UNIQUE, " + KEY_COVER + " TEXT, "
                + KEY_LOCAL_PATH + " TEXT, " + KEY_UPDATE_TIME + " LONG)");
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile FilterData instance;
    private DatabaseRoot root;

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
        if (root == null) {
            Context context = Utils.getContext();
            if (context == null) {
                return;
            }
            root = new DatabaseRoot(context);
        }
        SQLiteDatabase db = root.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, info.getName());
        cv.put(KEY_URL, info.getUrl());
        cv.put(KEY_COVER, info.getCover());
        cv.put(KEY_LOCAL_PATH, info.getLocalPath());
        cv.put(KEY_UPDATE_TIME, info.getUpdatetime());
        db.replace(KEY_TABLE_NAME, null, cv);
    }
}
