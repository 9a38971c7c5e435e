/*
 * Queries the MediaStore Files table for images, videos or both, as the SelectorConfig's choose
 * mode picks, sorted newest DATE_ADDED first. loadPageMedia reads one limit and offset slice, and
 * loadFolders reads every row and groups the rows by bucket. Both share query for the selection
 * and read for building each LocalMedia. The work runs on one static single-thread executor, so
 * requests from every loader run one at a time in submission order, and results are posted to the
 * main looper.
 */
package loader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.altavan.akasodv.common.loader.model.LocalMedia;
import com.altavan.akasodv.common.loader.model.LocalMediaFolder;
import com.altavan.akasodv.common.loader.model.SelectorConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.ListCompletion;

/**
 * Reads the phone's photos and videos from MediaStore, newest first, in pages or as albums. The
 * query runs off the main thread and the result is handed back on it.
 */
public class LocalMediaLoader2 {
    /**
     * The Files table covers images and videos together, which lets one query return both kinds.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT
    };
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_ADDED + " DESC";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Gets the albums found, in the order of their newest media. */
    public interface OnFoldersLoaded {
        void onLoaded(List<LocalMediaFolder> folders);
    }

    private final Context context;
    private final SelectorConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocalMediaLoader2(Context context, SelectorConfig config) {
        // Keeps the application context, so a loader that outlives an activity doesn't keep that
        // activity.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /**
     * Page (from 1) of pageSize media of one album, or of all albums when bucketId is -1. The
     * completion learns whether a further page may hold more.
     */
    public void loadPageMedia(long bucketId, int page, int pageSize, ListCompletion<LocalMedia> completion) {
        EXECUTOR.execute(() -> {
            ArrayList<LocalMedia> result = new ArrayList<>();
            // For example, page 3 with pageSize 20 gives offset 40, which is rows 41 to 60 of the
            // sorted result. A null cursor yields an empty list.
            try (Cursor cursor = query(bucketId, pageSize, (page - 1) * pageSize)) {
                while (cursor != null && cursor.moveToNext()) {
                    result.add(read(cursor));
                }
            }
            // A full page reports that more may follow. If the last page is exactly full, the next
            // call returns an empty list and false.
            mainHandler.post(() -> completion.onComplete(result, result.size() >= pageSize));
        });
    }

    /** The same as {@link #loadPageMedia}. */
    public void load(long bucketId, int page, int pageSize, ListCompletion<LocalMedia> completion) {
        loadPageMedia(bucketId, page, pageSize, completion);
    }

    /** Every album with all of its media. */
    public void loadFolders(OnFoldersLoaded callback) {
        EXECUTOR.execute(() -> {
            // Insertion order is kept, and rows come newest first, so albums come out ordered by
            // their newest item.
            Map<Long, LocalMediaFolder> folders = new LinkedHashMap<>();
            try (Cursor cursor = query(-1, 0, 0)) {
                while (cursor != null && cursor.moveToNext()) {
                    LocalMedia media = read(cursor);
                    LocalMediaFolder folder = folders.get(media.getBucketId());
                    if (folder == null) {
                        // The album name is read only from the first row of each bucket.
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
                        folder = new LocalMediaFolder(media.getBucketId(), name == null ? "" : name);
                        folders.put(media.getBucketId(), folder);
                    }
                    // Every row of a bucket is added to its folder in newest-first order.
                    folder.getData().add(media);
                }
            }
            List<LocalMediaFolder> result = new ArrayList<>(folders.values());
            mainHandler.post(() -> callback.onLoaded(result));
        });
    }

    /** limit 0 reads every row. */
    private Cursor query(long bucketId, int limit, int offset) {
        // SIZE > 0 leaves out zero-byte entries. Values go in as ? arguments rather than into the
        // SQL text.
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.SIZE + " > 0 AND ");
        List<String> args = new ArrayList<>();
        // ofAll matches both images and videos; any other mode matches the single type that
        // mediaType picks.
        if (config.chooseMode == MediaChooseMode.ofAll()) {
            selection.append("(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        } else {
            selection.append(MediaStore.Files.FileColumns.MEDIA_TYPE + "=?");
            args.add(String.valueOf(mediaType()));
        }
        // -1 means all albums, so no bucket condition is added.
        if (bucketId != -1) {
            selection.append(" AND " + MediaStore.MediaColumns.BUCKET_ID + "=?");
            args.add(String.valueOf(bucketId));
        }
        String[] selectionArgs = args.toArray(new String[0]);
        // From Android 11, limit and offset are passed as query-argument Bundle keys. Older
        // versions get them appended after the sort order string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION, selection.toString());
            queryArgs.putStringArray(android.content.ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(android.content.ContentResolver.QUERY_ARG_SQL_SORT_ORDER, ORDER_BY);
            // A limit of 0 leaves both keys out, which is how loadFolders reads every row.
            if (limit > 0) {
                queryArgs.putInt(android.content.ContentResolver.QUERY_ARG_LIMIT, limit);
                queryArgs.putInt(android.content.ContentResolver.QUERY_ARG_OFFSET, offset);
            }
            return context.getContentResolver().query(QUERY_URI, PROJECTION, queryArgs, null);
        }
        String order = limit > 0 ? ORDER_BY + " limit " + limit + " offset " + offset : ORDER_BY;
        return context.getContentResolver().query(QUERY_URI, PROJECTION, selection.toString(), selectionArgs, order);
    }

    private int mediaType() {
        // Modes other than image or video fall to the audio type. ofAll never reaches here,
        // because query handles it first.
        if (config.chooseMode == MediaChooseMode.ofImage()) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (config.chooseMode == MediaChooseMode.ofVideo()) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
    }

    private static LocalMedia read(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        String realPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        // From Android 10, path is the content Uri built from QUERY_URI and the row id, while
        // realPath keeps the DATA column. Before that, both hold the file path.
        String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ContentUris.withAppendedId(QUERY_URI, id).toString() : realPath;
        return new LocalMedia(id, path, realPath,
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION)),
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT)));
    }
}
