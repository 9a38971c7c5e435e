package com.altavan.akasodv.photo;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's MediaStore in a test: one SQLite table of files under the "media" authority, answering
 * the queries (selection, order, limit, offset), inserts and deletes the app sends for any of its
 * collections (files, images, video). {@link #add} puts a photo or video on the phone.
 */
public class PhoneMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a file of the given bytes in the app's files dir and lists it; returns its path. */
    public static String add(Context context, String name, String mimeType, long dateAdded, byte[] bytes) throws IOException {
        return add(context, name, mimeType, dateAdded, bytes, bytes.length);
    }

    /** As {@link #add}, with the size the MediaStore lists for the file. */
    public static String add(Context context, String name, String mimeType, long dateAdded, byte[] bytes, long size)
            throws IOException {
        File file = new File(context.getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        boolean video = mimeType.startsWith("video");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateAdded);
        values.put(MediaStore.MediaColumns.DURATION, video ? 3000 : 0);
        values.put(MediaStore.MediaColumns.BUCKET_ID, 7);
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE,
                video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
        context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        return file.getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER, width INTEGER, height INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        String limit = null;
        if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            limit = args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT);
        }
        return select(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return select(uri, projection, selection, args, sortOrder, null);
    }

    private Cursor select(Uri uri, String[] projection, String selection, String[] args, String order, String limit) {
        String where = kind(uri);
        if (isItem(uri)) {
            where += " AND _id=" + ContentUris.parseId(uri);
        }
        if (selection != null) {
            where += " AND (" + selection + ")";
        }
        return db.query("files", projection, where, args, null, null, order, limit);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String where = kind(uri) + (isItem(uri) ? " AND _id=" + ContentUris.parseId(uri) : "");
        return db.delete("files", selection == null ? where : where + " AND (" + selection + ")", args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The rows a collection holds: images, video or every file. */
    private static String kind(Uri uri) {
        if (uri.getPathSegments().contains("images")) {
            return "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (uri.getPathSegments().contains("video")) {
            return "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return "1=1";
    }

    private static boolean isItem(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
    }
}
