/*
 * Runs one export. onExport builds a fresh VirtualVideo, lets the caller fill it through
 * IExport.addData, optionally strips the watermark, picks a target path and starts the export with
 * an ExportImpl listener. ExportImpl shows a progress dialog, keeps the screen on, and stops the
 * export once the user confirms cancelling. At the end it releases the video and dismisses the
 * dialog. A successful path goes to an ExportStatueCallBack, or else the activity finishes through
 * gotoNext; on failure or cancel the output file is deleted. The path and video fields are shared
 * between onExport and the listener, so one export should finish before the next starts.
 */
package com.pelvovik.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.VideoConfig;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.DataManager;
import com.pelvovik.manager.ExportConfiguration;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

/**
 * 导出：调用方把数据加进导出用的 VirtualVideo，这里导出到导出配置的目录，显示进度，可取消；
 * 成功后交回路径（ExportStatueCallBack），否则以 "edit_result" 结束界面
 */
public class ExportHandler {

    private final Activity mActivity;
    private final IExport mExport;
    private VirtualVideo mExportVideo;
    private Bitmap mBitmap;
    private String mPath;

    public ExportHandler(@NonNull Activity activity, @NonNull IExport iExport) {
        mActivity = activity;
        mExport = iExport;
    }

    /**
     * 导出的数据
     */
    public interface IExport {
        void addData(VirtualVideo virtualVideo);
    }

    /**
     * 导出取消
     */
    public interface ExportCallBack extends IExport {
        void onCancel();
    }

    /**
     * 导出成功
     */
    public interface ExportStatueCallBack extends ExportCallBack {
        void onSuccess(String path);
    }

    /**
     * 进度框上显示的封面
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * @param withWatermark false 时去掉编辑数据里的水印
     * @param gif           导出为 gif
     * @param frameRate     大于 0 时改用这个帧率
     */
    public void onExport(boolean withWatermark, VideoConfig videoConfig, boolean gif, int frameRate) {
        if (frameRate > 0) {
            // Changes the caller's config object in place.
            videoConfig.setVideoFrameRate(frameRate);
        }
        mExportVideo = new VirtualVideo();
        mExport.addData(mExportVideo);
        if (!withWatermark) {
            // Must follow addData, since it works on the data just added to the export video.
            DataManager.removeWatermark(mExportVideo, null);
        }
        ExportConfiguration config = SdkEntry.getSdkService().getExportConfig();
        // GIF exports get a temporary gif-named file in the save directory; other exports use the
        // normal destination path.
        mPath = gif ? PathUtils.getTempFileNameForSdcard(config.saveDir, "GIF", "gif")
                : PathUtils.getDstFilePath(config.saveDir);
        mExportVideo.export(mActivity, mPath, videoConfig, new ExportImpl());
    }

    /**
     * 以导出结果结束界面
     */
    public static void gotoNext(Activity activity, String path) {
        Intent intent = new Intent();
        intent.putExtra("edit_result", path);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private class ExportImpl implements ExportListener {
        private HorizontalProgressDialog mDialog;
        private boolean mCancel = false;

        @Override
        public void onExportStart() {
            // Reset for each export so an earlier cancel does not stop a new one.
            mCancel = false;
            mDialog = new HorizontalProgressDialog(mActivity);
            mDialog.setCanceledOnTouchOutside(false);
            // The cancel button only asks for confirmation; choosing sure sets mCancel, which
            // onExporting then returns as false.
            mDialog.setOnCancelClickListener(() -> SysAlertDialog.showAlertDialog(mActivity,
                    mActivity.getString(R.string.cancel_export),
                    mActivity.getString(R.string.cancel), (dialog, which) -> {
                    },
                    mActivity.getString(R.string.sure), (dialog, which) -> mCancel = true));
            mDialog.show();
            if (mBitmap != null) {
                mDialog.setBitmap(mBitmap);
            }
            // The screen stays on while exporting; onExportEnd clears the flag.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public boolean onExporting(int progress, int max) {
            if (mDialog != null) {
                mDialog.setMax(max);
                mDialog.setProgress(progress);
            }
            // Returning false is how a confirmed cancel reaches the export.
            return !mCancel;
        }

        @Override
        public void onExportEnd(int result, int extra, String info) {
            if (mExportVideo != null) {
                mExportVideo.release();
                mExportVideo = null;
            }
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            // Any result at or above RESULT_SUCCESS counts as success.
            if (result >= BaseVirtual.RESULT_SUCCESS) {
                if (mExport instanceof ExportStatueCallBack) {
                    ((ExportStatueCallBack) mExport).onSuccess(mPath);
                } else {
                    gotoNext(mActivity, mPath);
                }
                return;
            }
            // The output file is deleted on cancel and on failure alike.
            FileUtils.deleteAll(mPath);
            if (result == BaseVirtual.WHAT_EXPORT_CANCEL) {
                // Cancel is reported only to ExportCallBack implementers; a plain IExport gets no
                // notice.
                if (mExport instanceof ExportCallBack) {
                    ((ExportCallBack) mExport).onCancel();
                }
            } else {
                SysAlertDialog.showAutoHideDialog(mActivity, "", mActivity.getString(R.string.export_failed), Toast.LENGTH_SHORT);
            }
        }
    }
}
