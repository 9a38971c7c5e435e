package com.altavan.akasodv.photo;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Size;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The phone's MediaStore in a test: one SQLite table of files under the "media" authority, answering
 * the queries (selection, order, limit, offset), inserts and deletes the app sends for any of its
 * collections (files, images, video), and the files and thumbnails it serves: a thumbnail is made as
 * a phone's provider makes it, a video's through the platform's retriever (Robolectric's shadow, which
 * {@link #addVideo} tells the video's frame). {@link #add} puts a photo or video on the phone.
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

    /**
     * Puts a video on the phone whose frame is the given picture: the retriever finds it when it opens
     * the video by its path or by a descriptor of it or of a copy (the bytes name the video). The
     * frame is the one at the middle (the platform's thumbnail) and any frame (time -1).
     */
    public static String addVideo(Context context, String name, long dateAdded, Bitmap frame) throws IOException {
        String bytes = "video " + name;
        String path = add(context, name, "video/mp4", dateAdded, bytes.getBytes(StandardCharsets.ISO_8859_1));
        DataSource.setFileDescriptorTransform(PhoneMediaStore::bytesOf);
        for (DataSource source : new DataSource[]{DataSource.toDataSource(path), DataSource.toDataSource(bytes)}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                    String.valueOf(frame.getWidth()));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    String.valueOf(frame.getHeight()));
            ShadowMediaMetadataRetriever.addFrame(source, 1_500_000, frame);
            ShadowMediaMetadataRetriever.addFrame(source, -1, frame);
        }
        return path;
    }

    /** The bytes a descriptor's file holds from the offset on (a few hundred), read without moving it. */
    private static String bytesOf(FileDescriptor fd, long offset) {
        ByteBuffer head = ByteBuffer.allocate(256);
        try {
            new FileInputStream(fd).getChannel().read(head, offset);
        } catch (IOException e) {
            return fd + "@" + offset;
        }
        return new String(head.array(), 0, head.position(), StandardCharsets.ISO_8859_1);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, duration INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, video_id INTEGER,"
                + " kind INTEGER, width INTEGER, height INTEGER)");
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
        if (uri.getPathSegments().contains("thumbnails")) {
            // The old thumbnail tables: none is stored, thumbnails are made on request (loadThumbnail).
            return db.query("thumbnails", projection, selection, args, null, null, order, limit);
        }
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

    /** A listed file's bytes. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = row(uri)) {
            return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** A listed file's thumbnail of the asked size (ContentResolver.loadThumbnail) as a PNG, else its bytes. */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE, Point.class);
        if (size == null) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        try (Cursor row = row(uri)) {
            File file = new File(row.getString(0));
            Bitmap thumbnail = row.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    ? ThumbnailUtils.createVideoThumbnail(file, new Size(size.x, size.y), null)
                    : ThumbnailUtils.createImageThumbnail(file, new Size(size.x, size.y), null);
            File png = File.createTempFile("thumbnail", ".png", getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(png)) {
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(png, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                    AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    /** The listed file's path and media type. */
    private Cursor row(Uri uri) throws FileNotFoundException {
        Cursor row = select(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE},
                null, null, null, null);
        if (!row.moveToFirst()) {
            row.close();
            throw new FileNotFoundException(uri.toString());
        }
        return row;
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
