/*
 * Runs one video or GIF export at a time for a host activity and turns the outcome into gallery
 * entries, preview playback or an activity result. Each public entry point builds a VideoConfig
 * and creates a fresh VirtualVideo. It has the IExport fill that video with content, adds a
 * watermark, chooses an output target and starts the export with a new ExportImpl listener. The
 * target is either a pending MediaStore row on Android Q and later when saving to the album, or a
 * plain file path. The entry point stores isPreview, enableUri, mContentValues and mPathOUri on
 * the handler. ExportImpl, as an inner class, reads them back in onExportEnd to publish, delete or
 * play the output. A later call overwrites these fields, so a second export must not start before
 * the first has ended.
 */
package com.dalrivio.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.InsertToGalleryUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.VideoConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.pelvovik.manager.ExportConfiguration;
import com.dalrivio.publik.VideoPreviewActivity;
import com.pelvovik.ui.ExtProgressDialog;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.pelvovik.utils.ExportUtils;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;

import java.io.File;

/**
 * 导出处理
 * @hide
 */
public class ExportHandler {
    /**
     * Log tag used for the failure messages written in onExportEnd.
     */
    private String TAG=ExportHandler.class.getSimpleName();
    /**
     * 导出界面
     */
    private IExport mExport;
    /**
     * Host activity: it shows the dialogs, reaches the ContentResolver, receives the
     * keep-screen-on flag and is finished with a result after a plain successful export.
     */
    private Activity mActivity;
    /**
     * 是否预览toast
     */
    private boolean isPreview;
    /**
     * Video being exported; onExportEnd releases it and sets it to null, so each export creates a
     * new one.
     */
    private VirtualVideo exportVideo;
    /**
     * True when the output is a MediaStore content URI rather than a file path. It is set only on
     * Android Q and later when saveToAlbum is on, and it is forced to false for previews.
     */
    private boolean enableUri;
    /**
     * Row values kept from the insert so onExportEnd can add the duration, clear IS_PENDING and
     * update the same row.
     */
    private ContentValues mContentValues;
    private ExportConfiguration mExportConfig;
    /**
     * Holds the export destination, either a file path or a content URI string, and after a
     * gallery insert the path that the insert returns.
     */
    private String mPathOUri;

    /**
     * Copied from each entry point's argument before addWatermark runs, which passes it on to the
     * watermark helper.
     */
    private boolean withWatermark =true;
    /**
     * Temporary file returned by the watermark helper; onExportEnd deletes it after any result and
     * resets it to null.
     */
    private String mStrCustomWatermarkTempPath = null;

    /**
     * Image handed to the ExportImpl through setExportDialog by the onExport variants that take a
     * dialog; setBitmap sets it.
     */
    private Bitmap mBitmap;
    /**
     * Used only while isPreview is true; it is told whether the preview export succeeded.
     */
    private Callback mCallback;

    public ExportHandler(@NonNull Activity activity, @NonNull IExport iExport)
    {
        this.mActivity = activity;
        this.mExport = iExport;
    }

    /**
     * 导出回调接口
     * @hide
     */
    public interface IExport {
        /**
         * 导出数据
         */
        void addData(VirtualVideo virtualVideo);
    }

    /**
     * 导出取消的接口
     * @hide
     */
    public interface ExportCallBack extends IExport {

        /**
         * Called from onExportEnd only when the result equals BaseVirtual.WHAT_EXPORT_CANCEL.
         */
        void onCancel();
    }

    /**
     * 导出成功的接口
     * @hide
     */
    public interface ExportStatueCallBack extends ExportCallBack {
        /**
         * 导出成功
         * @param path 导出路径
         */
        void onSuccess(String path);
    }

