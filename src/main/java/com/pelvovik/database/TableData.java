/*
 * Base for the per-table singletons: static helpers build schemas and the shared download columns,
 * and each instance lazily holds its own DatabaseRoot. getSql opens that helper on demand and
 * falls back to Utils.getContext() when initilize was never called. close releases the helper so
 * the next getSql reopens it.
 */
package com.pelvovik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.utils.Utils;

/**
 * 编辑器数据库里的一张表：建表，打开（未 initilize 时用编辑器初始化时的 Context）、关闭，按唯一列记下一行
 */
abstract class TableData {
    /**
     * 下载资源表（滤镜、特效）共有的列：编号、名称、地址（唯一）、封面、本地路径、更新时间
     */
    static final String KEY_ID = "_id";
    static final String KEY_NAME = "_name";
    static final String KEY_URL = "_url";
    static final String KEY_COVER = "_cover";
    static final String KEY_LOCAL_PATH = "_local";
    static final String KEY_UPDATE_TIME = "_updatetime";
    static final String DOWNLOAD_COLUMNS = KEY_ID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, "
            + KEY_URL + " TEXT UNIQUE, " + KEY_COVER + " TEXT, " + KEY_LOCAL_PATH + " TEXT, "
            + KEY_UPDATE_TIME + " LONG";

    /**
     * Held per instance, so each table singleton opens its own helper on the same database file.
     */
    private DatabaseRoot root;

    /**
     * 重建表（先删后建）
     *
     * @param columns 列的定义
     */
    static void createTable(SQLiteDatabase db, String table, String columns) {
        // Dropping first means any call wipes that table's rows.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
    }

    public void initilize(Context context) {
        // Only the first call creates the helper, and later calls keep it even when given another
        // Context; the application Context avoids holding on to an activity.
        if (root == null) {
            root = new DatabaseRoot(context.getApplicationContext());
        }
    }

    public void close() {
        if (root != null) {
            root.close();
            // Set back to null so a later getSql builds a new helper instead of using a closed
            // one.
            root = null;
        }
    }

    /**
     * @return 可写的数据库；没有 Context 时 null
     */
    SQLiteDatabase getSql() {
        if (root == null) {
            Context context = Utils.getContext();
            if (context == null) {
                return null;
            }
            initilize(context);
        }
        // On a fresh install the first call runs DatabaseRoot.onCreate, which creates all the
        // tables.
        return root.getWritableDatabase();
    }

    /**
     * 记下一行；唯一列相同的旧行被替换
     */
    void replace(String table, ContentValues cv) {
        SQLiteDatabase db = getSql();
        if (db != null) {
            // SQLite's REPLACE deletes every row that clashes on a unique or primary key column
            // and then inserts this one.
            db.replace(table, null, cv);
        }
    }

    /**
     * 下载资源表共有列的值
     */
    static ContentValues downloadValues(String name, String url, String cover, String localPath, long updateTime) {
        // No _id is included, so SQLite assigns the row id.
        ContentValues cv = new ContentValues();
        cv.put(KEY_NAME, name);
        cv.put(KEY_URL, url);
        cv.put(KEY_COVER, cover);
        cv.put(KEY_LOCAL_PATH, localPath);
        cv.put(KEY_UPDATE_TIME, updateTime);
        return cv;
    }
}
