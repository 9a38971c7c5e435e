/*
 * Runs one screen-recording session. buildConfig turns the saved RecordPrefs and the display
 * metrics into a RecSdkConfig, and startRecord checks free space, creates the first output target
 * and starts RecSdkManager2 with a listener. On Android Q and later each target is a pending
 * MediaStore row whose URI string goes into failedPaths, so a later start can delete rows that
 * stayed pending; older versions write plain files. Segment paths collect in segmentPaths and are
 * mirrored to ScreenRecordSdk.saveRecordingList as they appear. Finished output either goes
 * through ConvertHandler first or goes straight to notifyEnd, which registers the videos, clears
 * the shared state and broadcasts the result.
 */
package app.recorder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.convert.ConvertHandler;
import com.sr.core.RecSdkConfig;
import com.sr.uisdk.R;
import com.sr.uisdk.utils.convert.ConvertService;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import screenrecord.RecSdkManager2;
import screenrecord.ui.ScreenRecordSdk;
import model.EffectItem;
import model.FilterItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordManager {

    private static RecordManager instance = null;

    /**
     * Creates the instance lazily on the first call, so that call also decides which thread's
     * Looper the handler field is bound to.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object and throws if that thread has none. ConvertCallback2 posts progress and completion
     * work here to get back onto that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

            }
        }
    };

    private boolean recording = false;
    private int progress;
    /**
     * Minimum free space in MB, checked both before starting and periodically during recording.
     */
    private int minFreeMb = 200;
    private final int checkIntervalMs = 5000;
    private boolean androidQ;
    /**
     * Static, so the URIs survive between sessions; it is emptied only by clearState after a
     * successful end, leaving rows from failed sessions for clearFailedPending.
     */
    private static List<String> failedPaths = new ArrayList<>();
    private List<String> segmentPaths = new ArrayList<>();
    private final String extension = "mp4";
    private String fileName;
    private String outputPath;
    /**
     * Counter for extra segment names; startRecord resets it to 0 and createOutputPath increments
     * it before use, so the first extra segment gets suffix _1.
     */
    private int fileIndex = 0;

    private String tempPath;
    private FileOutputStream outputStream;

    /**
     * Inserts "_index" before the first dot, or appends "_index.mp4" when there is no dot.
     * Examples with index 2: "rec.mp4" becomes "rec_2.mp4", "rec" becomes "rec_2.mp4", and
     * "a.b.mp4" becomes "a_2.b.mp4".
     */
    private String indexedFileName(String baseName, int index){
        if(baseName.contains(".")){
            int dotIndex = baseName.indexOf(".");
            return baseName.substring(0, dotIndex) + "_" + index + baseName.substring(dotIndex);
        }
        return baseName + "_" + index + "." + extension;
    }
    /**
     * Builds the path for the next segment. On Q it inserts a new pending MediaStore row named
     * from fileName and returns its URI string, or null if the insert fails. Otherwise it returns
     * a file path in baseDir.
     */
    private String createOutputPath(Context context,boolean androidQ,String fileName, String baseDir) {
        fileIndex++;
        String path;
        if (androidQ) {
            ContentValues v = MediaUtils.buildValues(0, 0, 0, context.getString(R.string.app_name), indexedFileName(fileName, fileIndex));
            v.put(MediaStore.MediaColumns.RELATIVE_PATH, baseDir);
            v.put(MediaStore.MediaColumns.IS_PENDING, 1);

            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
            path = uri == null ? null : uri.toString();
            if (path != null) {
                // A null URI is not recorded, so only rows that were actually created can later be
                // deleted by clearFailedPending.
                failedPaths.add(path);
            }

        } else {
            path = new File(baseDir, indexedFileName(fileName,  fileIndex)).getAbsolutePath();
        }
        return path;
    }

    /**
     * Derives the frame rate and bitrate from the quality preference. It sizes the shorter side of
     * the output to the quality's target and keeps the aspect ratio of either the clip area or the
     * whole screen, then orients and corrects the size. It then adds the watermark, audio and
     * effect settings and a split size.
     */
    public RecSdkConfig buildConfig(Context context,RectF rect) {
        RecSdkConfig config = new RecSdkConfig();

        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dp = new DisplayMetrics();
        defaultDisplay.getRealMetrics(dp);

        int targetSize;
        int bitRate;
        int frameRate;
        int quality = RecordPrefs.getQuality();
        // Quality 2 gives 1080 at 30 fps, quality 1 gives 720 at 30 fps, and any other value falls
        // back to 480 at 24 fps.
        if (quality == 2) {
            frameRate = 30;
            bitRate = 8192000;
            targetSize = 1080;
        } else if (quality == 1) {
            frameRate = 30;
            bitRate = 6144000;
            targetSize = 720;
        } else {
            frameRate = 24;
            bitRate = 4096000;
            targetSize = 480;
        }
        config.setFrameRate(frameRate);
        config.setVideoBitRate(bitRate);

        int orientation = RecordPrefs.getOrientation();

        float whRadio;
        boolean haveClipRect = rect != null && !rect.isEmpty();
        if (haveClipRect) {
            config.setClipRect(rect);
            // The rect's width and height are multiplied by the screen's pixel size, so the rect
            // is read as fractions of the real screen.
            float vol = rect.width() * dp.widthPixels;
            float hol = rect.height() * dp.heightPixels;
            Log.e("RecordHelper", "initConfig: " + vol + "*" + hol +" >"+dp.widthPixels / (dp.heightPixels + 0f) );
            // Only the automatic orientation (0) follows the clip area's shape; a fixed
            // orientation keeps the full-screen ratio, and applyResolution later orders the sides.
            whRadio = orientation == 0 ? vol  / hol : dp.widthPixels / (dp.heightPixels + 0f);
        } else {
            config.setClipRect(null);
            whRadio = dp.widthPixels / (dp.heightPixels + 0f);
        }


        int width;
        int height;
        LogUtil.e("RecordHelper", "initConfig: "+dp +" >"+whRadio);
        // The target size always becomes the shorter side. Example: a 1080x2400 screen with
        // quality 1 gives a ratio of 0.45 < 1, so width = 720 and height = (int)(720 / 0.45) =
        // 1600.
        if (whRadio < 1) {
            //竖屏
            width = targetSize;
            height = (int) (width / whRadio);
        } else {
            //横屏或1:1
            height = targetSize;
            width = (int) (height * whRadio);
        }

        MediaSize size = new MediaSize(width, height);


        // The derived size is passed through MediaUtils2.fixOutputSize, and the width and height
        // are then read back from it.
        MediaUtils2.fixOutputSize(size, false);


        width = size.getWidth();
        height = size.getHeight();
        LogUtil.e("RecordHelper", "initConfig: 修正后的输出size："+size);

        if (haveClipRect) {
            if (orientation == 0) {
                //auto
                config.setSize(width, height);
            } else {
                applyResolution(orientation, width, height, config);
            }
        } else {
            // Without a clip rect, automatic orientation is resolved from the current display
            // rotation: 90 or 270 degrees counts as landscape (1), anything else as portrait (2).
            if (orientation == 0) { //auto
                int rotation = defaultDisplay.getRotation();
                boolean isLandscape = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
                orientation = isLandscape ? 1 : 2;
            }
            applyResolution(orientation,  width, height, config);
        }

        // The watermark is sized from the final config dimensions, read after setSize, so it
        // matches the oriented output.
        applyWatermark(context,Math.max(config.getWidth(), config.getHeight()), config.getWidth() / (config.getHeight() + 0f), config);

        int audioSource = RecordPrefs.getAudioSource();
        config.setAudioSource(MediaUtils2.mapMediaType(audioSource));
        config.setMute(RecordPrefs.isMuted());

        List<FilterItem> mp3FilterList = EffectListFactory.createMusicEffectList(context);
        // The stored effect and noise-suppression values are list indices; each must be below the
        // size of the list the factory returns, or List.get throws and no config is returned.
        config.setFilterType(mp3FilterList.get(RecordPrefs.getEffect()).getValue());
        List<EffectItem> nsLevelList = EffectListFactory.createNsLevelList(context);
        config.setNsLevel(nsLevelList.get( RecordPrefs.getNoiseSuppression()).getValue());
        Log.e("RecordHelper", "initConfig: "+ RecordPrefs.isRemoveBorder());
        config.setRemoveVideoBorder(RecordPrefs.isRemoveBorder());

        // The split size depends only on the SDK level: 100000 on Android R and later, 3500 below
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            config.setSplitSize(100_000);
        } else {
            config.setSplitSize(3_500);
        }

        LogUtil.i("RecordHelper", "initConfig: " + config);
        return config;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Called on a pool thread by handleRecordEnd; the callback receives the same list so that it
     * can be reported when the conversion finishes.
     */
    private void convertAll(ArrayList ivs, Context context) {
        ConvertHandler convertHelper = new ConvertHandler(ivs);
        convertHelper.start(new ConvertCallback2(this, context, ivs));
    }

    /**
     * Clears failedPaths too; this only runs from notifyEnd, so rows of a session that ended
     * normally are never deleted by a later clearFailedPending.
     */
    private void clearState() {
        segmentPaths.clear();
        ScreenRecordSdk.saveRecordingList(null);
        failedPaths.clear();
    }
    /**
     * Resets the recording flag and the floating window, then broadcasts the code and message. For
     * code -5 it also shows the sr_auth_activity string as a toast.
     */
    void notifyFailed(@NonNull Context context, int code, String message) {
        recording = false;
        FloatWindowController.getInstance().setProgress(0);
        FloatWindowController.getInstance().setRecording(recording);
        if(code == -5){
            Toast.makeText(context,context.getString(R.string.sr_auth_activity),Toast.LENGTH_SHORT).show();
        }
        Intent intent = new Intent("action_record_failed");
        intent.putExtra("intent_extra_failed_code", code);
        intent.putExtra("intent_extra_failed_msg", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    /**
     * With clearPending set, each path is passed to MediaUtils2.registerVideo before the state is
     * cleared. The path list goes out in two local broadcasts, "action_record_end" and
     * "action_sr_record_success", and the floating window is reset and redrawn if it is showing.
     */
    void notifyEnd(@NonNull Context context, ArrayList<String> ivs, boolean clearPending) {
        if (clearPending) {
            for (int i = 0, size = ivs.size(); i < size; i++) {
                MediaUtils2.registerVideo(context, ivs.get(i));
            }
        }

        clearState();

        recording = false;
        Intent i = new Intent("action_record_end");
        i.putStringArrayListExtra("intent_extra_end", ivs);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
        FloatWindowController.getInstance().setProgress(0);
        FloatWindowController.getInstance().setRecording(recording);
        if (FloatWindowController.getInstance().isShowing()) {
            FloatWindowController.getInstance().refreshView();
        }


        Intent intent = new Intent("action_sr_record_success");
        intent.putStringArrayListExtra("param_sr_path",ivs);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * Every new segment is persisted right away, so saveRecordingList always holds the full list
     * of paths so far.
     */
    private void addPath(@NonNull String path){
        segmentPaths.add(path);
        ScreenRecordSdk.saveRecordingList(segmentPaths);
    }

    /**
     * Order matters here. State is reset first. Then the free-space check can fail early, and on
     * Q, rows left pending by failed sessions are deleted before the new row is inserted. The
     * first path is recorded, and only then does the SDK start. The failure returns for low space
     * (-13) and a null URI (-14) happen before any recording begins.
     */
    public void startRecord(@NonNull final Context context,@NonNull RecSdkConfig config) {
        progress = 0;
        recording = true;
        androidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

        segmentPaths.clear();
        ScreenRecordSdk.saveRecordingList(null);



        long freeMb = getFreeSpaceMB();
        if(freeMb < minFreeMb){
            notifyFailed(context,-13,"The remaining disk capacity " + freeMb+ "M,less than "+minFreeMb+"M");
            return;
        }

        config.setDataCallbackEnabled(false);

        if (androidQ) {
            // Done before inserting this session's row, so the new row is not among those checked;
            // it is then added to failedPaths in case this session also fails.
            clearFailedPending(context);
            fileName = StorageUtils.videoFileName(extension);
            ContentValues v = MediaUtils.buildValues(config.getWidth(), config.getHeight(), 0, context.getString(R.string.app_name), fileName);
            v.put(MediaStore.MediaColumns.RELATIVE_PATH, ScreenRecordSdk.getRecordDirectory());
            // IS_PENDING=1 keeps the row pending until the end path registers it; a row that stays
            // pending is deleted at the next Q start.
            v.put(MediaStore.MediaColumns.IS_PENDING, 1);

            ContentResolver cr = context.getContentResolver();
            Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
            LogUtil.i("RecordHelper", "startRec: " + uri);


            if (uri == null) {

                notifyFailed(context,-14,"uri is null");
                return;
            } else {
                outputPath = uri.toString();
                failedPaths.add(outputPath);
            }
        } else {
            outputPath = StorageUtils.createVideoPath(extension);

        }

        config.setVideoPath(outputPath);

        // The first output has no index suffix; the counter restarts for each session's extra
        // segments.
        fileIndex = 0;
        addPath(outputPath);

        tempPath = null;


        RecSdkManager2.startRecording(context, config, new RecSdkManager2.RecordListener() {
            // The reported time value at the last disk check, kept per listener so that each
            // session starts counting from 0.
            long last = 0;

            @Override
            public void onRecordFailed(int code, String msg) {
                closeStream();
                segmentPaths.clear();
                ScreenRecordSdk.saveRecordingList(null);
                Log.e("RecordHelper", "onRecordFailed: " + code + " >" + msg);

                notifyFailed(context, code, msg);
            }

            @Override
            public void onRecordFinished(ArrayList<String> videoPaths) {
                Log.i("RecordHelper", "onRecordSuccess: " + videoPaths + " true mTestFlv:" + tempPath);
                closeStream();
                if (!androidQ) {
                    handleRecordEnd(context, videoPaths);
                } else {
                    notifyEnd(context, videoPaths, true);
                }
            }

            @Override
            public void onGetRecordStatus(int timeUs) {
                recording = false;
                progress = timeUs;
                FloatWindowController.getInstance().setProgress(timeUs);


                Intent i = new Intent("action_record_status");
                i.putExtra("intent_extra_progress", timeUs);
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                // Checks disk space only when the reported time has advanced by more than
                // checkIntervalMs since the last check. Example: with last = 0, a value of 5001
                // triggers a check and sets last to 5001; the next check comes after 10001.
                if (timeUs - last > checkIntervalMs) {
                    checkDiskFree();
                    last = timeUs;
                }
            }

            private void checkDiskFree() {
                long freeMb = getFreeSpaceMB();
                if (freeMb < minFreeMb) {
                    Log.e("RecordHelper", "checkSDFree: "+ "The remaining disk capacity " + freeMb + "M,less than "+minFreeMb+"M, the recording will be stopped forcibly");
                    // Running low on space stops the recording through the SDK rather than failing
                    // it here.
                    ScreenRecordSdk.stopRecording(context);
                }
            }

            @Override
            public void onRecordBegin() {
                recording = false;

                FloatWindowController.getInstance().setRecording(true);

                Intent i = new Intent("action_record_begin");
                LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            }

            @Override
            public void onGetData(byte[] bytes, int i) {
                if (outputStream != null) {
                    try {
                        outputStream.write(bytes, 0, bytes.length);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public String getClipPath() {

                String path;
                if (androidQ) {
                    path = createOutputPath(context, true,fileName, ScreenRecordSdk.getRecordDirectory());

                } else {
                    File file = new File(outputPath);
                    path = createOutputPath(context, false,file.getName(), file.getParent());
                }
                addPath(path);
                return path;
            }
        });

    }

    /**
     * For each stored URI, queries its IS_PENDING column and deletes the row only when the value
     * is 1. This runs only on Android O and later. Each URI has its own try block, so one failing
     * entry does not stop the rest. The list itself is not emptied here.
     */
    private void clearFailedPending(Context context) {
        int size = failedPaths.size();
        Log.e("RecordHelper", "clearFailed: " + failedPaths);
        for (int i = 0; i < size; i++) {
            try {
                String key = failedPaths.get(i);
                Uri uri = Uri.parse(key);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null);
                    try {
                        if (cursor != null && cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                int pending = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.IS_PENDING));
                                Log.e("RecordHelper", "clearFailed: delete file  " + pending + " " + uri);
                                if (pending == 1) {
                                    int delete = context.getContentResolver().delete(uri, null, null);
                                    Log.e("RecordHelper", "clearFailed: delete ok , " + delete);
                                }
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void closeStream() {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Nulling the field in finally leaves it null even when close throws, so a second
                // call does nothing.
                outputStream = null;
            }
        }
    }

    /**
     * If ConvertHandler.anyWithoutAudio reports a file without audio, the code shows the floating
     * converter at 0, broadcasts the processing start and starts ConvertService. It then runs the
     * conversion off the calling thread, and completion arrives through ConvertCallback2.
     * Otherwise the paths go straight to notifyEnd.
     */
    private void handleRecordEnd(@NonNull final Context context, @NonNull final ArrayList<String> videoPaths) {
        if (ConvertHandler.anyWithoutAudio(videoPaths)) {
            FloatConvertManager.getInstance().show(context);
            FloatConvertManager.getInstance().setProgress(0);

            Intent intent = new Intent("action_record_end_process_start");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            RecSdkManager2.startServiceCompat(context,new Intent(context, ConvertService.class));

            ThreadPoolUtils.executeEx(() -> convertAll(videoPaths, context));
        } else {
            notifyEnd(context, videoPaths, true);
        }
    }

    /**
     * A watermark is added only when the osd preference is 0. The asset is copied to the cache
     * directory once and reused while that file exists; the bitmap is decoded only to measure it
     * and is recycled afterwards.
     */
    private void applyWatermark(Context context, int maxSize, float whRadio, RecSdkConfig config) {
        //验证水印
        int osd = RecordPrefs.getOsd();
        if (osd == 0) {
            File img = new File(context.getCacheDir(), "watermark.png");
            String watermarkPath = img.getAbsolutePath();
            if (!img.exists()) {
                CoreUtils.assetRes2File(context.getAssets(), "watermark.png", watermarkPath);
            }

            if (FileUtils.isExist(watermarkPath)) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(watermarkPath);
                    RectF rect = createWatermarkRect(bitmap, maxSize, whRadio);
                    config.setWatermark(watermarkPath, rect);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns the watermark's area as fractions of the frame, anchored at the bottom-right corner
     * (1,1). A frame of maxSize on its long side is rebuilt from the ratio, and the bitmap is
     * scaled so that its width follows the frame width relative to 720. Intermediate values are
     * truncated to int.
     */
    private RectF createWatermarkRect(Bitmap bitmap, int maxSize, float whRadio) {
        float width;
        float height;
        if (whRadio >= 1) {
            // 横
            width = maxSize;
            height = maxSize / whRadio;
        } else {
            height = maxSize;
            width = height * whRadio;
        }
        RectF rect = null;
        try {
            // Example: frame 720x1600 and bitmap 200x50 give ww = 200 * 720 / 720 = 200 and wh =
            // 200 / 4 = 50. Then x1 = 520 and y1 = 1550, so the rect is about (0.722, 0.969, 1,
            // 1).
            float ww = (int) (bitmap.getWidth() * width / 720f);
            float wh = (int) (ww / (bitmap.getWidth() / (bitmap.getHeight() + 0f)));
            float x1 = (int) (width - ww);
            float y1 = (int) (height - wh);
            rect = new RectF(x1 / width, y1 / height, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rect;
    }

    private long getFreeSpaceMB() {
        long available = FileUtils.getAvailableMB(StorageUtils.getRootDir());
        return available;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Orientation 1 puts the larger value first as the width; any other value makes the larger
     * value the height. Example: 720 and 1600 give 1600x720 for orientation 1 and 720x1600
     * otherwise.
     */
    private void applyResolution(int orientation, int width, int height, RecSdkConfig config) {
        if (orientation == 1) {
            //横屏
            if (width > height) {
                config.setSize(width, height);
            } else {
                config.setSize(height, width);
            }
        } else {
            //竖屏
            if (width > height) {
                config.setSize(height, width);
            } else {
                config.setSize(width, height);
            }
        }
    }


}