    /**
     * Export listener that owns the progress UI for one export and finalizes the output. Its
     * private constructor means only the handler creates it, and it reads the handler's fields at
     * every callback.
     */
    public class ExportImpl implements ExportListener {
        HorizontalProgressDialog epdExport=null;
        private Dialog dialog=null;
        /**
         * Set by every cancel path, whether the preview dialog click or the progress dialog
         * cancel. onExporting returns its negation.
         */
        private boolean cancelExport=false;
        private ExtProgressDialog mPreviewLoadingDialog;
        /**
         * True when a progress dialog was supplied from outside. In that case no dialog is created
         * here, and progress is drawn in the upper half of the supplied bar.
         */
        private boolean clipProgress=false;
        /**
         * A separate field from the outer mBitmap, filled by setExportDialog or setBitmap and
         * shown on the horizontal dialog.
         */
        private Bitmap mBitmap;

        private ExportImpl() {}

        /**
         * Resets the cancel state and dialog references first, so a reused listener starts clean.
         * Then it shows a cancellable loading dialog for previews or a horizontal progress dialog
         * for normal exports.
         */
        @Override
        public void onExportStart() {
            cancelExport=false;
            mPreviewLoadingDialog =null;
            dialog=null;
            if(isPreview)
            {
                mPreviewLoadingDialog = SysAlertDialog.showLoadingListerDialog(mActivity, R.string.import_compressed, v -> {
                    cancelExport = true;
                    SysAlertDialog.cancelLoadingDialog();
                });
            }else {
                // A dialog supplied through setExportDialog is reused, so epdExport is non-null
                // before the next line either way.
                if (!clipProgress) {
                    epdExport = SysAlertDialog.showHoriProgressDialog(mActivity, getString(R.string.exporting), false, true,
                            dialogInterface -> cancelExport = true);
                }
                epdExport.setBitmap(mBitmap);
                epdExport.setCanceledOnTouchOutside(false);
                // The cancel button opens a confirm dialog. Only the yes choice cancels the
                // progress dialog; no leaves the export running.
                epdExport.setOnCancelClickListener(() -> dialog = SysAlertDialog.showAlertDialog(mActivity, getString(R.string.dialog_tips),
                        getString(R.string.cancel_export),
                        getString(R.string.veliteuisdk_no),
                        (dialog, which) -> {
                        },
                        getString(R.string.veliteuisdk_yes),
                        (dialog, which) -> {
                            if(epdExport!=null)epdExport.cancel();
                        }));
            }
            // Keeps the screen awake during the export; onExportEnd clears the flag on every
            // result.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public boolean onExporting(int progress, int max) {
            // Preview text uses integer division of progress by 10, so progress 455 shows as 45%.
            if(isPreview)
            {
                if(mPreviewLoadingDialog !=null)
                {
                    mPreviewLoadingDialog.setProgress(progress);
                    mPreviewLoadingDialog.setMax(max);
                    mPreviewLoadingDialog.setMessage(mActivity.getString(R.string.import_compressed)+ progress/10 +"%");
                }
            }else {
                if(epdExport!=null) {
                    // With clipProgress the bar's lower half stands for earlier work. The size is
                    // half the dialog's current max, and that max is then replaced by max.
                    // Example: dialog max 1000, progress 400 of 1000 gives size 500 and a shown
                    // value of 500 + 200 = 700.
                    int size= (int) ((epdExport.getMax())*0.5f);
                    epdExport.setProgress(clipProgress?(int)(size+1.0f*size*progress/max): progress);
                    epdExport.setMax(max);
                }
            }
            // Returns false once any cancel path has set cancelExport.
            return !cancelExport;
        }

