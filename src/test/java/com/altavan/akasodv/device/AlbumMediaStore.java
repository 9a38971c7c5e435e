package com.altavan.akasodv.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The phone's MediaStore as the album saves into it: an insert gets its file path from the relative
 * path and name (as the platform gives it), queries by row return it, updates are kept.
 */
public class AlbumMediaStore extends ContentProvider {
    private static final String[] COLUMNS = {"_data", "_display_name", "title", "relative_path", "mime_type",
            "datetaken", "date_modified", "date_added", "_size", "is_pending"};
    private SQLiteDatabase db;

    private static AlbumMediaStore installed;

    /** The phone's MediaStore for this test (the one of an earlier test is closed). */
    public static AlbumMediaStore install() {
        if (installed != null) {
            installed.db.close();
        }
        installed = Robolectric.setupContentProvider(AlbumMediaStore.class, MediaStore.AUTHORITY);
        return installed;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, " + String.join(", ", COLUMNS) + ")");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data") && row.containsKey("relative_path")) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    row.getAsString("relative_path") + "/" + row.getAsString("_display_name"));
            file.getParentFile().mkdirs();
            row.put("_data", file.getAbsolutePath());
        }
        row.put("kind", uri.getPathSegments().contains("video") ? "video" : "images");
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))},
                null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, "_id=?", new String[]{String.valueOf(ContentUris.parseId(uri))});
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The files the album holds: kind (images or video), file path, pending flag. */
    public java.util.List<String> saved() {
        java.util.List<String> rows = new java.util.ArrayList<>();
        try (Cursor cursor = db.query("files", new String[]{"kind", "_data", "is_pending"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getInt(2));
            }
        }
        return rows;
    }
}
