/*
 * Builds frame-interpolated copies of a clip and undoes them. export renders the clip's trimmed,
 * speed-adjusted source file into a temporary MP4 through ExportUtils.fastFrameInterpolation,
 * shows a progress dialog the user can cancel, and passes the output path or null to a Callback.
 * copy wraps such an output in a new MediaObject that keeps the original's layout, parameters,
 * timeline range and animations. It also stores the original path, speed, curve and trim as a
 * SrcMedia in the VideoOb tag. restore reads that SrcMedia back to rebuild a MediaObject on the
 * original file, so it expects a media that copy produced.
 */
package com.pelvovik.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import com.pelvovik.R;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.SrcMedia;
import com.pelvovik.model.VideoOb;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.SpeedCurvePoint;
import com.alvaza.utils.ExportUtils;

import java.util.List;

public class FastFrameInterpolationHelper {
    private static final String TAG = "InterpolationHelper";

    /**
     * 复制素材
     */
    public static MediaObject copy(Context context, MediaObject mMediaObject, String path) {
        // Wraps path in a new MediaObject that carries the source's layout and settings, and
        // returns null if the library rejects it with InvalidArgumentException.
        VideoOb tagTemp = VideoObHelper.initVideoOb(mMediaObject);
        try {
            MediaObject mMediaObjectCopy = new MediaObject(context, path);
            mMediaObjectCopy.setShowRectF(mMediaObject.getShowRectF());
            mMediaObjectCopy.setClipRect(mMediaObject.getClipRect());
            CopyHelper.copy(mMediaObjectCopy, mMediaObject);
            // Records the source file, constant speed, pitch hold, curve points and trim so that
            // restore can rebuild the media on the original file later.
            SrcMedia srcMedia = new SrcMedia(mMediaObject.getMediaPath(), mMediaObject.getSpeed(), mMediaObject.getSpeedHoldPitch(),
                    mMediaObject.getSpeedCurvePoints(), mMediaObject.getTrimStart(),
                    mMediaObject.getTrimEnd());
            srcMedia.setTrimInfo(tagTemp);
            tagTemp.setSrcMedia(srcMedia);
            tagTemp.resetTrim(mMediaObjectCopy);
            // The copy takes over the source's timeline span, so it sits in the same place on the
            // track.
            mMediaObjectCopy.setTimelineRange(mMediaObject.getTimelineFrom(), mMediaObject.getTimelineTo());
            tagTemp.setVideoObjectPack(null);         // 复制的不需要倒放参数

            // A group animation goes into slot 1 and excludes in and out animations; otherwise the
            // in animation uses slot 1 and the out animation slot 2. restore and
            // ReplaceHelper.replaceMedia apply the same rule.
            AnimInfo groupAnimInfo = tagTemp.getGroupAnimInfo();
            if (groupAnimInfo != null) {
                mMediaObjectCopy.setAnimation(1, groupAnimInfo.getAnimId(), groupAnimInfo.getAnimDuration());
            } else {
                AnimInfo inAnimInfo = tagTemp.getInAnimInfo();
                if (inAnimInfo != null) {
                    mMediaObjectCopy.setAnimation(1, inAnimInfo.getAnimId(), inAnimInfo.getAnimDuration());
                }
                AnimInfo outAnimInfo = tagTemp.getOutAnimInfo();
                if (outAnimInfo != null) {
                    mMediaObjectCopy.setAnimation(2, outAnimInfo.getAnimId(), outAnimInfo.getAnimDuration());
                }
            }

            // The tag now carries the SrcMedia that restore depends on.
            mMediaObjectCopy.setTag(tagTemp);
            return mMediaObjectCopy;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 还原素材
     */
    public static MediaObject restore(Context context,MediaObject mediaObject) {
        // Expects the tag to hold the SrcMedia stored by copy; the source path, speed, curve and
        // trim all come from it.
        VideoOb undoTemp = VideoObHelper.initVideoOb(mediaObject);
        SrcMedia srcMedia = undoTemp.getSrcMedia();
        try {
            MediaObject oldMedia;
            oldMedia = new MediaObject(context, srcMedia.getSrc());
            oldMedia.setShowRectF(mediaObject.getShowRectF());
            oldMedia.setClipRect(mediaObject.getClipRect());
            CopyHelper.copy(oldMedia, mediaObject);//拷贝参数
            // Clears the saved source from the tag, so calling restore again on the result finds
            // no SrcMedia; the local srcMedia keeps the values used below.
            undoTemp.setSrcMedia(null);
            undoTemp.resetTrim(srcMedia);
            // The constant speed with pitch hold is set first, then the curve points, both from
            // the saved source.
            oldMedia.setSpeed(srcMedia.getSpeed(), srcMedia.isSpeedHoldPitch());
            oldMedia.setSpeed(srcMedia.getCurvePoints());
            // Trim comes from the source record, while the timeline range stays that of the
            // current media, so the clip keeps its position.
            oldMedia.setTimeRange(srcMedia.getTrimStart(), srcMedia.getTrimEnd());
            oldMedia.setTimelineRange(mediaObject.getTimelineFrom(), mediaObject.getTimelineTo());
            AnimInfo groupInfo = undoTemp.getGroupAnimInfo();
            if (null != groupInfo) {
                oldMedia.setAnimation(1, groupInfo.getAnimId(), groupInfo.getAnimDuration());
            } else {
                AnimInfo inInfo = undoTemp.getInAnimInfo();
                if (null != inInfo) {
                    oldMedia.setAnimation(1, inInfo.getAnimId(), inInfo.getAnimDuration());
                }
                AnimInfo outInfo = undoTemp.getOutAnimInfo();
                if (null != outInfo)
                    oldMedia.setAnimation(2, outInfo.getAnimId(),
                            outInfo.getAnimDuration());
            }
            oldMedia.setTag(undoTemp);
            return oldMedia;
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callback.result gets the temp file path once the end code is at least RESULT_SUCCESS, and
     * null for any other end code; if building the input media throws InvalidArgumentException,
     * the callback is never called.
     */
    public void export(Activity mActivity, MediaObject mediaObject, Callback callback) {
        String path = PathUtils.getTempFileNameForSdcard("VIDEO", "mp4");
        try {
            // A fresh media on the same file carries only trim and speed, so the export sees none
            // of the other edits.
            MediaObject media = new MediaObject(mActivity.getApplicationContext(),
                    mediaObject.getMediaPath());
            media.setTimeRange(mediaObject.getTrimStart(), mediaObject.getTrimEnd());
            List<SpeedCurvePoint> speedCurvePoints = mediaObject.getSpeedCurvePoints();
            // Curve points take precedence over the constant speed whenever the list is non-empty.
            if (speedCurvePoints.size() > 0) {
                media.setSpeed(speedCurvePoints);
            } else {
                media.setSpeed(mediaObject.getSpeed());
            }
            Log.e(TAG, "export: " + media);
            final long startTime = System.currentTimeMillis();
            ExportUtils.fastFrameInterpolation(mActivity, media, path, new ExportListener() {

                // Set by the dialog's cancel action and read in onExporting, whose false return is
                // how the cancel reaches the export.
                private boolean cancelSave = false;
                private LoadingDialog mLoadingDialog;

                @Override
                public void onExportStart() {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog.Builder(mActivity)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .setListener(() -> {
                                    Utils.autoToastNormal(mActivity, R.string.vemultitrack_cancel_fast_frame_interpolation_toast);
                                    if (mLoadingDialog != null)
                                        mLoadingDialog.dismiss();
                                    cancelSave = true;
                                }).create();
                    }
                    mLoadingDialog.show();
                    // Keeps the screen on for the length of the export; onExportEnd clears the
                    // flag.
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                @Override
                public void onExportEnd(int code, int second, String file) {
                    Log.e(TAG, "onExportEnd: " + code + " " + second + " " + file + " mediaObject:" + mediaObject.getDuration() + "<>" + VirtualVideo.getMediaInfo(path, null) + " " + (System.currentTimeMillis() - startTime));
                    if (mLoadingDialog != null) {
                        mLoadingDialog.dismiss();
                        // Nulling the dialog lets a later onExportStart on this listener build a
                        // new one.
                        mLoadingDialog = null;
                    }
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if (code >= BaseVirtual.RESULT_SUCCESS) {
                        callback.result(path);
                    } else {   //其他原因
                        callback.result(null);
                    }
                }

                @Override
                public boolean onExporting(int currentTime, int total) {
                    LogUtil.i(TAG, "onExporting: " + currentTime + "/" + total);
                    if (mLoadingDialog != null) {
                        // Progress is shown as a float percentage: 1500 of 6000 gives 25.0%.
                        mLoadingDialog.setProgress(mActivity.getString(R.string.vemultitrack_fast_frame_interpolation_msg) + "\n" + (currentTime * 100.0f) / total + "%");
                    }
                    return !cancelSave;
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    public interface Callback {
        void result(String path);
    }
}