        @Override
        public void onExportEnd(int result, int subResult, String path) {
            // The preview callback fires before any cleanup, with true for any result at or above
            // RESULT_SUCCESS.
            if(mCallback!=null&&isPreview)mCallback.onExportEnd(result>=BaseVirtual.RESULT_SUCCESS);
            if(exportVideo!=null) {
                exportVideo.release();
                exportVideo=null;
            }
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Every dialog is dismissed and nulled before the result is handled, so the success
            // and failure UI below is never hidden behind a progress dialog.
            if (epdExport != null) {
                if (epdExport.isShowing()) {
                    epdExport.dismiss();
                }
                epdExport = null;
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
            if (mPreviewLoadingDialog != null) {
                mPreviewLoadingDialog.dismiss();
                mPreviewLoadingDialog = null;
            }
            SysAlertDialog.cancelLoadingDialog();
            // The watermark temp file is removed whatever the result; a delete failure is only
            // printed.
            if (!TextUtils.isEmpty(mStrCustomWatermarkTempPath)) {
                try {
                    new File(mStrCustomWatermarkTempPath).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mStrCustomWatermarkTempPath = null;
            }
            if (result >= BaseVirtual.RESULT_SUCCESS) {
                // A successful preview plays the temporary output instead of saving or returning
                // it.
                if (isPreview) {//预览类型
                    VideoPreviewActivity.setPreView(true);
                    BaseSdkEntry.playVideo(mActivity, mPathOUri);
                } else {
                    // Publishes the pending MediaStore row. If MediaObject throws, the duration is
                    // skipped but IS_PENDING is still cleared and the row updated.
                    if (enableUri) {
                        try {
                            MediaObject mediaObject = new MediaObject(mActivity, mPathOUri);
                            if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                                mContentValues.put(MediaStore.Images.Media.DURATION, Utils.s2ms(mediaObject.getDuration()));
                            }
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                        mContentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                        mActivity.getContentResolver().update(Uri.parse(mPathOUri), mContentValues, null, null);
                    } else if (mExportConfig.saveToAlbum) {
                        mPathOUri = InsertToGalleryUtils.insert2Gallery(mActivity, mPathOUri, mExportConfig.getArtist(), mExportConfig.getRelativePath());
                    }
                    // A host implementing ExportStatueCallBack receives the path; any other host
                    // has its activity finished with the path as the result.
                    if (mExport instanceof ExportStatueCallBack)
                        ((ExportStatueCallBack) mExport).onSuccess(mPathOUri);
                    else gotoNext(mActivity, mPathOUri);
                }
            } else {
                // Failed or cancelled exports remove the partial output: the MediaStore row when
                // enableUri is true, otherwise the file. Previews always write files.
                if (!isPreview) {
                    if (enableUri) {
                        mActivity.getContentResolver().delete(Uri.parse(mPathOUri), null, null);
                    } else {
                        FileUtils.deleteAll(mPathOUri);
                    }
                }else{
                    FileUtils.deleteAll(mPathOUri);
                }
                // A cancel is reported only through ExportCallBack.onCancel, with no message.
                // Other failures show a short auto-hiding message and log the result codes.
                if (result != BaseVirtual.WHAT_EXPORT_CANCEL) {
                    String okStr=getString(R.string.export_failed);
                    if (result == -401) {//鉴权错误
                        SysAlertDialog.showAutoHideDialog(mActivity, "", okStr, Toast.LENGTH_SHORT);
                        Log.e(TAG, "onExportEnd:"+getString(R.string.export_failed_by_appverify)+",result:"+result);
                    } else {
                        if (subResult == -281) {//NONEFREESPACE
                            okStr=getString(R.string.export_failed_no_free_space);
                        }
                        SysAlertDialog.showAutoHideDialog(mActivity, "", okStr, Toast.LENGTH_SHORT);
                        Log.e(TAG, "onExportEnd:>> "+okStr+",result:"+result+",extra:"+subResult);
                    }
                } else {
                    if (mExport instanceof ExportCallBack) ((ExportCallBack) mExport).onCancel();
                }
            }
        }

        /**
         * Passing null leaves clipProgress false, so onExportStart creates its own dialog. A
         * non-null dialog is reused with the upper-half progress mapping.
         */
        public void setExportDialog(HorizontalProgressDialog epdExport,Bitmap bitmap){
            this.epdExport = epdExport;
            clipProgress=epdExport!=null;
            mBitmap=bitmap;

        }

        public void setBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }
    }

    /**
     * 添加自己的水印<br>
     * Add your own watermark
     * @param videoGroup 需要添加水印的VirtualVideo对象<br> VirtualVideo object that needs to be watermarked
     * @param maxLen    Maximum value of video width and height
     * @param ratio     画布比例<br> aspect ratio
     */

