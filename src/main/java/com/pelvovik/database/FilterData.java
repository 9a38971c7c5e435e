package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.camera.model.WebFilterInfo;

/**
 * 已下载的滤镜（lookup 文件）
 */
public class FilterData extends TableData {
    private static final String KEY_TABLE_NAME = "filter";
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "_name";
    private static final String KEY_URL = "_url";
    private static final String KEY_COVER = "_cover";
    private static final String KEY_LOCAL_PATH = "_local";
    private static final String KEY_UPDATE_TIME = "_updatetime";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, KEY_TABLE_NAME, KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, "
                + KEY_URL + " TEXT UNIQUE, " + KEY_COVER + " TEXT, " + KEY_LOCAL_PATH + " TEXT, "
                + KEY_UPDATE_TIME + " LONG");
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
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, info.getName());
        cv.put(KEY_URL, info.getUrl());
        cv.put(KEY_COVER, info.getCover());
        cv.put(KEY_LOCAL_PATH, info.getLocalPath());
        cv.put(KEY_UPDATE_TIME, info.getUpdatetime());
        replace(KEY_TABLE_NAME, cv);
    }
}
