/*
 * Persists editor drafts: each ShortVideoInfoImp is stored as Gson JSON in one text column, with
 * create and update times in their own columns for sorting. Reads parse the JSON, overwrite the
 * object's id with the row id and rebuild Parcel-string tags into objects. Callers share one
 * instance from getInstance. Its synchronized methods run one at a time against the database from
 * TableData.getSql.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.ParcelableUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.pelvovik.api.IShortVideoInfo;
import com.pelvovik.gson.Gson;
import com.pelvovik.model.ExtSceneParam;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.VideoOb;

import java.util.ArrayList;

/**
 * 草稿箱：每个草稿一行（id、创建与更新时间、草稿的 JSON）
 */
public class DraftData extends TableData {
    private static final String KEY_TABLE_NAME = "draft";
    /**
     * AUTOINCREMENT stops SQLite from reusing the id of a deleted draft.
     */
    private static final String KEY_ID = "_id";
    private static final String KEY_CREATE_TIME = "_create";
    private static final String KEY_UPDATE_TIME = "_update";
    private static final String KEY_DATA = "_data";

    public static void createTable(SQLiteDatabase db) {
        // Each call drops and recreates the table, losing every draft.
        createTable(db, KEY_TABLE_NAME, KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_CREATE_TIME + " LONG, " + KEY_UPDATE_TIME + " LONG, " + KEY_DATA + " TEXT");
    }

    private static volatile DraftData instance;

    private DraftData() {
    }

    public static DraftData getInstance() {
        if (instance == null)
            instance = new DraftData();
        return instance;
    }

    private static String toJson(ShortVideoInfoImp info) {
        return Gson.getInstance().getGson().toJson(info);
    }

    private static ShortVideoInfoImp read(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndexOrThrow(KEY_DATA));
        // A row whose JSON is null or empty yields null, which queryOne and queryLast return and
        // getAll skips.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ShortVideoInfoImp info = Gson.getInstance().getGson().fromJson(json, ShortVideoInfoImp.class);
        if (info != null) {
            // The row id wins over whatever id the JSON carried.
            info.setId(cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID)));
            restoreTags(info);
        }
        return info;
    }

    /**
     * The editor's Gson writes a scene's ExtSceneParam and a media's VideoOb tag as Parcel strings;
     * read back into the Object tags they come as strings, so they are turned into the objects again.
     */
    private static void restoreTags(ShortVideoInfoImp info) {
        for (Scene scene : info.getSceneList()) {
            // Only String tags are converted and tags already holding objects are left alone, so
            // running this twice changes nothing.
            if (scene.getTag() instanceof String) {
                scene.setTag(ParcelableUtils.toParcelObj((String) scene.getTag(), ExtSceneParam.CREATOR));
            }
            for (MediaObject media : scene.getAllMedia()) {
                if (media.getTag() instanceof String) {
                    media.setTag(ParcelableUtils.toParcelObj((String) media.getTag(), VideoOb.CREATOR));
                }
            }
        }
    }

    /**
     * 新草稿
     *
     * @return 草稿 id；失败时 -1
     */
    public synchronized int insert(ShortVideoInfoImp info) {
        SQLiteDatabase db = getSql();
        if (db == null || info == null) {
            return -1;
        }
        ContentValues cv = new ContentValues();
        cv.put(KEY_CREATE_TIME, info.getCreateTime());
        cv.put(KEY_UPDATE_TIME, info.getUpdateTime());
        cv.put(KEY_DATA, toJson(info));
        // db.insert gives -1 on failure, otherwise the row id cast to int; the id is not set on
        // info here, and update later needs it on the object.
        return (int) db.insert(KEY_TABLE_NAME, null, cv);
    }

    /**
     * 保存草稿的修改
     *
     * @param isRelease 整个草稿保存（编辑界面退出前）
     * @return 改到的行数
     */
    public synchronized long update(ShortVideoInfoImp info, boolean isRelease) {
        SQLiteDatabase db = getSql();
        // A negative id means the draft was never inserted, so nothing is written and 0 is
        // returned.
        if (db == null || info == null || info.getId() < 0) {
            return 0;
        }
        // The create time is not touched; only the update time and the JSON change.
        ContentValues cv = new ContentValues();
        cv.put(KEY_UPDATE_TIME, info.getUpdateTime());
        cv.put(KEY_DATA, toJson(info));
        // Returns 1 when a row has this id and 0 when none does.
        return db.update(KEY_TABLE_NAME, cv, KEY_ID + " = ?", new String[]{String.valueOf(info.getId())});
    }

    public long update(ShortVideoInfoImp info) {
        return update(info, false);
    }

    public synchronized ShortVideoInfoImp queryOne(int id) {
        SQLiteDatabase db = getSql();
        if (db == null) {
            return null;
        }
        try (Cursor cursor = db.query(KEY_TABLE_NAME, null, KEY_ID + " = ?", new String[]{String.valueOf(id)},
                null, null, null)) {
            // Null when no row has this id or its stored JSON is empty.
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /**
     * 最近保存的一个
     */
    public synchronized ShortVideoInfoImp queryLast() {
        SQLiteDatabase db = getSql();
        if (db == null) {
            return null;
        }
        try (Cursor cursor = db.query(KEY_TABLE_NAME, null, null, null, null, null,
                KEY_UPDATE_TIME + " desc", "1")) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /**
     * 全部草稿，最近修改的在前
     */
    public synchronized ArrayList<IShortVideoInfo> getAll() {
        ArrayList<IShortVideoInfo> list = new ArrayList<>();
        SQLiteDatabase db = getSql();
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.query(KEY_TABLE_NAME, null, null, null, null, null, KEY_UPDATE_TIME + " desc")) {
            while (cursor.moveToNext()) {
                ShortVideoInfoImp info = read(cursor);
                // Rows with empty JSON are skipped, so the list can be shorter than the row count.
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * @return 删掉的行数；没有数据库时 -1
     */
    public synchronized int delete(int id) {
        SQLiteDatabase db = getSql();
        if (db == null) {
            return -1;
        }
        // Returns 0 when no row has this id.
        return db.delete(KEY_TABLE_NAME, KEY_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void allDelete() {
        SQLiteDatabase db = getSql();
        if (db != null) {
            // Removes every draft; the AUTOINCREMENT counter is kept, so new ids continue after
            // the highest one ever used.
            db.delete(KEY_TABLE_NAME, null, null);
        }
    }
}
