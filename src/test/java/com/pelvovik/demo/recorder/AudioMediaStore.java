/*
 * Serves the media authority from an in-memory SQLite table, so the recorder's resolver calls
 * behave as they do on a phone. insert, update and delete keep the file on disk in step with each
 * row's _data column. query, update, delete and openFile narrow their rows through where(), which
 * turns a uri ending in a number into an _id clause. install must run before code resolves media
 * uris, and each provider starts with an empty database.
 */
package com.pelvovik.demo.recorder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The phone's media store in a test, as the recorder uses it: one SQLite table of items under the
 * "media" authority. As the system does, an item's file is the shared storage's RELATIVE_PATH and
 * DISPLAY_NAME (made on insert) unless DATA names it, a new DISPLAY_NAME renames the file (keeping
 * its extension), and a deleted item's file goes with it; an item's file opens for writing.
 */
public class AudioMediaStore extends ContentProvider {
    /**
     * Opened in onCreate; create(null) makes an in-memory database, so rows last only as long as
     * this provider.
     */
    private SQLiteDatabase db;

    /**
     * Registers under MediaStore.AUTHORITY, so every media uri, including
     * Audio.Media.EXTERNAL_CONTENT_URI, reaches the single "files" table whatever its path.
     */
    public static AudioMediaStore install() {
        return Robolectric.setupContentProvider(AudioMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Callers may only put values for these columns, because insert and update pass
        // ContentValues straight to SQLite.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
                + " title_key TEXT, relative_path TEXT, mime_type TEXT, artist TEXT, is_pending INTEGER, duration INTEGER,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy so the caller's values don't gain the DATA entry added below.
        values = new ContentValues(values);
        if (!values.containsKey(MediaStore.MediaColumns.DATA)) {
            // Without DATA, the file is built from RELATIVE_PATH and DISPLAY_NAME, for example
            // "Music/" and "a.mp3" give <public dir>/Music/a.mp3; a null DISPLAY_NAME makes the
            // File constructor throw.
            File file = new File(new File(Environment.getExternalStoragePublicDirectory(""),
                    values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                    values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The parent folders must exist first, or createNewFile fails.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
        }
        // The new row id is appended to the caller's uri, so the first insert into .../audio/media
        // returns .../audio/media/1.
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // A copy, because DATA is added below when the item is renamed.
        values = new ContentValues(values);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (name != null) {
            try (Cursor item = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
                while (item.moveToNext()) {
                    File file = new File(item.getString(0));
                    // The old extension, for example ".mp3" from "memo.mp3".
                    String kind = file.getName().substring(file.getName().lastIndexOf('.'));
                    // A new name without a dot keeps the old extension ("talk" turns memo.mp3 into
                    // talk.mp3); a name with a dot is used as given.
                    File renamed = new File(file.getParentFile(), name.contains(".") ? name : name + kind);
                    file.renameTo(renamed);
                    // DATA is put once per matched row, so the update below writes the path of the
                    // last row renamed.
                    values.put(MediaStore.MediaColumns.DATA, renamed.getPath());
                }
            }
        }
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The paths are read before the rows are deleted, because only the rows know which files
        // to remove.
        try (Cursor items = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            while (items.moveToNext()) {
                new File(items.getString(0)).delete();
            }
        }
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the id in the uri narrows the rows; the first match is opened.
        try (Cursor item = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!item.moveToFirst()) {
                // A uri with no row reports FileNotFoundException, the exception openFile
                // declares.
                throw new FileNotFoundException(uri.toString());
            }
            // The mode string, such as "w", is parsed into descriptor flags; closing the cursor
            // afterwards leaves the descriptor open.
            return ParcelFileDescriptor.open(new File(item.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static String where(Uri uri, String selection) {
        // For example, .../audio/media/7 gives "_id=7"; .../audio/media ends in "media", so the
        // selection is used unchanged.
        String item = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")
                ? "_id=" + ContentUris.parseId(uri) : null;
        if (item == null) {
            return selection;
        }
        // The parentheses keep an OR inside the caller's selection from widening the id match, as
        // in "_id=7 AND (a=1 OR b=2)".
        return selection == null ? item : item + " AND (" + selection + ")";
    }
}
