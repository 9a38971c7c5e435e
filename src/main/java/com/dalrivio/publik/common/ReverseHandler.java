/*
 * Reverses the first video of a scene. The user first picks an audio option from a menu, the scene
 * is saved for undo, and the reversal is exported to a temporary MP4 behind a progress dialog.
 * Results are cached in a static map keyed by the source path's MD5 plus the audio type, so a
 * repeat request reuses the file while it still exists. The reversed file becomes a new scene
 * whose media copies the source's crop, angle, speed, mute and mirrored trim. That scene, or null
 * on cancel or failure, goes back through IReverseCallback.
 */
package com.dalrivio.publik.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.view.WindowManager;

import com.alvaza.BaseVirtual;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.ExportUtils;
import com.dalrivio.publik.R;
import com.pelvovik.model.VideoOb;
import com.pelvovik.model.VideoObjectPack;
import com.pelvovik.ui.LoadingDialog;
import com.dalrivio.publik.undo.handler.EditUndoHandler;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.SysAlertDialog;

import java.util.HashMap;

public class ReverseHandler {
    private static final String TAG = "ReverseHandler";

    private Activity mActivity;
    /**
     * Static, so cached reversed files are shared by every handler instance. Entries are only ever
     * added, and an entry whose file no longer exists is ignored.
     */
    private static HashMap<String, String> mMap = new HashMap<>();

    public ReverseHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Copies display settings from src to dst and rescales the crop rectangle from src's pixel
     * size to dst's.
     */
    public static void copyMediaParam(MediaObject dst, MediaObject src) {
        int gW = dst.getWidth();
        int gH = dst.getHeight();
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int angle = src.getAngle();
        int showAngle = src.getShowAngle();
        RectF clip = src.getClipRectF();
        RectF show = src.getShowRectF();
        // 未设置裁剪区域时使用整个源画面
        if (clip.left == 0 && clip.right == 0 && clip.top == 0 && clip.bottom == 0) {
            clip.right = srcW;
            clip.bottom = srcH;
        }
        RectF newCrop = new RectF();
        // Scales each edge by the size ratio and rounds up. For example, with src 1920 wide, dst
        // 960 wide and clip.left 100, the new left edge is 50.
        newCrop.left = (int)Math.ceil(clip.left * gW / srcW);
        newCrop.right = (int)Math.ceil(clip.right * gW / srcW);
        newCrop.top = (int)Math.ceil(clip.top * gH / srcH);
        newCrop.bottom = (int)Math.ceil(clip.bottom * gH / srcH);
        dst.setAngle(angle);
        dst.setShowAngle(showAngle);
        dst.setAudioMute(src.isAudioMute());
        dst.setMixFactor(src.getMixFactor());
        // 增加速度同步
        dst.setSpeed(src.getSpeed());
        dst.setFlipType(src.getFlipType());
        dst.setShowRectF(show);
        dst.setClipRectF(newCrop);

        /**
         * 增加裁剪一致操作
         */
        float mTrimStartTime = src.getTrimStart();
        float mTrimEndTime = src.getTrimEnd();
        // Applies only when a trim range is set, and mirrors the window from the end. With an
        // intrinsic length of 10 s and a trim of 2 to 6, start is 4 and end is 8; end is then
        // capped at dst's own duration.
        if (mTrimStartTime < mTrimEndTime) {
            float start = src.getIntrinsicDuration() - mTrimEndTime;
            final float duration = dst.getIntrinsicDuration();
            float end = start + (mTrimEndTime - mTrimStartTime);
            end = Math.min(end, duration);
            dst.setTimeRange(start, end);
        }
    }

    /**
     * On InvalidArgumentException the callback receives null.
     */
    private void onResult(String path, MediaObject media, Scene scene,
                          IReverseCallback callback) {
        // Builds a fresh scene around the file at path and tags the new media with a copy of the
        // source's VideoOb. The source media's tag must be a VideoOb, or the cast fails.
        Scene newScene = VirtualVideo.createScene();
        try {
            MediaObject resultObj = newScene.addMedia(path);
            copyMediaParam(resultObj, media);
            VideoOb backOb = (VideoOb) media.getTag();
            VideoOb ob = new VideoOb(backOb);
            float rStart = backOb.rStart;// 原始媒体的截取开始时间
            // The pack records the source media with a range that starts at the source's rStart
            // and lasts as long as the new media's trim end.
            ob.setVideoObjectPack(new VideoObjectPack(media, true, rStart,
                    rStart + resultObj.getTrimEnd()));
            resultObj.setTag(ob);
            // Carries the source scene's transition over to the new scene.
            newScene.setTransition(scene.getTransition());

            if (null != callback) {
                callback.onResult(newScene);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onResult(null);
            }
        }
    }