    private void addWatermark(VirtualVideo videoGroup, int maxLen, float ratio) {
        // Delegates to the helper of the same name in the publik.utils package and keeps the temp
        // path it returns for deletion in onExportEnd.
        mStrCustomWatermarkTempPath= com.dalrivio.publik.utils.ExportHandler.addWatermark(mActivity,withWatermark,mExportConfig,maxLen,videoGroup,ratio);
    }

    /**
     * 导出时输出视频配置
     * @param ratio 长宽比
     * @return 视频配置
     */
    public static VideoConfig getExportConfig(float ratio){
        // Reads the global export configuration on every call. The canvas is sized from its
        // minimum side and the given ratio, with bitrate and frame rate taken from the same
        // configuration.
        ExportConfiguration _exportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        VideoConfig videoConfig = new VideoConfig();
        // 画布尺寸<br> canvas size
        videoConfig.setAspectRatio(_exportConfig.getVideoMinSide(), ratio);
        videoConfig.setVideoEncodingBitRate(_exportConfig.getVideoBitRateBps());
        videoConfig.setVideoFrameRate(_exportConfig.getVideoFrameRate());
        return videoConfig;
    }

    private String getGifPath(Context context, int width, int height,  ExportConfiguration exportConfig){
        // Picks the GIF target in this order: a pending MediaStore image row on Android Q and
        // later with saveToAlbum, a GIF path under saveDir with saveToAlbum, otherwise a temp GIF
        // file. It also resets mContentValues, which stays null outside the first case.
        boolean supportedUri=Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q&&exportConfig.saveToAlbum;
        String gif_path;
        mContentValues = null;
        if (supportedUri) {
            mContentValues = ExportUtils.createContentValue(width, height, 2, exportConfig.getArtist(), PathUtils.createGifDisplayName(), 0);
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, exportConfig.getRelativePath());
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            // The row is inserted with IS_PENDING 1, so it becomes visible only after onExportEnd
            // clears the flag.
            gif_path = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {
            if (exportConfig.saveToAlbum) gif_path = PathUtils.getGIFDstFilePath(exportConfig.saveDir);
            else gif_path = PathUtils.getTempFileNameForSdcard(PathUtils.getTempPath(), "GIF", "gif", true);
        }
        return gif_path;
    }

    /**
     * 压缩成临时视频作为预览视频<br>
     * Export to a temporary video used as preview video
     * @param withWatermark 是否添加水印
     * @param videoConfig 视频配置
     * @param path 使用传入的导出路径
     * @param callback 导出结束回调
     */
    public void onExportPreview(boolean withWatermark, VideoConfig videoConfig,String  path, Callback callback) {
        this.isPreview =true;
        mCallback=callback;
        onExport(withWatermark,videoConfig,path,null);
    }

    /**
     * Normal export with a black background into saveDir. The gif flag switches the destination to
     * getGifPath.
     */
    public void onExport(float ratio,boolean withWatermark,boolean gif){
        VideoConfig videoConfig = getExportConfig(ratio);
        videoConfig.setBackgroundColor(Color.BLACK);
        this.isPreview = false;
        mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        onExport(withWatermark,videoConfig, mExportConfig.saveDir, null,gif);
    }

    /**
     * Order matters: addData must fill exportVideo before the watermark is added and before export
     * starts. The destination is chosen after isPreview fixes enableUri.
     */
    public void onExport(boolean withWatermark,VideoConfig videoConfig, String pathOUri, HorizontalProgressDialog epdExport,boolean gif){
        this.withWatermark =withWatermark;
        exportVideo = new VirtualVideo();
        mExport.addData(exportVideo);
        mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        // The longer output side and the aspect ratio size the watermark. Example: 1080x1920 gives
        // len 1920.
        int len = Math.max(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());
        float ratio=videoConfig.getAspectRatio();
        addWatermark(exportVideo, len, ratio);
        if (isPreview) {//检验是否为预览，应在插入相册之前
            enableUri =false;
            mPathOUri= PathUtils.getTempFileNameForSdcard("Temp", "mp4");
        }else{
            enableUri=Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q&&mExportConfig.saveToAlbum;
        }
        mContentValues = null;
        // The GIF path overrides every other destination choice and builds its own mContentValues.
        if(gif)mPathOUri=getGifPath(mActivity,videoConfig.getVideoWidth(), videoConfig.getVideoHeight(),mExportConfig);
        else if (enableUri) {
            mContentValues = ExportUtils.createContentValue(videoConfig.getVideoWidth(), videoConfig.getVideoHeight(), 0, mExportConfig.getArtist(), PathUtils.createVideoDisplayName(), 0);
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, mExportConfig.getRelativePath());
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            mPathOUri = mActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {
            // Without a MediaStore row the destination comes from the passed directory or path
            // through getDstFilePath.
            mPathOUri =PathUtils.getDstFilePath(pathOUri);
        }
        ExportImpl impl=new ExportImpl();
        impl.setExportDialog(epdExport,mBitmap);
        // Starts the export; progress and the final result arrive on the ExportImpl.
        exportVideo.export(mActivity, mPathOUri, videoConfig, impl);
    }

