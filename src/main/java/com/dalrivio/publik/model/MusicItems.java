package com.dalrivio.publik.model;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * The music files on the phone, for the music panel's local list.
 */
public class MusicItems {
    /**
     * Read from the media store's music.
     */
    public static final int FROM_MEDIA_STORE = 1;

    private final Context mContext;
    private final ArrayList<MusicItem> mItems = new ArrayList<>();

    public MusicItems(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param from  FROM_MEDIA_STORE, or any other value for the given files
     * @param files music files read when not from the media store
     */
    public void loadMusicItems(int from, ArrayList<String> files) {
        mItems.clear();
        if (from != FROM_MEDIA_STORE) {
            if (files != null) {
                for (String path : files) {
                    mItems.add(new MusicItem(path, new File(path).getName(), getMusicItemDuration(path)));
                }
            }
            return;
        }
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    mItems.add(new MusicItem(path, cursor.getString(1), cursor.getLong(2)));
                }
            }
        }
    }

    public int size() {
        return mItems.size();
    }

    public MusicItem get(int index) {
        return mItems.get(index);
    }

    /**
     * The file's duration (ms), 0 when it can't be read.
     */
    public static long getMusicItemDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