    private void reverseVideoImp(Scene sceneSrc, int audioType,
                                 IReverseCallback callback) {
        // Only the first media of the scene is reversed, so the scene must hold at least one.
        MediaObject src = sceneSrc.getAllMedia().get(0);
        String srcPath = src.getMediaPath();
        // The audio type is appended to the key, so each audio choice is cached separately for the
        // same source.
        String dstKey = MD5.getMD5(srcPath) + audioType;
        String cachedPath = mMap.get(dstKey);
        // Reuses an earlier reversal without exporting when its file still exists.
        if (FileUtils.isExist(cachedPath)) {
            onResult(cachedPath, src, sceneSrc, callback);
            return;
        }
        String dstPath = PathUtils.getTempFileNameForSdcard("reverse", "mp4");

        VideoConfig config = new VideoConfig();
        // Fills config with the source file's media info before the export uses it.
        VirtualVideo.getMediaInfo(srcPath, config, true);
        final String text = mActivity.getString(R.string.reversing_video);
        ExportUtils.reverseExport(mActivity.getApplicationContext(), srcPath, dstPath, config, audioType, new ExportListener() {
            // Set by the dialog's cancel listener and read by onExporting.
            private boolean cancelSave = false;
            private LoadingDialog loadingDialog;


            @Override
            public void onExportStart() {
                // Creates the dialog once per export and starts it at 0%. The keep-screen-on flag
                // stays set until onExportEnd clears it.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog
                            .Builder(mActivity)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setListener(() -> {
                               if(null != loadingDialog) {
                                   loadingDialog.dismiss();
                               }
                                cancelSave = true;
                            })
                            .create();
                    loadingDialog.show();
                    loadingDialog.setProgress(
                            text + "0%"
                    );
                }
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            }

            @Override
            public void onExportEnd(int what, int subcode, String filePath) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // On success the result is recorded in the undo queue, cached for later calls and
                // turned into a new scene. Otherwise the callback receives null.
                if (what >= BaseVirtual.RESULT_SUCCESS) {
                    EditUndoHandler.getInstance(mActivity)
                            .saveMediaToUndoQueue(mActivity.getResources()
                                    .getString(R.string.preview_reverse), false);
                    mMap.put(dstKey, dstPath);
                    onResult(dstPath, src, sceneSrc, callback);
                } else if (null != callback) {
                    callback.onResult(null);
                }
            }

            @Override
            public boolean onExporting(int current, int max) {
                if (loadingDialog != null) {
                    loadingDialog.setProgress(
                            text + (current * 100 / max) + "%"
                    );
                }
                // Returns false once the user has cancelled the dialog.
                return !cancelSave;
            }
        });
    }



    /**
     * Shows the reverse menu and turns the chosen row into an audio type for dialogCallback.
     * Cancelling the dialog calls onCancel instead.
     */
    public static void showReverseDialog(Context activity, IReverseDialogCallback dialogCallback) {
        Dialog dialog = SysAlertDialog.showListviewAlertMenu(activity,
                "", activity.getResources().getStringArray(R.array.vepub_reverse_menu),
                (dialog1, which) -> {
                    // 菜单项转换为倒放的音频类型
                    int audioType;
                    // Row 0 maps to type 1, row 1 to type 0, row 2 to type 2, and any other row to
                    // 0.
                    switch (which) {
                        case 0:
                            audioType = 1;
                            break;
                        case 1:
                            audioType = 0;
                            break;
                        case 2:
                            audioType = 2;
                            break;
                        default:
                            audioType = 0;
                            break;
                    }
                    if (null != dialogCallback) {
                        dialogCallback.onAudioType(audioType);
                    }
                });
        dialog.setCancelable(true);
        dialog.setOnCancelListener(dialog1 -> {
            if (null != dialogCallback) {
                dialogCallback.onCancel();
            }
        });
    }

    /**
     * 反向视频
     */
    public void reverseVideo(final Scene sceneSrc, final IReverseCallback callback) {
        // The scene is saved for undo only after an audio option is picked. Cancelling skips that
        // save and sends null to the callback.
        showReverseDialog(mActivity, new IReverseDialogCallback() {
            @Override
            public void onAudioType(int audioType) {
                EditUndoHandler.getInstance(mActivity).saveScene();
                reverseVideoImp(sceneSrc, audioType, callback);
            }

            @Override
            public void onCancel() {
                if (null != callback) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Receives the audio type picked in showReverseDialog, or onCancel when the menu is dismissed.
     */
    public interface IReverseDialogCallback {
        void onAudioType(int audioType);

        void onCancel();
    }

    /**
     * Receives the reversed scene, or null on cancel, export failure or an invalid media file.
     */
    public interface IReverseCallback {
        void onResult(Scene scene);
    }
}
