/*
 * Static entry point of the SDK. initialize resolves a root directory, stores the application
 * context and starts the core, the path helpers and the effect, transition, mask and subtitle
 * managers once, guarded by mIsInitialized. The record, selectMedia and playVideo launchers first
 * call appKeyIsInvalid and then start activities, so they need a prior initialize and a supported
 * CPU. enableDebugLog must be called before initialize to take effect, and the key and callback
 * setters forward credentials to the subtitle, voice-text and text-to-speech models. onExitApp
 * closes the databases, recycles the core, resets the lazily created SdkService and clears caches,
 * deleting temporary files only when no drafts exist.
 */
package com.dalrivio.api;

import com.alvaza.CoreHelper;
import com.pelvovik.api.SdkEntryHandler;

import com.pelvovik.api.SdkService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.alvaza.AlvaZa;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.base.net.HttpClient;
import com.alvaza.recorder.api.RecorderCore;
import com.pelvovik.callback.IExportCallBack;
import com.dalrivio.api.callback.TokenCallback;
import com.dalrivio.camera.api.SdkEntry;
import com.dalrivio.publik.R;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.database.DraftData;
import com.pelvovik.database.EffectData;
import com.dalrivio.publik.database.StickerData;
import com.dalrivio.publik.database.SubData;
import com.pelvovik.database.TTFData;
import com.pelvovik.mvp.model.SubtitleFragmentModel;
import com.dalrivio.publik.mvp.model.VoiceTextModel;
import com.pelvovik.utils.net.SubUtils;
import com.dalrivio.publik.tts.TtsBasic;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.manager.EffectManager;
import com.pelvovik.manager.MaskManager;
import com.pelvovik.utils.ModeDataUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.manager.TransitionManager;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.cache.ThumbNailCache;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseSdkEntry {
    public static final String TAG = "BaseSdkEntry";
    public static final String INTENT_KEY_ACTION = "intent_key_action";
    public static final String INTENT_KEY_PICTURE_PATH = "intent_key_picture_path";
    public static final String INTENT_KEY_VIDEO_PATH = "intent_key_video_path";
    public static final String INTENT_KEY_VIDEO_LIST_PATH = "intent_key_video_list_path";
    public static final String INTENT_KEY_MEDIA_MIME = "mime_type";
    public static final String EDIT_RESULT = "edit_result";
    public static final String ALBUM_RESULT = "album_result";
    public static final String INTENT_KEY_FACEU = "intent_key_faceu";
    public static final String MEDIA_PATH_LIST = "media_path_list";
    public static final String INTENT_KEY_USE_MV_EDIT = "intent_key_use_mv_edit";
    public static final String TRIM_RETURN = "trim_return";
    public static final String TRIM_RETURN_TYPE = "trim_return_type";
    public static final int RESULT_TYPE_VIDEO = 0;
    public static final int RESULT_TYPE_VIDEO_EDIT = 1;
    public static final String TRIM_MEDIA_PATH = "trim_media_path";
    public static final String TRIM_START_TIME = "trim_start_time";
    public static final String TRIM_END_TIME = "trim_end_time";
    public static final String TRIM_CROP_RECT = "trim_crop_rect";
    /**
     * EXPORT_WITH_WATERMARK and EXPORT_VIDEO_WH are the extras that onContinueExport puts on the
     * MSG_EXPORT broadcast.
     */
    public static final String EXPORT_VIDEO_WH = "export_video_wh";
    public static final String EXPORT_WITH_WATERMARK = "export_with_watermark";
    public static final String MSG_EXPORT = "msg_export";
    public static final int RESULT_CAMERA_TO_ALBUM = 10;
    public static final int RESULT_ALBUM_TO_CAMERA = 11;
    /**
     * Export source codes 1 to 5, a separate set from the EXPORT_ types grouped by ExportType.
     */
    public static final int CAMERA_EXPORT = 1;
    public static final int CAMERA_EDIT_EXPORT = 2;
    public static final int EDIT_EXPORT = 3;
    public static final int TRIMVIDEO_EXPORT = 4;
    public static final int TRIMVIDEO_DURATION_EXPORT = 5;
    public static final int EXPORT_VIDEO = 0;
    public static final int EXPORT_COMPRESS = 1;
    public static final int EXPORT_GIF = 2;
    public static final int EXPORT_V2A = 3;
    private static final String SDK_NOT_INITIALIZED_INFO = "VEUISdk not initialized!";
    private static final String NOT_SUPPORTED_CPU_ARCH = "Not supported CPU architecture!";
    public static final String LOW_API_LEVEL_18 = "Low API level, need 18+.";
    public static final String LOW_API_LEVEL_16 = "Low API level, need 16+.";
    /**
     * Created lazily by getSdkService and set back to null by onExitApp, so a later getSdkService
     * call builds a fresh instance.
     */
    public static SdkService sdkService;
    /**
     * Application context captured by initialize; clearCache and onExitApp pass this field to
     * Glide and DraftData, so initialize must have run first.
     */
    public static Context mContext;
    /**
     * Read only inside initialize, so enableDebugLog takes effect only when called before the
     * first successful initialize.
     */
    private static boolean mIsAutoDebugEnabled;
    private static boolean mIsInitialized;

    @Deprecated
    public static void record(Context context, boolean auto, int requestCode) {
        SdkEntry.record(context, requestCode);
    }

    public static void record(Context context, int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        SdkEntry.record(context, requestCode);
    }

    public static boolean isSupportCPUArch() {
        return AlvaZa.isSupportCPUArch();
    }

    /**
     * The shorter overloads all forward to the six-argument form, passing null for any missing
     * root path, license or export callback.
     */
    public static boolean initialize(@NonNull Context context, String appKey, String appSecret,
                                     IExportCallBack exportCall) {
        return initialize(context, null, appKey, appSecret, null, exportCall);
    }

    public static boolean initialize(@NonNull Context context, String customRootPath, String appKey,
                                     String appSecret, IExportCallBack exportCall) {
        return initialize(context, customRootPath, appKey, appSecret, null, exportCall);
    }

    public static boolean initialize(@NonNull Context context, String customRootPath, String appKey,
                                     String appSecret) {
        return initialize(context, customRootPath, appKey, appSecret, null, null);
    }

    public static boolean initialize(@NonNull Context context, String customRootPath, String appKey, String appSecret,
                                     String license) {
        return initialize(context, customRootPath, appKey, appSecret, license, null);
    }

    public static boolean initialize(@NonNull Context context, String customRootPath, String appKey, String appSecret,
                                     String license,
                                     IExportCallBack exportCall) {
        // Repeated calls return true at once and keep the first call's root path, keys and
        // callback.
        if (isInitialized()) {
            Log.w(TAG, "veuisdk is initialized");
            return true;
        }
        try {
            // Only the application context is stored in the static field, so no Activity passed in
            // is held past its lifetime.
            context = context.getApplicationContext();
            BaseSdkEntry.mContext = context;
            AppConfiguration.initContext(context);

            //根目录
            if (TextUtils.isEmpty(customRootPath)) {
                //默认ve目录
                customRootPath = context.getExternalFilesDir("ve").getPath();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                //根目录验证
                String externalPath = context.getExternalCacheDir().getParent();
                String internalPath = context.getCacheDir().getParent();
                // On Android Q and newer, a custom root must start with the parent of the external
                // or internal cache directory; any other path falls back to the external files
                // "ve" directory and is logged. Below Q the custom path is used as given.
                if (!customRootPath.startsWith(externalPath) && !customRootPath.startsWith(internalPath)) {
                    //默认ve目录
                    customRootPath = context.getExternalFilesDir("ve").getPath();
                    Log.e(TAG, "initialize:  customRootPath error !  Set to ：" + customRootPath);
                }
            }


            // The resolved root is shared by the core, Utils and both PathUtils classes, so all of
            // them work under one directory.
            CoreHelper.initialize(context, customRootPath, appKey, appSecret, license, mIsAutoDebugEnabled);
            AlvaZa.setMediaPlaceHolderPath("asset://placeholder.png");
            Utils.initialize(context, customRootPath);
            PathUtils.initialize(context, new File(customRootPath));
            com.dalrivio.camera.utils.PathUtils.initialize(context, new File(customRootPath));
            SdkEntryHandler.getInstance().setIExportCallBack(exportCall);

            ModeDataUtils.init(appKey, context);
            mIsInitialized = true;
            EffectManager.getInstance().init();
            TransitionManager.getInstance().init(context);
            MaskManager.getInstance().init(context);
            SubData.getInstance().initilize(context);
            SubUtils.getInstance().initDown(true);
            return true;
        } catch (IllegalAccessError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 覆盖腾讯账号
     *
     * @param appId     腾讯应用的AppID
     * @param secretId  腾讯应用的SecretID
     * @param secretKey 腾讯应用的SecretKey
     * @deprecated 用{@link #setTencentKey(String, String)}替代
     */
    @Deprecated
    public static void setTencentKey(@NonNull String appId, @NonNull String secretId, @NonNull String secretKey) {
        // appId is not used; only the secret pair is forwarded.
        setTencentKey(secretId, secretKey);
    }


    /**
     * 覆盖腾讯账号
     *
     * @param secretId  腾讯应用的SecretID
     * @param secretKey 腾讯应用的SecretKey
     */
    public static void setTencentKey(@NonNull String secretId, @NonNull String secretKey) {
        // The same secret pair goes to both the subtitle and voice-text models, and the voice-text
        // model gets a null callback here.
        SubtitleFragmentModel.setKey(secretId, secretKey);
        VoiceTextModel.setKey(secretId, secretKey, null);
    }

    /**
     * 设置从服务器获取TOKEN回调，在要使用腾讯智能字幕功能之前设置，并且不能为空
     *
     * @param callback TokenCallback
     */
    public static void setTencentCallback(@NonNull TokenCallback callback) {
        SubtitleFragmentModel.setCallback(callback);
        // Passes null for both keys alongside the callback.
        VoiceTextModel.setKey(null, null, callback);
    }

    /**
     * 覆盖阿里账号
     *
     * @param appkey    阿里云AppKey
     * @param accessKey 阿里云AccessKeyID
     * @param secretKey 阿里云AccessKeySecret
     */
    public static void setALIKey(@NonNull String appkey, @NonNull String accessKey, @NonNull String secretKey) {
        TtsBasic.setKey(appkey, accessKey, secretKey);
    }


    public static void selectMedia(Context context, int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        if (CoreUtils.hasJellyBean()) {
            Intent intent = SelectMediaActivity.createSelectMediaIntent(context);
            // The context must be an Activity because it is cast for startActivityForResult. When
            // the UI config sets openEditbyPicture, edit.addmenu.addimage is set to true and
            // show_first_all to false.
            if (getSdkService().getUIConfig().openEditbyPicture) {
                intent.putExtra("edit.addmenu.addimage", true);
                intent.putExtra("show_first_all", false);
            }
            ((Activity) context)
                    .startActivityForResult(intent, requestCode);
        } else {
            Log.e(TAG, LOW_API_LEVEL_16);
        }
    }


    public static void selectMedia(Context context, boolean openVideo, int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        if (CoreUtils.hasJellyBean()) {
            Intent intent = SelectMediaActivity.createSelectMediaIntent(context);
            if (getSdkService().getUIConfig().openEditbyPicture) {
                intent.putExtra("edit.addmenu.addimage", true);
                intent.putExtra("show_first_all", false);
            }
            // openVideo becomes the action_append extra, which recorderSelectMedia always sets to
            // true.
            intent.putExtra("action_append", openVideo);
            ((Activity) context)
                    .startActivityForResult(intent, requestCode);
        } else {
            Log.e(TAG, LOW_API_LEVEL_16);
        }
    }


    public static void recorderSelectMedia(Context context, int requestCode) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        if (CoreUtils.hasJellyBean()) {
            Intent intent = SelectMediaActivity.createSelectMediaIntent(context);
            intent.putExtra("action_append", true);
            ((Activity) context)
                    .startActivityForResult(intent, requestCode);
        } else {
            Log.e(TAG, LOW_API_LEVEL_16);
        }
    }

    public static void selectMedia(Context context) {
        // Passes -1 as the request code, and startActivityForResult delivers no result for a
        // negative code, so the caller gets no onActivityResult callback.
        selectMedia(context, -1);
    }

    public static void playVideo(Context context, ArrayList<String> mediaPathList) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        if (CoreUtils.hasJellyBean()) {
            VideoPreviewActivity.gotoPlay(context, mediaPathList);
        } else {
            Log.e(TAG, LOW_API_LEVEL_16);
        }
    }

    public static void playVideo(Context context, String videoPath) {
        if (appKeyIsInvalid(context)) {
            return;
        }
        if (CoreUtils.hasJellyBean()) {
            VideoPreviewActivity.gotoPlay(context, videoPath, -1);
        } else {
            Log.e(TAG, LOW_API_LEVEL_16);
        }
    }

    public static String getVersion() {
        return AlvaZa.getVersion();
    }


    /**
     * 缓存大小
     */
    public static long getCacheSize() {
        // The cache is initialised on the thumbnail path before its size is read and recycled
        // afterwards, so each call opens and releases it once.
        ThumbNailCache.getInstance().init(PathUtils.getThumbNail());
        long size = ThumbNailCache.getInstance().size();
        ThumbNailCache.getInstance().recycle();
        return size;
    }


    public static void enableDebugLog(boolean enable) {
        mIsAutoDebugEnabled = enable;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Thumbnails are deleted with the same init and recycle steps. Glide's memory cache is
        // then cleared on the calling thread and its disk cache on a pool thread, since Glide
        // requires disk clearing off the main thread.
        ThumbNailCache.getInstance().init(PathUtils.getThumbNail());
        ThumbNailCache.getInstance().delete();
        ThumbNailCache.getInstance().recycle();
        //清除glide缓存
        Glide.get(mContext).clearMemory();
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        });
    }

    public static void onExitApp(Context context) {

        // Drafts are counted before DraftData is closed. With at least one draft, AlvaZa.recycle
        // gets false and temporary files are kept; with none, recycle gets true and
        // PathUtils.clearTemp runs on a pool thread.
        DraftData.getInstance().initilize(mContext);
        List allList = DraftData.getInstance().getAll();
        boolean notEmptyDraft = allList != null && (allList.size() > 0);
        TTFData.getInstance().close();
        SubData.getInstance().close();
        StickerData.getInstance().close();
        DraftData.getInstance().close();
        EffectData.getInstance().close();
        RecorderCore.onDestory();
        AlvaZa.recycle(!notEmptyDraft);
        // The service is read before the field is set to null, so it can still be reset.
        SdkService tSdkservice = BaseSdkEntry.getSdkService();
        HttpClient.ShutDown();
        if (null != tSdkservice) {
            tSdkservice.reset();
        }
        BaseSdkEntry.sdkService = null;
        MaskManager.getInstance().recycle();
        //清除glide缓存
        Glide.get(mContext).clearMemory();
        if (!notEmptyDraft) {
            ThreadPoolUtils.executeEx(new Runnable() {
                @Override
                public void run() {
                    PathUtils.clearTemp();
                }
            });
        }
    }


    public static boolean isInitialized() {
        return mIsInitialized;
    }


    public static void onContinueExport(Context context) {
        // Defaults to exporting with a watermark and a width of 0.
        onContinueExport(context, true);
    }

    public static void onContinueExport(Context context, boolean withWatermark, int exportWidth) {
        Intent intent = new Intent(MSG_EXPORT);
        intent.putExtra(EXPORT_WITH_WATERMARK, withWatermark);
        intent.putExtra(EXPORT_VIDEO_WH, exportWidth);
        // Delivered through LocalBroadcastManager, so only receivers registered in this app
        // process for MSG_EXPORT get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void onContinueExport(Context context, boolean withWatermark) {
        onContinueExport(context, withWatermark, 0);
    }

    public static SdkService getSdkService() {
        if (null == sdkService) {
            sdkService = new SdkService();
        }
        return sdkService;
    }

    public static void setLoadLibraryMode(AlvaZa.LoadLibraryMode loadLibraryMode) {
        AlvaZa.setLoadLibraryMode(loadLibraryMode);
    }

    public static void setPluginKit(File assets) {
        AlvaZa.setPluginKit(assets);
    }


    public static boolean appKeyIsInvalid(Context context) {
        // Checks run in order. An unsupported CPU shows a toast and returns true, and an
        // uninitialized SDK only logs and returns true; otherwise the result is the inverse of
        // AlvaZa.checkAppKey. Every launcher above except the deprecated record overload returns
        // early when this is true.
        if (!AlvaZa.isSupportCPUArch()) {
            Log.e(TAG, NOT_SUPPORTED_CPU_ARCH);
            Utils.autoToastNormal(context, context.getString(R.string.not_support_cup_arch));
            return true;
        }
        if (!isInitialized()) {
            Log.e(TAG, SDK_NOT_INITIALIZED_INFO);
            return true;
        }
        return !AlvaZa.checkAppKey(context);
    }


    /**
     * Restricts annotated ints to the four EXPORT_ values at source level.
     */
    @IntDef({EXPORT_VIDEO, EXPORT_COMPRESS, EXPORT_GIF, EXPORT_V2A,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExportType {

    }
}
