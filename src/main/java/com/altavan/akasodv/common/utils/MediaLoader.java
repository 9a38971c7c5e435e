/*
 * Reads images and videos from MediaStore into MediaBean lists and emits them through RxJava
 * Observables whose queries run only when subscribed. Image loads keep JPEG and PNG rows and video
 * loads keep MP4 rows, newest modified first, each with a thumbnail of about 200 by 200. The
 * emitted map groups beans by parent directory path and also lists them all under AKASO_ALL_IMAGE
 * or AKASO_ALL_VIDEO. The static imageList and videoList cache earlier results, and a new query
 * with the same row count reuses the cache. loadAkasoMedia fills akasoMedia, which
 * collectFileNames reads.
 */
package com.altavan.akasodv.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;

import loader.LocalMediaLoader2;
import loader.MediaChooseMode;

import com.altavan.akasodv.common.loader.model.LocalMedia;
import com.altavan.akasodv.common.loader.model.LocalMediaFolder;
import com.altavan.akasodv.common.loader.model.SelectorConfig;
import com.altavan.akasodv.common.model.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class MediaLoader {
    /**
     * Every image loaded by loadImagePage since its last reset, in page order; page 0 clears it
     * when the row count no longer matches.
     */
    public static List<MediaBean> imageList = new ArrayList<>();
    /**
     * Videos from the last full loadVideos pass, replaced whole whenever the count differs.
     */
    public static List<MediaBean> videoList = new ArrayList<>();

    /**
     * Media from folders named akaso, rebuilt in each loadAkasoMedia callback and emitted as this
     * same list instance.
     */
    public static ArrayList<LocalMedia> akasoMedia = new ArrayList<>();

    /** The downloaded media the Mine tab's download lists have loaded, shared by its three lists. */
    public static ArrayList<LocalMedia> downloadMedias = new ArrayList<>();

    /**
     * Reused by collectFileNames, so each call clears the list an earlier caller received.
     */
    public static ArrayList<String> fileNames = new ArrayList<>();

    /**
     * Builds one map from a full image query when subscribed. Each image goes both to its parent
     * directory's list (for example /storage/emulated/0/DCIM/Camera) and to the AKASO_ALL_IMAGE
     * list, as separate beans sharing one thumbnail. It neither reads nor updates imageList, and
     * it emits once without calling onComplete.
     */
    public static Observable<HashMap<String, List<MediaBean>>> loadImages(Context context) {
        return Observable.create(new ObservableOnSubscribe<HashMap<String, List<MediaBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, List<MediaBean>>> emitter) throws Exception {
                List<MediaBean> list = new ArrayList<>();
                HashMap<String, List<MediaBean>> mediaHashMap = new HashMap<>();
                List<MediaBean> allImages = new ArrayList<>();

                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_MODIFIED
                };

                // Both placeholders are filled from selectionArgs, so a row matches if it is
                // either image/jpeg or image/png.
                String selection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?";

                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};

                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";

                Cursor cursor = context.getContentResolver().query(
                        collection,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );
                LogUtils.log(cursor.getCount()+"");
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    // SIZE is in bytes, and integer division gives whole kilobytes; for example,
                    // 1,536,000 bytes becomes 1500.
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)) / 1024;
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    Uri contentUri = Uri.withAppendedPath(collection, String.valueOf(id));

                    // A thumbnail is decoded for every row before anything is emitted, so the wait
                    // grows with the library.
                    Bitmap thumb = loadImageThumbnail(context, id, contentUri, new Size(200, 200));
                    allImages.add(new MediaBean(MediaBean.TYPE.IMAGE, path, size, fileName, thumb, dateModified));
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                    String thumbPath = parentFile.getAbsolutePath();
                    if (mediaHashMap.containsKey(thumbPath)) {
                        mediaHashMap.get(thumbPath).add(new MediaBean(MediaBean.TYPE.IMAGE, path, size, fileName, thumb, dateModified));
                    } else {
                        list = new ArrayList<>();
                        list.add(new MediaBean(MediaBean.TYPE.IMAGE, path, size, fileName, thumb, dateModified));
                        mediaHashMap.put(thumbPath, list);
                    }
                }
                cursor.close();
                // Added after the loop, so the map carries the whole ordered list alongside the
                // per-folder lists.
                mediaHashMap.put("AKASO_ALL_IMAGE", allImages);
                emitter.onNext(mediaHashMap);
            }
        });
    }

    /**
     * Loads one page of 200 images, newest first, at offset page times 200. It emits that page's
     * folder groups and the page under AKASO_ALL_IMAGE, and appends the page to imageList. Pages
     * after 0 append unchecked, so imageList follows the library only when pages arrive in order
     * from 0.
     */
    public static Observable<HashMap<String, List<MediaBean>>> loadImagePage(Context context, int page) {

        return Observable.create(new ObservableOnSubscribe<HashMap<String, List<MediaBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, List<MediaBean>>> emitter) throws Exception {
                HashMap<String, List<MediaBean>> mediaHashMap = new HashMap<>();
                List<MediaBean> allImages = new ArrayList<>();

                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_MODIFIED
                };

                String selection = MediaStore.Images.Media.MIME_TYPE + "=?" + " or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?";

                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
                // Page 0 first counts all matching rows and reuses the cache only if that count
                // equals imageList.size(). With 450 images, once pages 0, 1 and 2 have loaded
                // 200+200+50 rows, the next page-0 load emits the cached 450 with no folder
                // groups. If only page 0 had loaded (200 rows), the cache is cleared and reloaded.
                // A deletion plus an addition between loads leaves the count equal, so the cache
                // is still reused.
                if (page == 0) {
                    Cursor cursorNew = context.getContentResolver().query(
                            collection,
                            projection,
                            selection,
                            selectionArgs,
                            MediaStore.Images.Media.DATE_MODIFIED + " desc"
                    );
                    // Nothing changed since the last load: reuse the cached list
                    if (cursorNew != null && cursorNew.getCount() == imageList.size()) {
                        mediaHashMap.put("AKASO_ALL_IMAGE", imageList);
                        cursorNew.close();
                        emitter.onNext(mediaHashMap);
                        return;
                    } else {
                        if (cursorNew != null) {
                            cursorNew.close();
                        }
                        imageList.clear();
                    }
                }
                // Below API 30 paging is carried in the sort-order string, e.g. page 3 gives
                // "desc limit 200 offset 600". From API 30 it is passed as query arguments.
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc limit 200 offset " + page * 200;
                Cursor cursor;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The Bundle also carries selection and sort order, because this query
                    // overload takes no separate selection parameters.
                    Bundle queryArgs = new Bundle();
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                    queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
                    queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                    queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 200);
                    queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, page * 200);
                    cursor = context.getContentResolver().query(collection, projection, queryArgs, null);
                } else {
                    cursor = context.getContentResolver().query(
                            collection,
                            projection,
                            selection,
                            selectionArgs,
                            sortOrder
                    );
                }
                LogUtils.log(cursor.getCount()+"==="+page);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)) / 1024;
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                    long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                    Uri contentUri = Uri.withAppendedPath(collection, String.valueOf(id));
                    Bitmap thumb = loadImageThumbnail(context, id, contentUri, new Size(200, 200));
                    allImages.add(new MediaBean(MediaBean.TYPE.IMAGE, path, size, fileName, thumb, dateModified));
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                    String thumbPath = parentFile.getAbsolutePath();
                    if (mediaHashMap.containsKey(thumbPath)) {
                        mediaHashMap.get(thumbPath).add(new MediaBean(MediaBean.TYPE.IMAGE, path, size, fileName, thumb, dateModified));
                    } else {
                        List<MediaBean> list1 = new ArrayList<>();
                        list1.add(new MediaBean(MediaBean.TYPE.IMAGE, path, size, fileName, thumb, dateModified));
                        mediaHashMap.put(thumbPath, list1);
                    }
                }
                cursor.close();
                mediaHashMap.put("AKASO_ALL_IMAGE", allImages);
                // Appended only after the whole page is read, so a page that throws part-way
                // leaves imageList unchanged.
                imageList.addAll(allImages);
                emitter.onNext(mediaHashMap);
            }
        });
    }

    /**
     * Loads every MP4 video, newest first, with its duration, size in kilobytes and MediaStore id,
     * grouped by parent directory. When the row count equals videoList.size(), only the cached
     * list is emitted; otherwise videoList is replaced by the new result. A null cursor emits an
     * empty map and leaves the cache as it was.
     */
    public static Observable<HashMap<String, List<MediaBean>>> loadVideos(Context context) {
        return Observable.create(new ObservableOnSubscribe<HashMap<String, List<MediaBean>>>() {
            @Override
            public void subscribe(ObservableEmitter<HashMap<String, List<MediaBean>>> emitter) throws Exception {
                HashMap<String, List<MediaBean>> mediaHashMap = new HashMap<>();
                List<MediaBean> allVideos = new ArrayList<>();

                Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                String[] projection = {
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATE_MODIFIED
                };

                String selection = MediaStore.Video.Media.MIME_TYPE + "=?";

                String[] selectionArgs = new String[]{"video/mp4"};

                String sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " desc";

                Cursor cursor = context.getContentResolver().query(
                        collection,
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );
                // Only the count is compared, so an empty library with an empty cache also takes
                // this path and emits the empty list.
                if (cursor != null && cursor.getCount() == videoList.size()) {
                    mediaHashMap.put("AKASO_ALL_VIDEO", videoList);
                    cursor.close();
                    emitter.onNext(mediaHashMap);
                    return;
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                        // DURATION is in milliseconds, held as an int.
                        int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) / 1024;
                        // Division truncates toward zero, so only a SIZE of -1024 bytes or less
                        // gets here; for example, -1 becomes 0 and is kept. The fallback reads the
                        // file's length from disk.
                        if (size < 0) {
                            Log.e("dml", "this video size < 0 " + path);
                            File file = new File(path);
                            size = file.length() / 1024;
                        }
                        String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED));
                        File file = new File(path);
                        File parentFile = file.getParentFile();
                        String thumbPath = parentFile.getAbsolutePath();
                        Uri contentUri = Uri.withAppendedPath(collection, String.valueOf(id));
                        Bitmap thumbnail = loadVideoThumbnail(context, id, contentUri, new Size(200, 200));
                        MediaBean bean = new MediaBean(MediaBean.TYPE.VIDEO, path, thumbnail, duration, size, fileName, dateModified, id);
                        allVideos.add(bean);
                        if (mediaHashMap.containsKey(thumbPath)) {
                            mediaHashMap.get(thumbPath).add(new MediaBean(MediaBean.TYPE.VIDEO, path, thumbnail, duration, size, fileName, dateModified, id));
                        } else {
                            List<MediaBean> list1 = new ArrayList<>();
                            list1.add(new MediaBean(MediaBean.TYPE.VIDEO, path, thumbnail, duration, size, fileName, dateModified, id));
                            mediaHashMap.put(thumbPath, list1);
                            // allVideos is put again each time a new folder appears, but it is the
                            // same growing list, so the final map holds every video; with zero
                            // rows the key is absent.
                            mediaHashMap.put("AKASO_ALL_VIDEO", allVideos);

                        }
                    }
                    cursor.close();
                    videoList.clear();
                    // The cache is replaced only after a complete pass.
                    videoList.addAll(allVideos);
                }
                emitter.onNext(mediaHashMap);
            }
        });
    }



    /**
     * Rebuilds fileNames from akasoMedia in order and returns the shared list itself, so it
     * reflects only the last loadAkasoMedia result.
     */
    public static ArrayList<String> collectFileNames() {
     	fileNames.clear();
        for (LocalMedia media : akasoMedia) {
          	fileNames.add(media.getFileName());
        }
     	return fileNames;
    }

    /**
     * 获取指定相册的所有媒体文件
     * */
    public static Observable<List<LocalMedia>> loadAkasoMedia(Context context) {

        // The loader and its config are made once, when the Observable is built, and reused by
        // every subscription.
        SelectorConfig selectorConfig = new SelectorConfig();
        selectorConfig.chooseMode = MediaChooseMode.ofAll();
        LocalMediaLoader2 mediaLoader = new LocalMediaLoader2(context, selectorConfig);

        return Observable.create(new ObservableOnSubscribe<List<LocalMedia>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocalMedia>> emitter) throws Exception {
                 // akasoMedia is cleared and refilled from every folder whose root-locale
                 // lowercased name is exactly akaso, so AKASO matches but akaso_backup does not.
                 // The shared list itself is emitted and the stream completes, so later loads
                 // change what subscribers hold.
                 mediaLoader.loadFolders(result -> {
                    akasoMedia.clear();
                    for (LocalMediaFolder localMediaFolder : result) {
                        if (localMediaFolder.getFolderName().toLowerCase(Locale.ROOT).equals("akaso")) {
                            akasoMedia.addAll(localMediaFolder.getData());
                        }
                    }
                    emitter.onNext(MediaLoader.akasoMedia);
                    emitter.onComplete();
                });
            }
        });
    }

    /**
     * From API 29 the thumbnail comes from ContentResolver.loadThumbnail at the requested size.
     * Below that, the legacy MINI_KIND thumbnail is fetched by row id and size is ignored. A null
     * context, a null id or Uri for the chosen branch, or any exception gives null, so beans may
     * carry no thumbnail.
     */
    public static Bitmap loadImageThumbnail(Context context, Long id, Uri uri, Size size) {
        if (context == null) return null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (uri == null) return null;
                return context.getContentResolver().loadThumbnail(uri, size, null);
            } else {
                if (id == null) return null;
                return (MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND, null));
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mirrors loadImageThumbnail, using the video thumbnail table below API 29.
     */
    public static Bitmap loadVideoThumbnail(Context context, Long id, Uri uri, Size size) {
        if (context == null) return null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (uri == null) return null;
                return context.getContentResolver().loadThumbnail(uri, size, null);
            } else {
                if (id == null) return null;
                return (MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null));
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Takes the extension without its dot and matches case-insensitively, so MP4 is a video but
     * .mp4 is not; a null argument throws NullPointerException.
     */
    public static boolean isVideoExtension(String fileExt) {
        switch (fileExt.toLowerCase()) {
            case "mov":
            case "lrv":
            case "3gp":
            case "mp4":
                return true;
        }

        return false;
    }


}
