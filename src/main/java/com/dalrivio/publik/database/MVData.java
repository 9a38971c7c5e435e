/*
 * Keeps one text per category id in a single-table SQLite database, reached through a process-wide
 * instance. initilize must run first: until then replace does nothing and query answers null, and
 * close returns to that state so initilize can open it again. Every method locks the instance, so
 * reads and writes from different threads do not interleave.
 */
package com.dalrivio.publik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The music templates' lists of the resource server, as last fetched, by category (the phone's own database).
 */
public class MVData {
    private static final String TABLE = "mv";
    private static final String KEY_SORT = "_sort";
    private static final String KEY_DATA = "_data";
    private static MVData sInstance;
    private SQLiteOpenHelper mHelper;

    public static synchronized MVData getInstance() {
        if (sInstance == null) {
            sInstance = new MVData();
        }
        return sInstance;
    }

    public synchronized void initilize(Context context) {
        if (mHelper == null) {
            // The application context is kept rather than the caller's, since the helper is held
            // by the singleton; the file name follows the table, giving dalrivio_mv.db.
            mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "dalrivio_" + TABLE + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The category id is the primary key, so each category has at most one row.
                    db.execSQL("CREATE TABLE " + TABLE + " (" + KEY_SORT + " TEXT PRIMARY KEY, " + KEY_DATA + " TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * Keeps a category's list (the server's answer).
     */
    public synchronized void replace(String sortId, String data) {
        if (mHelper != null) {
            ContentValues values = new ContentValues();
            values.put(KEY_SORT, sortId);
            values.put(KEY_DATA, data);
            // SQLite replace drops any row with the same id before inserting, so the newest answer
            // wins.
            mHelper.getWritableDatabase().replace(TABLE, null, values);
        }
    }

    /**
     * A category's list as kept, or null.
     */
    public synchronized String query(String sortId) {
        if (mHelper == null) {
            return null;
        }
        // The id is bound as an argument, not put into the SQL text; try-with-resources closes the
        // cursor even when reading throws.
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{KEY_DATA}, KEY_SORT + " = ?",
                new String[]{sortId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public synchronized void close() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