    /**
     * Same flow as the gif-capable variant without the GIF branch. It does not reset isPreview, so
     * a handler previously used by onExportPreview still exports as a preview.
     */
    public void onExport(boolean withWatermark,VideoConfig videoConfig, String pathOUri, HorizontalProgressDialog epdExport){
        this.withWatermark =withWatermark;
        exportVideo = new VirtualVideo();
        mExport.addData(exportVideo);
        mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        int len = Math.max(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());
        float ratio=videoConfig.getAspectRatio();
        addWatermark(exportVideo, len, ratio);
        if (isPreview) {//检验是否为预览，应在插入相册之前
            enableUri =false;
            mPathOUri= PathUtils.getTempFileNameForSdcard("Temp", "mp4");
        }else{
            enableUri=Build.VERSION.SDK_INT >=Build.VERSION_CODES.Q&&mExportConfig.saveToAlbum;
        }
        mContentValues = null;
        if (enableUri) {
            mContentValues = ExportUtils.createContentValue(videoConfig.getVideoWidth(), videoConfig.getVideoHeight(), 0, mExportConfig.getArtist(), PathUtils.createVideoDisplayName(), 0);
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, mExportConfig.getRelativePath());
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            mPathOUri = mActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {
            mPathOUri =PathUtils.getDstFilePath(pathOUri);
        }
        ExportImpl impl=new ExportImpl();
        impl.setExportDialog(epdExport,mBitmap);
        exportVideo.export(mActivity, mPathOUri, videoConfig, impl);
    }

    /**
     * Shortcut with no external progress dialog.
     */
    public void onExport(boolean withWatermark, VideoConfig videoConfig) {
       onExport(withWatermark,videoConfig,null);
    }

    /**
     * Clears preview mode and exports into the configured saveDir.
     */
    public void onExport(boolean withWatermark, VideoConfig videoConfig, HorizontalProgressDialog epdExport) {
        this.isPreview = false;
        mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        onExport(withWatermark, videoConfig, mExportConfig.saveDir, epdExport);
    }

    /**
     * The value argument goes to setAspectRatio as the size that getExportConfig takes from the
     * configured minimum side, and frameRate sets the GIF frame rate. Hardware decoding is
     * disabled.
     */
    public void onExportGIF(int value, float ratio, int frameRate, boolean withWatermark){
        mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        this.isPreview = false;
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setBackgroundColor(Color.BLACK);
        videoConfig.setVideoFrameRate(frameRate);
        videoConfig.enableHWDecoder(false);
        videoConfig.enableHWDecoder(false);
        videoConfig.setAspectRatio(value, ratio);
        this.withWatermark =withWatermark;
        exportVideo = new VirtualVideo();
        mExport.addData(exportVideo);
        addWatermark(exportVideo, Math.max(videoConfig.getVideoWidth(), videoConfig.getVideoHeight()), ratio);
        enableUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mExportConfig.saveToAlbum;
        mContentValues = null;
        // The GIF is stored as a pending image row on Android Q and later with saveToAlbum,
        // otherwise as a GIF path under saveDir.
        if (enableUri) {
            mContentValues = ExportUtils.createContentValue(videoConfig.getVideoWidth(), videoConfig.getVideoHeight(), 2, mExportConfig.getArtist(), PathUtils.createGifDisplayName(), 0);
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, mExportConfig.getRelativePath());
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            mPathOUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
        } else {
            mPathOUri = PathUtils.getGIF(mExportConfig.saveDir);
        }
        // The listener gets no setExportDialog call, so it creates its own progress dialog and
        // shows no bitmap.
        exportVideo.export(mActivity, mPathOUri, videoConfig, new ExportImpl());
    }

