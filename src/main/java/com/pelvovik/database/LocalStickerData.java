/*
 * Records downloaded stickers in a table whose column keys are declared here, hiding TableData's
 * keys of the same names. replace maps StyleInfo fields onto those columns and upserts by local
 * path, the table's unique column.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;

/**
 * 已下载的贴纸
 */
public class LocalStickerData extends TableData {
    private static final String KEY_TABLE_NAME = "sticker";
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "_name";
    private static final String KEY_LOCAL_PATH = "_local";
    private static final String KEY_URL = "_url";
    private static final String KEY_CATEGORY = "_category";
    private static final String KEY_RESOURCE_ID = "_resourceId";
    private static final String KEY_ICON = "_icon";
    private static final String KEY_SHELTER_ID = "_shelterId";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, KEY_TABLE_NAME, KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, "
                + KEY_LOCAL_PATH + " TEXT UNIQUE, " + KEY_URL + " TEXT, " + KEY_CATEGORY + " TEXT, "
                + KEY_RESOURCE_ID + " TEXT, " + KEY_ICON + " TEXT, " + KEY_SHELTER_ID + " TEXT");
    }

    private static volatile LocalStickerData instance;

    private LocalStickerData() {
    }

    public static LocalStickerData getInstance() {
        if (instance == null)
            instance = new LocalStickerData();
        return instance;
    }

    /**
     * 记下（或按本地目录更新）一个贴纸
     */
    public void replace(StyleInfo info) {
        if (info == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        // The name column holds info.code, and the URL column below holds info.caption.
        cv.put(KEY_NAME, info.code);
        // Local path is UNIQUE, so a second replace for the same directory overwrites the first
        // row, while different paths make separate rows even with the same URL.
        cv.put(KEY_LOCAL_PATH, info.mlocalpath);
        cv.put(KEY_URL, info.caption);
        cv.put(KEY_CATEGORY, info.category);
        cv.put(KEY_RESOURCE_ID, info.resourceId);
        cv.put(KEY_ICON, info.icon);
        cv.put(KEY_SHELTER_ID, info.shelterId);
        // No _id is supplied, so each write takes a new row id.
        replace(KEY_TABLE_NAME, cv);
    }
}
