/*
 * Stores style records in a per-table SQLite file, one row per pid, and turns them back into
 * StyleInfo objects. The no-argument getInstance serves the subtitle table; subclasses pass their
 * own table name and flag, so each kind gets its own file and rows. Readers and writers open the
 * database lazily through getSql, which falls back to Utils.getContext when initilize has not run;
 * with no context they read nothing and write nothing. checkDelete and replace together let a
 * caller drop an outdated download before storing the server's newer record.
 */
package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaza.base.lib.utils.FileUtils;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle styles of the resource server that the phone knows (its own database): each one's id, name, file
 * address, icon, update time, and its folder once downloaded.
 */
public class SubData {
    private static final String KEY_PID = "_pid";
    private static final String KEY_NAME = "_name";
    private static final String KEY_URL = "_url";
    private static final String KEY_ICON = "_icon";
    private static final String KEY_TIME = "_time";
    private static final String KEY_LOCAL = "_local";
    private static final String KEY_DOWNLOADED = "_downloaded";
    private static SubData sInstance;

    /**
     * Both the table name and the database file derive from this, e.g. "subtitle" gives table
     * subtitle in dalrivio_subtitle.db.
     */
    private final String mTable;
    /**
     * Handed to every StyleInfo that getAll builds; it is not stored in the rows.
     */
    private final boolean mIsSubtitle;
    private SQLiteOpenHelper mHelper;

    protected SubData(String table, boolean isSubtitle) {
        mTable = table;
        mIsSubtitle = isSubtitle;
    }

    public static synchronized SubData getInstance() {
        if (sInstance == null) {
            sInstance = new SubData("subtitle", true);
        }
        return sInstance;
    }

    public synchronized void initilize(Context context) {
        if (mHelper == null) {
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "dalrivio_" + mTable + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // With pid as the primary key, replace overwrites a style's row instead of
                    // adding a second one.
                    db.execSQL("CREATE TABLE " + mTable + " (" + KEY_PID + " INTEGER PRIMARY KEY, " + KEY_NAME + " TEXT, "
                            + KEY_URL + " TEXT, " + KEY_ICON + " TEXT, " + KEY_TIME + " LONG, " + KEY_LOCAL + " TEXT, "
                            + KEY_DOWNLOADED + " INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }

    /**
     * Not synchronized itself; it is reached only from synchronized methods, so the nested
     * initilize call re-enters the lock already held.
     */
    private SQLiteDatabase getSql() {
        if (mHelper == null) {
            Context context = Utils.getContext();
            if (context == null) {
                return null;
            }
            initilize(context);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * @param isOnline the styles are the resource server's
     */
    public synchronized ArrayList<StyleInfo> getAll(boolean isOnline) {
        ArrayList<StyleInfo> list = new ArrayList<>();
        SQLiteDatabase db = getSql();
        if (db == null) {
            return list;
        }
        // Null columns and selection read every row of the table.
        try (Cursor cursor = db.query(mTable, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                StyleInfo info = new StyleInfo(isOnline, mIsSubtitle);
                info.pid = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_PID));
                // The mapping must match replace: _name holds code and _url holds caption.
                info.code = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
                info.caption = cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL));
                info.icon = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ICON));
                info.nTime = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_TIME));
                info.mlocalpath = cursor.getString(cursor.getColumnIndexOrThrow(KEY_LOCAL));
                // Stored as 1 or 0; any nonzero value counts as downloaded.
                info.isdownloaded = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_DOWNLOADED)) != 0;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The server has a newer version of a downloaded style: its folder and record go, and true is answered.
     */
    public synchronized boolean checkDelete(StyleInfo info, StyleInfo localInfo) {
        // Equal times keep the local copy, e.g. server 200 against local 200 answers false; only a
        // strictly newer server time such as 201 removes it.
        if (info.nTime <= localInfo.nTime) {
            return false;
        }
        // The files are removed even if no database can be opened, in which case the row stays.
        FileUtils.deleteAll(localInfo.mlocalpath);
        SQLiteDatabase db = getSql();
        if (db != null) {
            db.delete(mTable, KEY_PID + " = ?", new String[]{String.valueOf(localInfo.pid)});
        }
        return true;
    }

    public synchronized void replace(StyleInfo info) {
        SQLiteDatabase db = getSql();
        // A null style, or no database, makes this a silent no-op.
        if (db == null || info == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(KEY_PID, info.pid);
        cv.put(KEY_NAME, info.code);
        cv.put(KEY_URL, info.caption);
        cv.put(KEY_ICON, info.icon);
        cv.put(KEY_TIME, info.nTime);
        cv.put(KEY_LOCAL, info.mlocalpath);
        cv.put(KEY_DOWNLOADED, info.isdownloaded ? 1 : 0);
        db.replace(mTable, null, cv);
    }

    /**
     * Each style is a separate replace call with no enclosing transaction.
     */
    public synchronized void replaceAll(List<StyleInfo> list) {
        for (StyleInfo info : list) {
            replace(info);
        }
    }
}