    /**
     * Must be called before an onExport variant to show an image on the progress dialog;
     * onExportGIF ignores it.
     */
    public void setBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    /**
     * Transcodes to the given container format. format feeds the display name or file name, and
     * mediaType is passed through to the content values.
     */
    public void onTranscodExport(boolean withWatermark, VideoConfig videoConfig, String format, int mediaType,Bitmap bitmap) {
        this.isPreview = false;
        this.withWatermark =withWatermark;
        exportVideo = new VirtualVideo();
        mExport.addData(exportVideo);
        mExportConfig = BaseSdkEntry.getSdkService().getExportConfig();
        int len = Math.max(videoConfig.getVideoWidth(), videoConfig.getVideoHeight());
        addWatermark(exportVideo, len, videoConfig.getAspectRatio());
        enableUri = Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q && mExportConfig.saveToAlbum;
        mContentValues = null;
        ExportImpl impl=new ExportImpl();
        // Uses the bitmap argument rather than the handler's mBitmap and always lets the listener
        // create its own dialog.
        impl.setExportDialog(null,bitmap);
        if(enableUri) {
            mContentValues = ExportUtils.createContentValue(videoConfig.getVideoWidth(), videoConfig.getVideoHeight(), mediaType, mExportConfig.getArtist(), PathUtils.createVideoDisplayName(format), 0);
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, mExportConfig.getRelativePath());
            mContentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            mPathOUri = mActivity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContentValues).toString();
            exportVideo.export(mActivity, mPathOUri, videoConfig,impl);
        }else if(mExportConfig.saveToAlbum) {
            mPathOUri=PathUtils.getTranscodFileNameForSdcard(format);
            exportVideo.export(mActivity, mPathOUri, videoConfig,impl);
        }else {
            mPathOUri=PathUtils.getTempFileNameForSdcard(PathUtils.getTempPath(), "VIDEO", format, true);
            exportVideo.export(mActivity, mPathOUri, videoConfig,impl);
        }
    }

    /**
     * 获取字符串<br>
     * Get string
     * @param id R.id
     * @return string
     */

    private String getString(@StringRes int id){
        // Resolves resources through the host activity, so it depends on mActivity being alive.
        return mActivity.getString(id);
    }

    /**
     * Returns the output path under the extra key edit_result with RESULT_OK and finishes
     * mActivity.
     */
    private  void gotoNext(Activity activity,String pathOUri){
        Intent intent=new Intent();
        intent.putExtra("edit_result",pathOUri);
        mActivity.setResult(Activity.RESULT_OK,intent);
        mActivity.finish();
    }

    /**
     * Exports with the given background color and no external dialog.
     */
    public void onExport(float ratio, boolean withWatermark, int color) {
        onExport(ratio,withWatermark,color,null);
    }

    /**
     * Chains to onExport(withWatermark, videoConfig, epdExport), which clears preview mode and
     * writes into saveDir.
     */
    public void onExport(float ratio, boolean withWatermark, int color,HorizontalProgressDialog epdExport) {
        VideoConfig videoConfig = getExportConfig(ratio);
        videoConfig.setBackgroundColor(color);
        onExport(withWatermark,videoConfig,epdExport);
    }

    /**
     * Shortcut for a black background. The call chain runs from here through the color overloads
     * into the four-argument onExport.
     */
    public void onExport(float ratio,boolean hasWatermark){
       onExport(ratio,hasWatermark,Color.BLACK);
    }

    /**
     * 导出时的回调
     */
    public interface Callback{
        /**
         * 导出结束
         * @param result true表示导出成功
         */
        void onExportEnd(boolean result);
    }
}
