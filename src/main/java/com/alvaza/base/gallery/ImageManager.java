/*
 * Builds media-store queries. The factory methods fill an ImageListParam with a bitmask of media
 * types, the sort direction and the storage volume, and the caller may add a bucket id.
 * makeImageList turns these into one query on MediaStore.Files and wraps the cursor, which is read
 * row by row as getImageAt asks, making a Video or an Image by each row's media type. The returned
 * list holds the cursor until close is called.
 */
package com.alvaza.base.gallery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries the media store for photos, videos or both.
 */
public class ImageManager {
    /**
     * Bit flags, so allMedia combines them as 3.
     */
    public static final int INCLUDE_IMAGES = 1;
    public static final int INCLUDE_VIDEOS = 2;

    public static class ImageListParam {
        int inclusion;
        boolean descending;
        boolean external;
        /**
         * Only this bucket (folder) when set.
         */
        public String mBucketId;
    }

    /**
     * Only the factory methods can set the package-private fields, so callers outside the package
     * get params through them.
     */
    private static ImageListParam param(int inclusion, boolean descending, boolean external) {
        ImageListParam p = new ImageListParam();
        p.inclusion = inclusion;
        p.descending = descending;
        p.external = external;
        return p;
    }

    /**
     * @param descending newest first
     */
    public static ImageListParam allPhotos(boolean descending) {
        return allPhotos(descending, true);
    }

    /**
     * @param external the shared (external) storage volume, else the internal one
     */
    public static ImageListParam allPhotos(boolean descending, boolean external) {
        return param(INCLUDE_IMAGES, descending, external);
    }

    public static ImageListParam allVideos(boolean descending, boolean external) {
        return param(INCLUDE_VIDEOS, descending, external);
    }

    public static ImageListParam allMedia(boolean descending, boolean external) {
        return param(INCLUDE_IMAGES | INCLUDE_VIDEOS, descending, external);
    }

    public static IImageList makeImageList(ContentResolver resolver, ImageListParam param) {
        // Picks the shared or the internal volume's files table.
        String volume = param.external ? "external" : "internal";
        Uri uri = MediaStore.Files.getContentUri(volume);
        List<String> types = new ArrayList<>();
        if ((param.inclusion & INCLUDE_IMAGES) != 0) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        }
        if ((param.inclusion & INCLUDE_VIDEOS) != 0) {
            types.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        // One placeholder per wanted type. Example: allMedia with a bucket id gives MEDIA_TYPE IN
        // (?,?) AND BUCKET_ID=? with arguments image type, video type, bucket id in that order.
        StringBuilder where = new StringBuilder(MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (");
        for (int i = 0; i < types.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        List<String> args = new ArrayList<>(types);
        // An empty bucket id counts as unset, so every bucket is queried.
        if (!TextUtils.isEmpty(param.mBucketId)) {
            where.append(" AND " + MediaStore.MediaColumns.BUCKET_ID + "=?");
            args.add(param.mBucketId);
        }
        // getImageAt and getBucketIds read these columns by index, so their order must not change.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        // Sorted by modification time, newest first when descending.
        Cursor cursor = resolver.query(uri, projection, where.toString(), args.toArray(new String[0]),
                MediaStore.MediaColumns.DATE_MODIFIED + (param.descending ? " DESC" : " ASC"));
        return new CursorImageList(cursor);
    }

    private static class CursorImageList implements IImageList {
        private final Cursor cursor;

        CursorImageList(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public int getCount() {
            // A query may return a null cursor; the list then acts as empty.
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public IImage getImageAt(int index) {
            // An index outside the rows gives null.
            if (cursor == null || !cursor.moveToPosition(index)) {
                return null;
            }
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            String mime = cursor.getString(2);
            // Duration, in milliseconds per IVideo, is read only for video rows.
            if (cursor.getInt(3) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                return new Video(id, path, mime, cursor.getLong(4));
            }
            return new Image(id, path, mime);
        }

        @Override
        public HashMap<String, String> getBucketIds() {
            HashMap<String, String> ids = new HashMap<>();
            // Walks every row and leaves the cursor moved; getImageAt repositions it on each call,
            // so both can be mixed. A bucket met again just maps to its name once more.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ids.put(cursor.getString(5), cursor.getString(6));
                } while (cursor.moveToNext());
            }
            return ids;
        }

        @Override
        public void close() {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static class Image implements IImage {
        private final long id;
        private final String path;
        private final String mime;

        Image(long id, String path, String mime) {
            this.id = id;
            this.path = path;
            this.mime = mime;
        }

        @Override
        public long getId() {
            return id;
        }

        @Override
        public String getDataPath() {
            return path;
        }

        @Override
        public String getMimeType() {
            return mime;
        }

        @Override
        public boolean isValid() {
            return id > 0 && !TextUtils.isEmpty(path);
        }
    }

    private static class Video extends Image implements IVideo {
        private final long duration;

        Video(long id, String path, String mime, long duration) {
            super(id, path, mime);
            this.duration = duration;
        }

        @Override
        public long getDuration() {
            return duration;
        }
    }
}
