package com.pelvovik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.utils.Utils;

/**
 * 编辑器数据库里的一张表：建表，打开（未 initilize 时用编辑器初始化时的 Context）、关闭，按唯一列记下一行
 */
abstract class TableData {
    private DatabaseRoot root;

    /**
     * 重建表（先删后建）
     *
     * @param columns 列的定义
     */
    static void createTable(SQLiteDatabase db, String table, String columns) {
        db.execSQL("DROP TABLE IF EXISTS " + table);
        db.execSQL("CREATE TABLE " + table + " (" + columns + ")");
    }

    public void initilize(Context context) {
        if (root == null) {
            root = new DatabaseRoot(context.getApplicationContext());
        }
    }

    public void close() {
        if (root != null) {
            root.close();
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
        return root.getWritableDatabase();
    }

    /**
     * 记下一行；唯一列相同的旧行被替换
     */
    void replace(String table, ContentValues cv) {
        SQLiteDatabase db = getSql();
        if (db != null) {
            db.replace(table, null, cv);
        }
    }
}
