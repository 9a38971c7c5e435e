/*
 * SQLiteOpenHelper for the editor database. It owns the file name and schema version, and on first
 * open it calls each table class's createTable so all six tables exist.
 */
package com.pelvovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 编辑器的数据库：草稿、已下载的字幕样式、贴纸、滤镜、特效、字体
 */
public class DatabaseRoot extends SQLiteOpenHelper {

    private static final String DB_NAME = "pelvovik_editor.db";
    /**
     * Raising this runs onUpgrade, which drops and recreates every table, so all stored drafts and
     * download records are lost.
     */
    private static final int DB_VERSION = 1;

    public DatabaseRoot(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DraftData.createTable(db);
        WordData.createTable(db);
        LocalStickerData.createTable(db);
        FilterData.createTable(db);
        EffectData.createTable(db);
        TTFData.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each createTable drops its table first, so an upgrade rebuilds every table.
        onCreate(db);
    }
}
