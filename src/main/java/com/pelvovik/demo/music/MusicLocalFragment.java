/*
 * Lists audio files already on the device and lets the user import one through the system document
 * picker. initMusic queries MediaStore on a worker, keeps only entries whose resolved file exists
 * and hands them to the adapter in onEnd. A picked document gets a persistable permission. It is
 * then passed to the OnMusicListener as its uri string, or through fixPath when no usable file
 * path resolves. Picking from the list goes through the base class item click.
 */
package com.pelvovik.demo.music;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.pelvovik.R;
import com.pelvovik.contracts.SAFContract;
import com.pelvovik.contracts.SAFRequst;
import com.pelvovik.contracts.SAFResult;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.DateTimeUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.camera.utils.UriUtils;

import java.util.ArrayList;

public class MusicLocalFragment extends MusicBaseFragment {
    private ActivityResultLauncher<SAFRequst> mMusicContracts;

    public static MusicLocalFragment newInstance() {
        return new MusicLocalFragment();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView(View rootView) {
        // Order matters here: the adapter must exist before initMusic's onEnd calls addDataAll,
        // and the loading view must exist before loadingVisible hides it.
        initRecycler();
        initLoading();
        initMusic();
        // Registered once here. clickSAF launches it and does nothing while it is still null.
        mMusicContracts = registerForActivityResult(new SAFContract(),
                (SAFResult resultUri) -> {
                    Context context = getContext();
                    // Nothing happens on a null result, when no listener is set, or when the
                    // fragment has no context.
                    if (resultUri != null && mOnMusicListener != null && context != null) {
                        // Only the first uri of the result is used.
                        Uri uri = resultUri.getUriList().get(0);
                        // Keeps only the read and write grant bits from the result flags, which
                        // are the only bits takePersistableUriPermission accepts.
                        final int takeFlags = resultUri.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        try {
                            context.getContentResolver().takePersistableUriPermission(uri, takeFlags);
                            String path = UriUtils.getAbsolutePath(context, uri);
                            // A path that resolves and exists still sends the uri string, not the
                            // path. An empty or missing path goes to fixPath.
                            if (TextUtils.isEmpty(path) || !FileUtils.isExist(path)) {
                                //url 解析
                                fixPath(uri);
                            } else {
                                SoundInfo soundInfo = new SoundInfo();
                                soundInfo.setPath(String.valueOf(uri));
                                mOnMusicListener.onMusic(soundInfo);
                            }
                        } catch (Exception e) {
                            // Any exception, including a refused persistable grant, falls back to
                            // fixPath.
                            Log.e(TAG, "initView: " + e.getMessage());
                            //url 解析
                            fixPath(uri);
                        }
                    }
                });
        $(R.id.btnImport).setVisibility(View.VISIBLE);
        $(R.id.btnImport).setOnClickListener(v -> {
            clickSAF();
        });
    }

    private void initMusic() {
        Context context = getContext();
        if (null == context) {
            return;
        }
        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            // Filled on the worker in onBackground and read in onEnd.
            final ArrayList<ICategoryApi> categoryList = new ArrayList<>();

            @Override
            public void onBackground() {
                String[] projection = new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.SIZE,
                        MediaStore.Audio.Media.DATE_MODIFIED,
                };
                Uri listUri;
                // From Android 10 the external volume uri comes from getContentUri with
                // VOLUME_EXTERNAL; older versions use the static constant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    listUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    listUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An empty selection with no arguments matches every row, ordered by display name
                // from Z to A.
                String selection = "";
                String[] selectionArgs = new String[]{};
                String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME + " DESC";
                try (Cursor cursor = context.getContentResolver().query(listUri, projection, selection, selectionArgs, sortOrder)) {
                    // A null cursor leaves categoryList empty, so onEnd shows the empty view.
                    if (cursor == null) return;
                    int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    int nameColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    int durationColumn =
                            cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                    int artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    int mTimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED);
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idColumn);
                        String name = cursor.getString(nameColumn);
                        int duration = cursor.getInt(durationColumn);
                        String artist = cursor.getString(artistColumn);
                        long mTime = cursor.getLong(mTimeColumn);
                        // DATE_MODIFIED is in seconds, so multiplying by 1000 gives milliseconds;
                        // for example, 5 becomes 5000.
                        long mTimeN = mTime * 1000L;
                        // 根据歌曲的id来获取我们真实的地址
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                        // Rows whose path can't be resolved, or whose file is gone, are dropped.
                        String local = UriUtils.getAbsolutePath(context, contentUri);
                        if (FileUtils.isExist(local)) {
                            ICategoryApi categoryApi = new ICategoryApi();
                            categoryApi.setLocalPath(local);
                            categoryApi.setName(name);
                            // The id field, shown as the second text line, gets the artist. For
                            // the "<unknown>" artist it falls back to the formatted modification
                            // time, or to the MediaStore id when that time is 0 or less.
                            if ("<unknown>".equals(artist)) {
                                if (mTimeN > 0) {
                                    categoryApi.setId(DateTimeUtils.getDate(mTimeN));
                                } else {
                                    categoryApi.setId(String.valueOf(id));
                                }
                            } else {
                                categoryApi.setId(artist);
                            }
                            categoryApi.setDuration(duration);
                            // A positive cover id makes the adapter draw this resource rather than
                            // look for a cover URL.
                            categoryApi.setCoverId(R.drawable.ic_music_cover);
                            categoryList.add(categoryApi);
                        }
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // Replaces the adapter content, shows the empty view when nothing was found, then
                // hides the loading view.
                mMusicAdapter.addDataAll(categoryList);
                musicEmpty(categoryList.size() <= 0);
                loadingVisible(false);
            }
        });
    }

    /**
     * 文件导入
     */
    private void clickSAF() {
        if (mMusicContracts != null) {
            // Opens the picker filtered to audio MIME types.
            mMusicContracts.launch(new SAFRequst(new String[]{"audio/*"}, false));
        }
    }

    /**
     * @param uri uri 解析失败的单独处理
     */
    private void fixPath(Uri uri) {
        // Callers reach this only after checking mOnMusicListener, which is used here without a
        // check. An empty result shows a parse-error toast instead.
        String contentUriFile = UriUtils.getFilePathFromContentUri(getContext(), uri, "audio");
        if (!TextUtils.isEmpty(contentUriFile)) {
            SoundInfo soundInfo = new SoundInfo();
            soundInfo.setPath(contentUriFile);
            mOnMusicListener.onMusic(soundInfo);
        } else {
            Toast.makeText(getContext(), getString(R.string.error_parsing), Toast.LENGTH_SHORT).show();
        }
    }

}
