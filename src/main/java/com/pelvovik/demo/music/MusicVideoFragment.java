/*
 * Lists videos from the device's MediaStore as pickable sound sources. A background task queries
 * the external video collection, keeps rows whose resolved file path exists, and hands the list to
 * mMusicAdapter when it ends. Clicking an item toggles a mask view, and the next button sends the
 * checked item's path and name to mOnMusicListener as a SoundInfo.
 */
package com.pelvovik.demo.music;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.util.ArrayList;

public class MusicVideoFragment extends MusicBaseFragment {


    /**
     * Overlay shown while no list item is checked and hidden once one is.
     */
    private View mMaskView;

    /**
     * 初始化扫描视频
     */
    private void initVideo() {
        Context context = getContext();
        // Without a context there is no ContentResolver, so nothing is scanned.
        if (null == context) return;
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Filled in onBackground and read in onEnd, so both steps of this runnable share it.
            final ArrayList<ICategoryApi> categoryList = new ArrayList<>();

            @Override
            public void onBackground() {
                String[] projection;
                Uri videoCollection;
                // From Android Q the collection is requested by volume name; earlier versions use
                // the fixed external content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    videoCollection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    videoCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }

                projection = new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATE_MODIFIED,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.SIZE
                };

                String selection = "";
                String[] selectionArgs = new String[]{};
                // Rows come back ordered by display name, descending.
                String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";

                try (Cursor cursor = context.getContentResolver().query(videoCollection,
                        projection, selection, selectionArgs, sortOrder)) {
                    // A null cursor returns with the list still empty.
                    if (cursor == null) return;
                    // Cache column indices.
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                    int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                    int dateModifiedColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);

                    while (cursor.moveToNext()) {

                        // Get values of columns for a given video.
                        long id = cursor.getLong(idColumn);
                        String name = cursor.getString(nameColumn);
                        int duration = cursor.getInt(durationColumn);
                        long dataModified = cursor.getLong(dateModifiedColumn);
                        // DATE_MODIFIED is stored in seconds; multiplying by 1000 gives
                        // milliseconds, e.g. 5 becomes 5000.
                        dataModified = 1000 * dataModified;

                        // The row id is appended to the external video URI so UriUtils can resolve
                        // a file path; rows whose path does not exist on disk are skipped.
                        Uri contentUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                id);


                        String path = UriUtils.getAbsolutePath(context, contentUri);
                        if (FileUtils.isExist(path)) {
                            ICategoryApi api = new ICategoryApi();
                            api.setCover(path);
                            api.setLocalPath(path);
                            api.setName(name);
                            // With no modified time stored (zero or less) the id is the numeric
                            // row id, otherwise it is the string DateTimeUtils.getDate builds from
                            // the millisecond time.
                            if (dataModified <= 0) {
                                api.setId(String.valueOf(id));
                            } else {
                                api.setId(DateTimeUtils.getDate(dataModified));
                            }
                            api.setDuration(duration);
                            categoryList.add(api);
                        }
                    }
                }


            }

            @Override
            public void onEnd() {
                super.onEnd();
                // After the scan, every kept video is added at once, and the empty state shows
                // when none were kept.
                mMusicAdapter.addDataAll(categoryList);
                musicEmpty(categoryList.size() <= 0);
                loadingVisible(false);
            }
        });
    }

    public static MusicVideoFragment newInstance() {
        return new MusicVideoFragment();
    }

    @Override
    public void initView(View root) {
        initRecycler();
        initLoading();
        initVideo();
        // Reveals the selection bar holding the next button.
        $(R.id.rlSelected).setVisibility(View.VISIBLE);
        $(R.id.btnNext).setOnClickListener(v -> {
            // getLastChecked is -1 when nothing is checked; the item must be non-null and its file
            // still present before a SoundInfo is built, and with no listener it is dropped.
            int lastChecked = mMusicAdapter.getLastChecked();
            if (lastChecked > -1) {
                ICategoryApi item = mMusicAdapter.getItem(lastChecked);
                if (item != null && FileUtils.isExist(item.getLocalPath())) {
                    SoundInfo soundInfo = new SoundInfo();
                    soundInfo.setPath(item.getLocalPath());
                    soundInfo.setName(item.getName());
                    if (null != mOnMusicListener) {
                        mOnMusicListener.onMusic(soundInfo);
                    }
                }
            }
        });

        mMaskView= $(R.id.mask);
        // After each click the mask follows the adapter's checked state, not the clicked position.
        mMusicAdapter.setOnItemClickListener((position, data) -> {
            if (mMusicAdapter.getLastChecked() >-1){
                mMaskView.setVisibility(View.GONE);
            } else {
                mMaskView.setVisibility(View.VISIBLE);
            }
        });
    }



    @Override
    public boolean isSquare() {
        return true;
    }
}
