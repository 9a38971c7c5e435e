/*
 * Stores word entries in one SQLite table keyed by local file path, through a lazily created
 * singleton that needs init with a Context before use. Each access goes through getSql, which
 * opens a writable database from DatabaseRoot and yields null on failure, so methods then quietly
 * return an empty or sentinel result. replace adds a row only for a new local path, and query and
 * getAll read columns back by position, so the column order in createTable and those index reads
 * must stay in step.
 */
package com.pelvovik.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvovik.model.StyleInfo;
import com.alvaza.base.lib.utils.FileUtils;

import java.util.ArrayList;

/**
 * Word list table
 */
public class WordData {
    private static final String KEY_TABLE_NAME = "word";
    private static final String KEY_ID = "_id";

    private static final String KEY_NAME = "_name";
    private static final String KEY_LOCAL_PATH = "_local";
    private static final String KEY_URL = "_url";
    private static final String KEY_CATEGORY = "_category";
    private static final String KEY_RESOURCE_ID = "_resourceId";
    private static final String KEY_ICON = "_icon";

    private static final String TAG = WordData.class.getSimpleName();

    public static void createTable(SQLiteDatabase db) {
        // Dropping first means calling this wipes every stored row.
        db.execSQL("DROP TABLE IF EXISTS " + KEY_TABLE_NAME);
        StringBuilder mstrFontBase = new StringBuilder("CREATE TABLE ").append(KEY_TABLE_NAME);
        // This order fixes the cursor indexes used by query and getAll: 1 name, 2 local path, 3
        // url, 4 category, 5 resource id, 6 icon.
        mstrFontBase.append(" (").append(KEY_ID).append(" INTEGER PRIMARY KEY,")
                .append(KEY_NAME).append(" TEXT,")
                .append(KEY_LOCAL_PATH).append(" TEXT ,")
                .append(KEY_URL).append(" TEXT ,")
                .append(KEY_CATEGORY).append(" TEXT ,")
                .append(KEY_RESOURCE_ID).append(" TEXT ,")
                .append(KEY_ICON).append(" TEXT  ")
                .append(")");
        db.execSQL(mstrFontBase.toString());
    }

    @SuppressLint("StaticFieldLeak")
    private static volatile WordData instance;

    private DatabaseRoot root;
    private Context mContext;

    private WordData() {
    }

    /**
     * After close clears the instance, this builds a fresh object whose init must run again.
     */
    public static WordData getInstance() {
        if (instance == null)
            instance = new WordData();
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        root = new DatabaseRoot(mContext);
    }

    /**
     * Recreates the helper if close dropped it, using the context stored by init; an exception
     * while opening is printed and becomes null.
     */
    private SQLiteDatabase getSql() {
        if (root == null) {
            root = new DatabaseRoot(mContext);
        }
        try {
            return root.getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * <p>
     * manual closure</p>
     */
    public void close() {
        if (root != null) {
            root.close();
            root = null;
        }
        instance = null;
    }

    /**
     * <p>
     * delete all the data from the table</p>
     */
    public synchronized void allDelete() {
        // After close, root is null and this does nothing, whereas the other methods reopen
        // through getSql.
        if (root == null) {
            return;
        }
        SQLiteDatabase db = getSql();
        if (db == null) {
            return;
        }
        db.execSQL("delete from " + KEY_TABLE_NAME);
        db.close();
    }

    public synchronized int delete(String strLocalPath) {
        SQLiteDatabase db = getSql();
        if (db == null || !db.isOpen()) return -1;
        // Returns the count of rows with this local path, 0 when none matched, or -1 when no open
        // database was available.
        return db.delete(KEY_TABLE_NAME, KEY_LOCAL_PATH + " = ?", new String[]{strLocalPath});
    }

    /**
     * Returns null when init never ran, the database could not be opened, or no row has this local
     * path.
     */
    public synchronized StyleInfo query(String strlocalpath) {
        if (mContext == null) {
            return null;
        }
        StyleInfo styleFontInfo = null;
        SQLiteDatabase db = getSql();
        Cursor cur = null;
        if (db != null)
            cur = db.query(KEY_TABLE_NAME, null,
                    KEY_LOCAL_PATH + " = ?", new String[]{strlocalpath}, null, null, null);
        if (cur != null) {
            if (cur.moveToFirst()) {// Check whether there is a row
                styleFontInfo = new StyleInfo(true, true);
                styleFontInfo.code = cur.getString(1);
                styleFontInfo.mlocalpath = cur.getString(2);
                styleFontInfo.caption = cur.getString(3);
                styleFontInfo.category = cur.getString(4);
                styleFontInfo.resourceId = cur.getString(5);
                styleFontInfo.icon = cur.getString(6);
            }
            cur.close();
        }
        return styleFontInfo;
    }

    public synchronized void replace(StyleInfo word) {
        if (word == null) {
            return;
        }
        // An existing row for the path ends the call, so stored rows are never updated here.
        StyleInfo tmp = query(word.mlocalpath);
        if (tmp != null) {
            return;
        }
        SQLiteDatabase db = getSql();

        ContentValues cv = new ContentValues();
        // The caption goes into the url column, and query and getAll read that column back into
        // caption.
        cv.put(KEY_URL, word.caption);
        cv.put(KEY_LOCAL_PATH, word.mlocalpath);
        cv.put(KEY_NAME, word.code);
        cv.put(KEY_CATEGORY, word.category);
        cv.put(KEY_RESOURCE_ID, word.resourceId);
        cv.put(KEY_ICON, word.icon);
        if (db == null || !db.isOpen()) return;
        // No _id is supplied, so SQLite assigns a new row id and this behaves as an insert.
        db.replace(KEY_TABLE_NAME, null, cv);
    }

    public synchronized ArrayList<StyleInfo> getAll() {
        ArrayList<StyleInfo> list = new ArrayList<>();
        SQLiteDatabase db = getSql();
        if (db != null) {
            Cursor cursor = db.query(KEY_TABLE_NAME, null, null, null, null, null, KEY_ID + " asc ");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    StyleInfo wordInfo = new StyleInfo(true, true);
                    wordInfo.code = cursor.getString(1);
                    wordInfo.mlocalpath = cursor.getString(2);
                    wordInfo.caption = cursor.getString(3);
                    wordInfo.category = cursor.getString(4);
                    wordInfo.resourceId = cursor.getString(5);
                    wordInfo.icon = cursor.getString(6);
                    // Download state is not stored; it is derived on each read from whether the
                    // file exists, and pid is set only then, from the path's hash code.
                    boolean isExist = FileUtils.isExist(wordInfo.mlocalpath);
                    if (isExist) {
                        wordInfo.isdownloaded = true;
                        wordInfo.pid = wordInfo.mlocalpath.hashCode();
                    } else {
                        wordInfo.isdownloaded = false;
                    }
                    list.add(wordInfo);
                }
                cursor.close();
            }
            db.close();
        }

        return list;
    }
}
