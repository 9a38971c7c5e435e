/*
 * Stores downloaded effects in a table made of the shared download columns plus type, category and
 * resource id. replace writes a row keyed by the unique URL. queryOne and queryAll both go through
 * query, which rebuilds EffectFilterInfo objects in ascending row-id order.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.EffectFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的特效
 */
public class EffectData extends TableData {
    private static final String KEY_TABLE_NAME = "effect";
    private static final String KEY_TYPE = "_type";
    private static final String KEY_CATEGORY = "_category";
    private static final String KEY_RESOURCE_ID = "_resourceId";

    public static void createTable(SQLiteDatabase db) {
        // URL stays the UNIQUE column from DOWNLOAD_COLUMNS, so one row exists per download
        // address.
        createTable(db, KEY_TABLE_NAME, DOWNLOAD_COLUMNS + ", " + KEY_TYPE + " TEXT, " + KEY_CATEGORY + " TEXT, "
                + KEY_RESOURCE_ID + " TEXT");
    }

    private static volatile EffectData instance;

    private EffectData() {
    }

    public static EffectData getInstance() {
        if (instance == null)
            instance = new EffectData();
        return instance;
    }

    /**
     * 记下（或按地址更新）一个特效
     */
    public void replace(EffectFilterInfo info) {
        if (info == null) {
            return;
        }
        // The shared columns come from downloadValues, and the three extra columns are added after
        // them.
        ContentValues cv = downloadValues(info.getName(), info.getUrl(), info.getCover(), info.getLocalPath(),
                info.getUpdatetime());
        cv.put(KEY_TYPE, info.getType());
        cv.put(KEY_CATEGORY, info.getCategory());
        cv.put(KEY_RESOURCE_ID, info.getResourceId());
        // No _id is put, so replacing an effect deletes its old row and inserts it again with a
        // new row id.
        replace(KEY_TABLE_NAME, cv);
    }

    /**
     * 按下载地址取一个；没有时 null
     */
    public EffectFilterInfo queryOne(String url) {
        List<EffectFilterInfo> list = query(KEY_URL + " = ?", new String[]{url});
        // Because the URL is unique, at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 全部（按记下的先后）
     */
    public List<EffectFilterInfo> queryAll() {
        return query(null, null);
    }

    private List<EffectFilterInfo> query(String selection, String[] args) {
        List<EffectFilterInfo> list = new ArrayList<>();
        SQLiteDatabase db = getSql();
        if (db == null) {
            return list;
        }
        // Ascending _id, so an effect recorded or re-recorded later sorts after the ones recorded
        // before it.
        try (Cursor cursor = db.query(KEY_TABLE_NAME, null, selection, args, null, null, KEY_ID + " asc")) {
            while (cursor.moveToNext()) {
                // The constructor takes name, URL, cover, update time and type in that order, and
                // the other three columns are set afterwards; a column change must update both the
                // schema and these reads.
                EffectFilterInfo info = new EffectFilterInfo(
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_COVER)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(KEY_UPDATE_TIME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE)));
                info.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOCAL_PATH)));
                info.setCategory(cursor.getString(cursor.getColumnIndexOrThrow(KEY_CATEGORY)));
                info.setResourceId(cursor.getString(cursor.getColumnIndexOrThrow(KEY_RESOURCE_ID)));
                list.add(info);
            }
        }
        return list;
    }
}
